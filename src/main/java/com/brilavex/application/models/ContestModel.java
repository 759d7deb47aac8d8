/*
 * Gson target for the contest list answer, grouping contests under data into running, upcoming and
 * past lists. Running entries carry the full contest fields, while past and upcoming entries carry
 * only id, name and banners. Gson fills fields by their @SerializedName keys and leaves absent
 * ones null.
 */
package com.brilavex.application.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of getContests: the running, upcoming and past contests.
 */
public class ContestModel {

    /**
     * Null if the answer has no data key.
     */
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * Each list is null, not empty, when its key is missing.
         */
        @SerializedName("running")
        private List<Running> running;
        @SerializedName("upcoming")
        private List<Upcoming> upcoming;
        @SerializedName("past")
        private List<Past> past;

        public List<Running> getRunning() {
            return running;
        }

        public List<Upcoming> getUpcoming() {
            return upcoming;
        }

        public List<Past> getPast() {
            return past;
        }

        /**
         * Serializable like Past, so an entry can travel in a Bundle or Intent.
         */
        public static class Running implements Serializable {
            @SerializedName("contest_id")
            private Integer contestId;
            @SerializedName("name")
            private String name;
            @SerializedName("description")
            private String description;
            @SerializedName("start_date")
            private String startDate;
            @SerializedName("end_date")
            private String endDate;
            @SerializedName("banners")
            private String banners;
            @SerializedName("total_price")
            private Integer totalPrice;

            public Integer getContestId() {
                return contestId;
            }

            /**
             * The setters let code build or change an entry apart from Gson. Description, dates
             * and total have setters but no getters, so they are only ever written.
             */
            public void setContestId(Integer contestId) {
                this.contestId = contestId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setStartDate(String startDate) {
                this.startDate = startDate;
            }

            public void setEndDate(String endDate) {
                this.endDate = endDate;
            }

            public String getBanners() {
                return banners;
            }

            public void setBanners(String banners) {
                this.banners = banners;
            }

            public void setTotalPrice(Integer totalPrice) {
                this.totalPrice = totalPrice;
            }
        }

        /**
         * Upcoming inherits these three fields and Serializable, and Gson fills inherited fields
         * as well.
         */
        public static class Past implements Serializable {
            @SerializedName("contest_id")
            private Integer contestId;
            @SerializedName("name")
            private String name;
            @SerializedName("banners")
            private String banners;

            public Integer getContestId() {
                return contestId;
            }

            public String getName() {
                return name;
            }

            public String getBanners() {
                return banners;
            }
        }

        // the same fields as a past contest
        public static class Upcoming extends Past {
        }
    }
}
