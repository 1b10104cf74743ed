package com.selrilio.ts2020.PojoClasses;

import com.google.gson.annotations.SerializedName;

/**
 * One scholarship of the list. The Gson keys are those of the server's "Scholarships" items.
 */
public class ScholerShipPojo {
    @SerializedName("title")
    private String title;
    @SerializedName("small_desc")
    private String description;
    @SerializedName("url")
    private String url;
    @SerializedName("complete_desc")
    private String completeDesc;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getcompleteDesc() {
        return completeDesc;
    }

    public void setcompleteDesc(String completeDesc) {
        this.completeDesc = completeDesc;
    }
}
