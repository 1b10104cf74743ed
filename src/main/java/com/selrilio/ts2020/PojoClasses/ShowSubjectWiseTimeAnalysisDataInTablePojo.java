/*
 * Holds one row of a subject-wise time-analysis table as text: the subject name, the percentage,
 * the score and the topper's score in time. The values are set once and can only be read.
 */
package com.selrilio.ts2020.PojoClasses;

public class ShowSubjectWiseTimeAnalysisDataInTablePojo {
    private String subjectName, subjectPercentage, subjectScore, subjectTopperScoreInTime;

    /**
     * The constructor takes percentage before score, unlike ShowSubjectWiseDataInTablePojo, so
     * arguments passed by position must follow this order.
     */
    public ShowSubjectWiseTimeAnalysisDataInTablePojo(String subjectName, String subjectPercentage, String subjectScore, String subjectTopperScoreInTime) {
        this.subjectName = subjectName;
        this.subjectPercentage = subjectPercentage;
        this.subjectScore = subjectScore;
        this.subjectTopperScoreInTime = subjectTopperScoreInTime;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getSubjectPercentage() {
        return subjectPercentage;
    }

    public String getSubjectScore() {
        return subjectScore;
    }

    public String getSubjectTopperScoreInTime() {
        return subjectTopperScoreInTime;
    }
}
