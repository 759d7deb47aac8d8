/*
 * Serializable holder of one video's or creator's fields, all as strings, so whole lists can
 * travel between screens; each screen fills only the fields it needs and leaves the rest null.
 */
package com.brilavex.application.Home;

import java.io.Serializable;

/**
 * One video (or creator) row, passed whole to the player as part of a list.
 */
public class Home_Get_Set implements Serializable {

    public String fb_id, username, first_name, last_name, profile_pic, verified, views;
    public String like_count, video_comment_count;
    public String sound_id, sound_name, sound_pic, sound_url_mp3, sound_url_acc;
    public String video_id, liked, video_url, thum, gif, created_date, video_description;
}
