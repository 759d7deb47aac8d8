/*
 * Gson target for the contest detail answer. The top level holds only a data object, whose nested
 * classes mirror the contest, its two video lists and its rewards. Gson fills the private fields
 * by their @SerializedName keys, and keys absent from the JSON leave fields null, lists included.
 */
package com.brilavex.application.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of getContestDetail: the contest, its popular and all videos, and its rewards.
 */
public class ContestDetailModel {

    /**
     * Null when the answer has no data key.
     */
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Each list keeps the order of its JSON array.
     */
    public static class Data {

        @SerializedName("contest")
        private Contest contest;
        @SerializedName("popular_videos")
        private List<PopularVideo> popularVideos;
        @SerializedName("all_videos")
        private List<AllVideo> allVideos;
        @SerializedName("rewards")
        private List<Reward> rewards;

        public Contest getContest() {
            return contest;
        }

        public List<PopularVideo> getPopularVideos() {
            return popularVideos;
        }

        public List<AllVideo> getAllVideos() {
            return allVideos;
        }

        public List<Reward> getRewards() {
            return rewards;
        }

        public static class Contest {
            @SerializedName("name")
            private String name;
            @SerializedName("description")
            private String description;
            @SerializedName("banners")
            private String banners;
            /**
             * Boxed, so a missing total stays null rather than 0; unboxing that null throws.
             */
            @SerializedName("total_price")
            private Integer totalPrice;
            @SerializedName("end_date")
            private String endDate;

            public String getName() {
                return name;
            }

            public String getDescription() {
                return description;
            }

            public String getBanners() {
                return banners;
            }

            public Integer getTotalPrice() {
                return totalPrice;
            }

            // "yyyy-MM-dd"
            public String getEndDate() {
                return endDate;
            }
        }

        /**
         * Used for both video lists; AllVideo only gives the all_videos list its own type.
         */
        public static class PopularVideo {
            /**
             * Boxed like the total price, so a video without an id holds null.
             */
            @SerializedName("video_id")
            private Integer videoId;
            @SerializedName("gif_url")
            private String gifUrl;
            @SerializedName("thumb_url")
            private String thumbUrl;

            public Integer getVideoId() {
                return videoId;
            }

            public String getGifUrl() {
                return gifUrl;
            }

            public String getThumbUrl() {
                return thumbUrl;
            }
        }

        // the same fields as a popular video
        public static class AllVideo extends PopularVideo {
        }

        /**
         * Serializable, so a reward can be placed in a Bundle or Intent; the contest and video
         * classes are not.
         */
        public static class Reward implements Serializable {
            @SerializedName("name")
            private String name;
            /**
             * Kept as strings, unlike the contest's Integer total, so Gson accepts either a JSON
             * number or a string here.
             */
            @SerializedName("no_of_winner")
            private String noOfWinner;
            @SerializedName("price_amount")
            private String priceAmount;
            @SerializedName("price_image")
            private String priceImage;

            public String getName() {
                return name;
            }

            public String getNoOfWinner() {
                return noOfWinner;
            }

            public String getPriceAmount() {
                return priceAmount;
            }

            public String getPriceImage() {
                return priceImage;
            }
        }
    }
}
