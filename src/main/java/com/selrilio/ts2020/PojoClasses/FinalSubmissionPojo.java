/*
 * Collects a finished exam attempt for Gson to write as JSON: ids, type, date, allotted time,
 * totals, per-subject lists, per-question ids, responses and times, and the obtained score. Each
 * key name is fixed by @SerializedName. The transient syncStatus flag stays out of that JSON and
 * only marks in memory whether the submission has been synced. Setters store list references as
 * passed and getters return them, so this object and its caller share the same ArrayList
 * instances.
 */
package com.selrilio.ts2020.PojoClasses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FinalSubmissionPojo {

    /**
     * userId is an int while examId is a String, so they serialize differently: userId 7 is
     * written as 7, but examId "7" is written as the quoted string "7".
     */
    @SerializedName("userId")
    private int userId;
    @SerializedName("examId")
    private String examId;
    @SerializedName("examType")
    private String examType;
    @SerializedName("date")
    private String date;
    /**
     * allottedTime is an int and overAllTime is a long. No unit is converted here, so comparing
     * them is only meaningful if the caller fills both in the same unit.
     */
    @SerializedName("allottedTime")
    private int allottedTime;
    @SerializedName("totalQues")
    private int totalQues;
    @SerializedName("totalMarks")
    private int totalMarks;
    /**
     * The subject-wise lists hold numbers as strings. Nothing here checks that they have the same
     * length or the same subject order.
     */
    @SerializedName("subjectIds")
    private ArrayList<String> subjectIds;
    @SerializedName("nosOfQuesSubWise")
    private ArrayList<String> nosOfQuesSubWise;
    @SerializedName("subWiseMaxMarks")
    private ArrayList<String> subWiseMaxMarks;
    /**
     * quesIds, responses and quesWiseTime are separate lists. Nothing here pairs them, so reading
     * response i for question i relies on the filler adding entries to all three in the same
     * order.
     */
    @SerializedName("quesIds")
    private ArrayList<String> quesIds;
    @SerializedName("responses")
    private ArrayList<String> responses;
    @SerializedName("subWiseMarks")
    private ArrayList<String> subWiseMarks;
    @SerializedName("subWiseQuesData")
    private ArrayList<String> subWiseQuesData;
    /**
     * A float, unlike the int totalMarks, so a fractional total such as 2.5 is kept; an int field
     * would drop the fraction.
     */
    @SerializedName("totalObtainedMarks")
    private float totalObtainedMarks;
    @SerializedName("totalQuesData")
    private String totalQuesData;
    @SerializedName("subWiseTime")
    private ArrayList<String> subWiseTime;
    @SerializedName("quesWiseTime")
    private ArrayList<String> quesWiseTime;
    @SerializedName("overAllTime")
    private long overAllTime;
    /**
     * transient keeps this flag out of Gson output and input. A submission parsed from JSON
     * therefore has it false until setSyncStatus is called.
     */
    private transient boolean syncStatus;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getExamType() {
        return examType;
    }

    public void setExamType(String examType) {
        this.examType = examType;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getAllottedTime() {
        return allottedTime;
    }

    public void setAllottedTime(int allottedTime) {
        this.allottedTime = allottedTime;
    }

    public int getTotalQues() {
        return totalQues;
    }

    public void setTotalQues(int totalQues) {
        this.totalQues = totalQues;
    }

    public int getTotalMarks() {
        return totalMarks;
    }

    public void setTotalMarks(int totalMarks) {
        this.totalMarks = totalMarks;
    }

    public ArrayList<String> getSubjectIds() {
        return subjectIds;
    }

    public void setSubjectIds(ArrayList<String> subjectIds) {
        this.subjectIds = subjectIds;
    }

    public ArrayList<String> getNosOfQuesSubWise() {
        return nosOfQuesSubWise;
    }

    public void setNosOfQuesSubWise(ArrayList<String> nosOfQuesSubWise) {
        this.nosOfQuesSubWise = nosOfQuesSubWise;
    }

    public ArrayList<String> getSubWiseMaxMarks() {
        return subWiseMaxMarks;
    }

    public void setSubWiseMaxMarks(ArrayList<String> subWiseMaxMarks) {
        this.subWiseMaxMarks = subWiseMaxMarks;
    }

    public ArrayList<String> getQuesIds() {
        return quesIds;
    }

    public void setQuesIds(ArrayList<String> quesIds) {
        this.quesIds = quesIds;
    }

    public ArrayList<String> getResponses() {
        return responses;
    }

    public void setResponses(ArrayList<String> responses) {
        this.responses = responses;
    }

    public ArrayList<String> getSubWiseMarks() {
        return subWiseMarks;
    }

    public void setSubWiseMarks(ArrayList<String> subWiseMarks) {
        this.subWiseMarks = subWiseMarks;
    }

    public ArrayList<String> getSubWiseQuesData() {
        return subWiseQuesData;
    }

    public void setSubWiseQuesData(ArrayList<String> subWiseQuesData) {
        this.subWiseQuesData = subWiseQuesData;
    }

    public float getTotalObtainedMarks() {
        return totalObtainedMarks;
    }

    public void setTotalObtainedMarks(float totalObtainedMarks) {
        this.totalObtainedMarks = totalObtainedMarks;
    }

    public String getTotalQuesData() {
        return totalQuesData;
    }

    public void setTotalQuesData(String totalQuesData) {
        this.totalQuesData = totalQuesData;
    }

    public ArrayList<String> getSubWiseTime() {
        return subWiseTime;
    }

    public void setSubWiseTime(ArrayList<String> subWiseTime) {
        this.subWiseTime = subWiseTime;
    }

    public ArrayList<String> getQuesWiseTime() {
        return quesWiseTime;
    }

    public void setQuesWiseTime(ArrayList<String> quesWiseTime) {
        this.quesWiseTime = quesWiseTime;
    }

    public long getOverAllTime() {
        return overAllTime;
    }

    public void setOverAllTime(long overAllTime) {
        this.overAllTime = overAllTime;
    }

    public boolean isSync() {
        return syncStatus;
    }

    public void setSyncStatus(boolean syncStatus) {
        this.syncStatus = syncStatus;
    }
}
