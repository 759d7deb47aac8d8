package com.brilavex.application;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import com.brilavex.application.Main_Menu.MainMenuActivity;
import com.brilavex.application.Main_Menu.MainMenuFragment;
import com.brilavex.application.Home.Home_Get_Set;
import com.brilavex.application.SimpleClasses.Variables;
import com.brilavex.application.WatchVideos.WatchVideos_F;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import java.io.FileOutputStream;
import java.util.ArrayList;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class H7ShotTmp extends AppTest {
    static void shot(android.app.Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/h7/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }
    static void pause() { long end = System.currentTimeMillis() + 3000; waitFor(() -> System.currentTimeMillis() > end); }
    @Test
    public void shots() throws Exception {
        signIn();
        MainMenuActivity m = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        pause(); shot(m, "tab0");
        MainMenuFragment.tabLayout.getTabAt(1).select();
        pause(); shot(m, "tab1");
        m.findViewById(R.id.search_layout).performClick();
        pause(); shot(m, "search");
        ArrayList<Home_Get_Set> l = new ArrayList<>(); Home_Get_Set h = new Home_Get_Set(); h.username="asha_k"; h.video_description="Morning practice #dance"; h.video_url=Variables.backend_url + "/media/clip_b.mp4"; l.add(h);
        WatchVideos_F w = Robolectric.buildActivity(WatchVideos_F.class, new Intent(app, WatchVideos_F.class).putExtra("arraylist", l)).setup().get();
        pause(); shot(w, "player");
    }
}
