package com.selrilio.ts2020.PojoClasses;

import java.util.ArrayList;

/**
 * One entry of the result list (exam or quiz). subjectIds and subjectNames are parallel lists.
 */
public class ResultListPojo {
    private String examName, id, examType, date;
    private int totalQues, attemptedQues, correctQues;
    private float totalMarks, totalObtainedMarks;
    private ArrayList<String> subjectIds, subjectNames;

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public int getTotalQues() {
        return totalQues;
    }

    public void setTotalQues(int totalQues) {
        this.totalQues = totalQues;
    }

    public int getAttemptedQues() {
        return attemptedQues;
    }

    public void setAttemptedQues(int attemptedQues) {
        this.attemptedQues = attemptedQues;
    }

    public int getCorrectQues() {
        return correctQues;
    }

    public void setCorrectQues(int correctQues) {
        this.correctQues = correctQues;
    }

    public float getTotalMarks() {
        return totalMarks;
    }

    public void setTotalMarks(float totalMarks) {
        this.totalMarks = totalMarks;
    }

    public float getTotalObtainedMarks() {
        return totalObtainedMarks;
    }

    public void setTotalObtainedMarks(float totalObtainedMarks) {
        this.totalObtainedMarks = totalObtainedMarks;
    }

    public ArrayList<String> getSubjectIds() {
        return subjectIds;
    }

    public void setSubjectIds(ArrayList<String> subjectIds) {
        this.subjectIds = subjectIds;
    }

    public ArrayList<String> getSubjectNames() {
        return subjectNames;
    }

    public void setSubjectNames(ArrayList<String> subjectNames) {
        this.subjectNames = subjectNames;
    }
}
