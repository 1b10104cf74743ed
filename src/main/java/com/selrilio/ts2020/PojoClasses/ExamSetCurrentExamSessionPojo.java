/*
 * Carries the values needed to resume an exam session: exam status, a resume count, remaining
 * time, current position and a submitted exam id. All are strings set and read through plain
 * accessors, with no parsing or checks.
 */
package com.selrilio.ts2020.PojoClasses;

public class ExamSetCurrentExamSessionPojo {
    String ExamStatus;
    /**
     * CountResum and CurrentPosition are strings even though they hold a count and a position, so
     * a caller that increments or indexes with them must parse them first and handle null when a
     * field was never set.
     */
    String CountResum;
    String RemainingTime;
    String CurrentPosition;
    String SubmitExamID;

    public String getCountResum() {
        return CountResum;
    }

    public void setCountResum(String countResum) {
        CountResum = countResum;
    }

    public String getRemainingTime() {
        return RemainingTime;
    }

    public void setRemainingTime(String remainingTime) {
        RemainingTime = remainingTime;
    }

    public String getCurrentPosition() {
        return CurrentPosition;
    }

    public void setCurrentPosition(String currentPosition) {
        CurrentPosition = currentPosition;
    }

    public String getExamStatus() {
        return ExamStatus;
    }

    public void setExamStatus(String examStatus) {
        ExamStatus = examStatus;
    }

    public String getSubmitExamID() {
        return SubmitExamID;
    }

    public void setSubmitExamID(String submitExamID) {
        SubmitExamID = submitExamID;
    }
}
