package com.brilavex.application;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brilavex.application.Accounts.Login_A;
import com.brilavex.application.Accounts.Create_P;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScratchH6Test extends AppTest {
    static void shot(android.app.Activity a, String name) throws Exception {
        View v = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new android.graphics.Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/h6/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    @Test
    public void resend() throws Exception {
        Login_A login = Robolectric.buildActivity(Login_A.class).setup().get();
        waitFor(() -> true);
        shot(login, "login1");
        ((EditText) login.findViewById(R.id.edit_text_phone_number_login_acitivty)).setText("9876543210");
        login.findViewById(R.id.verify).performClick();
        waitFor(() -> login.findViewById(R.id.linear_layout_otp_confirm_login_activity).getVisibility() == View.VISIBLE);
        ((EditText) login.findViewById(R.id.otp_edit_text_login_activity)).setText("1234");
        waitFor(() -> true);
        shot(login, "login2");
        Field f = Login_A.class.getDeclaredField("count"); f.setAccessible(true); f.setInt(login, 1);
        TextView resend = login.findViewById(R.id.resendOtpBtn);
        waitFor(() -> resend.getText().toString().equals("Resend code"));
        int before = ShadowLog.getLogsForTag("PhoneAuthProvider").size();
        resend.performClick();
        waitFor(() -> ShadowLog.getLogsForTag("PhoneAuthProvider").size() > before);
        List<ShadowLog.LogItem> l = ShadowLog.getLogsForTag("PhoneAuthProvider");
        System.out.println("LOGS " + l.get(l.size()-1).msg + " | " + l.get(0).msg + " | " + resend.getText());
        Create_P p = Robolectric.buildActivity(Create_P.class).setup().get();
        shot(p, "create");
    }
}
