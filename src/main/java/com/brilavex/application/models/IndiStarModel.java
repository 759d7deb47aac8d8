/*
 * Serializable record that Gson fills from JSON, with each field mapped to a snake_case key
 * through SerializedName. Expose only takes effect when Gson is built to exclude fields without
 * that annotation. Gson does not call these constructors; it fills fields directly, so any key
 * missing from the JSON leaves its field null. The constructors each set a different subset of
 * fields for building objects in code, and every field they skip stays null. Serializable lets an
 * instance travel in a Bundle or Intent extra.
 */
package com.brilavex.application.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IndiStarModel implements Serializable {
    @SerializedName("user_id")
    @Expose
    private Integer userId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("total_posts")
    @Expose
    private Integer totalPosts;
    @SerializedName("profile_pic")
    @Expose
    private String profilePic;
    @SerializedName("gif")
    @Expose
    private String gif;
    @SerializedName("total_views")
    @Expose
    private Integer totalViews;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("gif_url")
    @Expose
    private String gifUrl;
    @SerializedName("hashtag")
    @Expose
    private String hashtag;
    /**
     * Held as a String rather than a boolean, so callers compare it with the text the server
     * sends.
     */
    @SerializedName("is_followed")
    @Expose
    private String is_followed;
    @SerializedName("picture")
    @Expose
    private String picture;

    public String getIs_followed() {
        return is_followed;
    }

    public void setIs_followed(String is_followed) {
        this.is_followed = is_followed;
    }

    /**
     * Leaves id, gifUrl, hashtag, is_followed and picture null.
     */
    public IndiStarModel(Integer userId, String name, Integer totalPosts, String profilePic, String gif, Integer totalViews) {
        this.userId = userId;
        this.name = name;
        this.totalPosts = totalPosts;
        this.profilePic = profilePic;
        this.gif = gif;
        this.totalViews = totalViews;
    }

    /**
     * Same as the six-argument constructor but also sets is_followed; id, gifUrl, hashtag and
     * picture stay null.
     */
    public IndiStarModel(Integer userId, String name, Integer totalPosts, String profilePic, String gif, Integer totalViews, String is_followed) {
        this.userId = userId;
        this.name = name;
        this.totalPosts = totalPosts;
        this.profilePic = profilePic;
        this.gif = gif;
        this.totalViews = totalViews;
        this.is_followed = is_followed;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getTotalPosts() {
        return totalPosts;
    }

    public void setTotalPosts(Integer totalPosts) {
        this.totalPosts = totalPosts;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getGif() {
        return gif;
    }

    public void setGif(String gif) {
        this.gif = gif;
    }

    public Integer getTotalViews() {
        return totalViews;
    }

    public void setTotalViews(Integer totalViews) {
        this.totalViews = totalViews;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public void setGifUrl(String gifUrl) {
        this.gifUrl = gifUrl;
    }

    /**
     * Sets only the user id, id and gif URL; the name, counts and other text fields stay null.
     */
    public IndiStarModel(Integer userId, Integer id, String gifurl) {
        this.userId=userId;
        this.id=id;
        this. gifUrl=gifurl;
    }
    public String getHashtag() {
        return hashtag;
    }

    public void setHashtag(String hashtag) {
        this.hashtag = hashtag;
    }

    /**
     * Sets only id and hashtag.
     */
    public IndiStarModel(Integer id, String hashtag) {
        this.id=id;
        this.hashtag=hashtag;
    }

    /**
     * This and the (Integer, Integer, String) constructor differ only in the first parameter type,
     * so a call passing a bare null literal first matches both and does not compile without a
     * cast.
     */
    public IndiStarModel(String name, Integer id, String picture) {
        this.name=name;
        this.id=id;
        this.picture=picture;
    }


    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
