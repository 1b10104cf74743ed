/*
 * Holds one subject's share of an exam, with its exam and subject ids, question count, name and
 * marks, as strings read and written through plain accessors with no parsing or checks.
 */
package com.selrilio.ts2020.PojoClasses;

public class ExamGetSubjectArrayStuffPojo {
    String ExamId;
    String SubjectId;
    /**
     * NumberOfQuestions and NumberOfMarks are text. Summing them across subjects needs each value
     * parsed, so a null or non-numeric entry fails at that point, not here.
     */
    String NumberOfQuestions;
    String SubjectNames;
    String NumberOfMarks;

    public String getExamId() {
        return ExamId;
    }

    public void setExamId(String examId) {
        ExamId = examId;
    }

    public String getSubjectId() {
        return SubjectId;
    }

    public void setSubjectId(String subjectId) {
        SubjectId = subjectId;
    }

    public String getNumberOfQuestions() {
        return NumberOfQuestions;
    }

    public void setNumberOfQuestions(String numberOfQuestions) {
        NumberOfQuestions = numberOfQuestions;
    }

    public String getSubjectNames() {
        return SubjectNames;
    }

    public void setSubjectNames(String subjectNames) {
        SubjectNames = subjectNames;
    }

    public String getNumberOfMarks() {
        return NumberOfMarks;
    }

    public void setNumberOfMarks(String numberOfMarks) {
        NumberOfMarks = numberOfMarks;
    }
}
