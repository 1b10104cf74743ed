package com.selrilio.ts2020.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one batch (class) of a CourseModel, from its "batch_id" array.
 */
public class BatchID {

    @SerializedName("batch_id")
    @Expose
    private String batch_id;
    @SerializedName("batch_name")
    @Expose
    private String batch_name;

    public String getBatch_id() {
        return batch_id;
    }

    public String getBatch_name() {
        return batch_name;
    }
}
