/*
 * Reuses the whole UserVideo_F grid and changes only its two hooks: the endpoint the request goes
 * to, and the static flag that triggers a refetch on resume.
 */
package com.brilavex.application.Profile.Liked_Videos;

import com.brilavex.application.Profile.UserVideos.UserVideo_F;
import com.brilavex.application.SimpleClasses.Variables;

/**
 * The likes tab of a profile: the videos the user liked, from getLikedVideos, in the same grid
 * as UserVideo_F.
 */
public class Liked_Video_F extends UserVideo_F {

    public Liked_Video_F() {
    }

    public Liked_Video_F(boolean is_my_profile, String user_id) {
        super(is_my_profile, user_id);
    }

    @Override
    protected boolean Reload() {
        // Reads and then clears Reload_my_likes_inner, so setting the flag makes the next resumed
        // likes tab refetch once.
        boolean reload = Variables.Reload_my_likes_inner;
        Variables.Reload_my_likes_inner = false;
        return reload;
    }

    @Override
    protected String Api_url() {
        return "https://api.videoapp.example/development/getLikedVideos";
    }
}
