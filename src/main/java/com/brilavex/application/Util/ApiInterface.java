/*
 * Declares two form-encoded POST calls that Retrofit turns into contest requests. Each method
 * returns an unexecuted Call, which the caller runs, and the JSON answer is mapped onto
 * ContestModel or ContestDetailModel.
 */
package com.brilavex.application.Util;

import com.brilavex.application.models.ContestDetailModel;
import com.brilavex.application.models.ContestModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The contest endpoints called through Retrofit.
 */
public interface ApiInterface {

    @FormUrlEncoded
    @POST("getContests")
    Call<ContestModel> getContest(@Field("device_token") String device_token,
                                  @Field("language_id") String language_id);

    /**
     * Sends the contest id as a form field next to the token and language.
     */
    @FormUrlEncoded
    @POST("getContestDetail")
    Call<ContestDetailModel> getContesDetail(@Field("device_token") String device_token,
                                             @Field("contest_id") String contest_id,
                                             @Field("language_id") String language_id);
}
