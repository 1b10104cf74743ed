/*
 * Describes a past question paper by year, title and file link. The fields are bound to JSON keys
 * by @SerializedName, and the class implements Parcelable so Android can flatten it and rebuild it
 * when it is passed between components.
 */
package com.selrilio.ts2020.PojoClasses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class QuestionPaperPDF implements Parcelable {
    @SerializedName("year")
    String year;
    @SerializedName("paper_title")
    String paper_title;

    @SerializedName("file_link")
    String file_link;

    /**
     * Reads the three strings in the same order writeToParcel writes them: year, paper_title,
     * file_link. Changing either order without the other swaps the values between fields.
     */
    protected QuestionPaperPDF(Parcel in) {
        year = in.readString();
        paper_title = in.readString();
        file_link = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild single instances and arrays when a
     * Parcel is unpacked, for example from an Intent extra.
     */
    public static final Creator<QuestionPaperPDF> CREATOR = new Creator<QuestionPaperPDF>() {
        @Override
        public QuestionPaperPDF createFromParcel(Parcel in) {
            return new QuestionPaperPDF(in);
        }

        @Override
        public QuestionPaperPDF[] newArray(int size) {
            return new QuestionPaperPDF[size];
        }
    };

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getPaper_title() {
        return paper_title;
    }

    public void setPaper_title(String paper_title) {
        this.paper_title = paper_title;
    }

    public String getFile_link() {
        return file_link;
    }

    public void setFile_link(String file_link) {
        this.file_link = file_link;
    }

    @Override
    public int describeContents() {
        // 0 tells Android that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(year);
        dest.writeString(paper_title);
        dest.writeString(file_link);
    }
}
