package com.selrilio.ts2020.Activities;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ExamVideoService {

    /**
     * Fetches one page of videos for a subject. Both values are sent as query parameters.
     */
    @GET("video_list.php?")
    Call<ExamVideos> getVideosList(@Query("subjectname") String subjectname, @Query("pageno") int pageno);
}
