package com.brilavex.application.Profile.Liked_Videos;

import com.brilavex.application.Main_Menu.RelateToFragment_OnBack.RootFragment;

public class Liked_Video_F extends RootFragment {

    boolean is_my_profile;
    String user_id;

    public Liked_Video_F() {
    }

    public Liked_Video_F(boolean is_my_profile, String user_id) {
        this.is_my_profile = is_my_profile;
        this.user_id = user_id;
    }

    // filled in its own issue
}
