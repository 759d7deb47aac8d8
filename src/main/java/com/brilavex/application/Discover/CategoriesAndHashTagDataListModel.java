/*
 * Gson mapping for the hashtag and category detail answers. Data holds the video list together
 * with a header: hastag for a hashtag and category for a category. Gson leaves any field missing
 * from the JSON at its default, so the header an answer lacks reads as null, and a missing code
 * reads as 0.
 */
package com.brilavex.application.Discover;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of hashtagDetail and categoryDetail: the videos plus the hashtag's or category's header.
 */
public class CategoriesAndHashTagDataListModel {

    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("videos")
        private List<VideoDataCatAndHash> videos;
        /**
         * The JSON key is exactly "hastag", and the annotation value must match it for Gson to
         * fill this field.
         */
        @SerializedName("hastag")
        private Hastag hastag;
        @SerializedName("category")
        private Category category;

        public List<VideoDataCatAndHash> getVideos() {
            return videos;
        }

        public Hastag getHastag() {
            return hastag;
        }

        public Category getCategory() {
            return category;
        }
    }

    public static class Hastag {
        /**
         * Public and without a getter, so callers read total_video directly.
         */
        @SerializedName("total_video")
        public String total_video;
    }

    public static class Category {
        @SerializedName("picture")
        private String picture;

        public String getPicture() {
            return picture;
        }
    }

    public static class VideoDataCatAndHash {
        /**
         * video_id is public and read directly; the other video fields are reached only through
         * their getters.
         */
        @SerializedName("video_id")
        public String video_id;
        @SerializedName("name")
        private String name;
        @SerializedName("video_desc")
        private String video_desc;
        @SerializedName("total_likes")
        private String total_likes;
        @SerializedName("profile_pic")
        private String profile_pic;
        @SerializedName("gif_url")
        private String gif_url;

        public String getName() {
            return name;
        }

        public String getVideo_desc() {
            return video_desc;
        }

        public String getTotal_likes() {
            return total_likes;
        }

        public String getProfile_pic() {
            return profile_pic;
        }

        public String getGif_url() {
            return gif_url;
        }
    }
}
