/*
 * Holds one course record as Gson reads it from JSON, with each field bound to a snake_case key
 * through @SerializedName. The same class also acts as a wrapper: its courses array holds further
 * CourseModel objects, so a response whose top level has a "courses" key can be parsed into one
 * instance and the entries read through getCourseModelsLists. The getters and setters only read
 * and assign fields, with no checks, conversion or defaults, so any key missing from the JSON
 * leaves its field null.
 */
package com.selrilio.ts2020.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CourseModel {

    @SerializedName("course_id")
    @Expose
    private String courseId;
    @SerializedName("course_name")
    @Expose
    private String courseName;
    @SerializedName("course_image")
    @Expose
    private String courseImage;
    @SerializedName("course_description")
    @Expose
    private String courseDescription;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("visiblity")
    @Expose
    private String visiblity;
    @SerializedName("android_visibility")
    @Expose
    private String androidVisibility;
    @SerializedName("institution_id")
    @Expose
    private String institutionId;

    /**
     * Unlike the other fields, this one is package-private. Each nested entry is a full
     * CourseModel, so it can carry its own course fields, batch_id list and even its own courses
     * array.
     */
    @SerializedName("courses")
    @Expose
    CourseModel[] courses;

    @SerializedName("batch_id")
    @Expose
    private List<BatchID> batch_id;

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes to it show up in
     * this object.
     */
    public List<BatchID> getBatchid() {
        return batch_id;
    }

    public void setBatchid(List<BatchID> batch_id) {
        this.batch_id = batch_id;
    }

    public com.selrilio.ts2020.PojoClasses.CourseModel[] getCourseModelsLists() {
        return courses;
    }

    public void setCourseModelsLists(com.selrilio.ts2020.PojoClasses.CourseModel[] courses) {
        this.courses = courses;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseImage() {
        return courseImage;
    }

    public void setCourseImage(String courseImage) {
        this.courseImage = courseImage;
    }

    public String getCourseDescription() {
        return courseDescription;
    }

    public void setCourseDescription(String courseDescription) {
        this.courseDescription = courseDescription;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVisiblity() {
        return visiblity;
    }

    public void setVisiblity(String visiblity) {
        this.visiblity = visiblity;
    }

    public String getAndroidVisibility() {
        return androidVisibility;
    }

    public void setAndroidVisibility(String androidVisibility) {
        this.androidVisibility = androidVisibility;
    }

    public String getInstitutionId() {
        return institutionId;
    }

    public void setInstitutionId(String institutionId) {
        this.institutionId = institutionId;
    }

}
