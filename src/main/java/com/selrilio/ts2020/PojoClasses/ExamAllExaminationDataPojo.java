/*
 * Holds an exam name with two int values, Subject and ExamId, through plain accessors; unset ints
 * stay 0, so 0 cannot be told apart from a missing value.
 */
package com.selrilio.ts2020.PojoClasses;

public class ExamAllExaminationDataPojo {
    String ExamName;
    int Subject;
    int ExamId;

    public String getExamName() {
        return ExamName;
    }

    public void setExamName(String examName) {
        ExamName = examName;
    }

    public int getSubject() {
        return Subject;
    }

    public void setSubject(int subject) {
        Subject = subject;
    }

    public int getExamId() {
        return ExamId;
    }

    public void setExamId(int examId) {
        ExamId = examId;
    }
}
