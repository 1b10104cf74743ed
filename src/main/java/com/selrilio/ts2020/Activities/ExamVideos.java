package com.selrilio.ts2020.Activities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of the video list reply. data starts as an empty list, so it stays non-null when the
 * reply has no "data" key.
 */
public class ExamVideos {

    @SerializedName("data")
    @Expose
    private List<ExamResult> data = new ArrayList<>();

    @SerializedName("total_record")
    @Expose
    private int total_record;

    public List<ExamResult> getData() {
        return data;
    }

    public void setData(List<ExamResult> data) {
        this.data = data;
    }

    public int getTotal_record() {
        return total_record;
    }

    public void setTotal_record(int total_record) {
        this.total_record = total_record;
    }
}
