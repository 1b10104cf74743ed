/*
 * Holds the state of an exam in progress as strings: the submitted exam id, the remaining time,
 * the exam status and the current position. It has no validation and no derived values.
 */
package com.selrilio.ts2020.PojoClasses;

public class QuizSetCurrentExamSessionPojo {
    String SubmitExamID;
    String RemainingTime;
    String ExamStatus;
    String CurrentPosition;

    /**
     * An explicit no-argument constructor, so instances are made empty and filled through the
     * setters; every field starts as null.
     */
    public QuizSetCurrentExamSessionPojo(){

    }

    public String getRemainingTime() {
        return RemainingTime;
    }

    public void setRemainingTime(String remainingTime) {
        RemainingTime = remainingTime;
    }

    public String getCurrentPosition ()
    {
        return CurrentPosition;
    }

    public void setCurrentPosition (String CurrentPosition)
    {
        this.CurrentPosition = CurrentPosition;
    }

    public String getExamStatus() {
        return ExamStatus;
    }

    public void setExamStatus(String examStatus) {
        ExamStatus = examStatus;
    }

    public String getSubmitExamID ()
    {
        return SubmitExamID;
    }

    public void setSubmitExamID (String SubmitExamID)
    {
        this.SubmitExamID = SubmitExamID;
    }
}
