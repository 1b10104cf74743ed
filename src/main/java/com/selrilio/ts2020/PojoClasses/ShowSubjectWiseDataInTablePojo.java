/*
 * Holds one row of a subject-wise result table: the subject name, the score and the percentage,
 * all as text. The values are set once in the constructor and can only be read.
 */
package com.selrilio.ts2020.PojoClasses;

public class ShowSubjectWiseDataInTablePojo {
    private String subjectName, subjectScore, subjectPercentage;

    public ShowSubjectWiseDataInTablePojo(String subjectName, String subjectScore, String subjectPercentage) {
        this.subjectName = subjectName;
        this.subjectScore = subjectScore;
        this.subjectPercentage = subjectPercentage;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getSubjectScore() {
        return subjectScore;
    }

    public String getSubjectPercentage() {
        return subjectPercentage;
    }
}
