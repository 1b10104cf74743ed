/*
 * Describes one exam: single values for its id, name, question and mark totals, duration in
 * seconds and instructions, plus four String arrays holding per-subject marks, ids, question
 * counts and names. The accessors store and return the arrays themselves, so the caller and this
 * object share the same array instances. No value is parsed or checked.
 */
package com.selrilio.ts2020.PojoClasses;

public class ExamQuestionDataBasedOnExamIdPojo {
    String ExamId;
    String ExamName;
    String TotalQuestions;
    String TotalMarks;
    /**
     * Nothing here keeps NumberOfMarks, SubjectId, NumberOfQuestions and SubjectNames the same
     * length; code that walks them with a shared index must check each length to avoid an
     * ArrayIndexOutOfBoundsException.
     */
    String[] NumberOfMarks;
    /**
     * The duration is kept as text in seconds; for example, "5400" must be parsed and divided by
     * 60 to give 90 minutes, and a null or non-numeric value fails at parse time.
     */
    String TimeDurationInSeconds;
    String Instructions;
    String[] SubjectId;
    String[] NumberOfQuestions;
    String[] SubjectNames;

    public String getExamId() {
        return ExamId;
    }

    public void setExamId(String examId) {
        ExamId = examId;
    }

    public String getExamName() {
        return ExamName;
    }

    public void setExamName(String examName) {
        ExamName = examName;
    }

    public String getTotalQuestions() {
        return TotalQuestions;
    }

    public void setTotalQuestions(String totalQuestions) {
        TotalQuestions = totalQuestions;
    }

    public String getTotalMarks() {
        return TotalMarks;
    }

    public void setTotalMarks(String totalMarks) {
        TotalMarks = totalMarks;
    }

    public String[] getNumberOfMarks() {
        return NumberOfMarks;
    }

    public void setNumberOfMarks(String[] numberOfMarks) {
        NumberOfMarks = numberOfMarks;
    }

    public String getTimeDurationInSeconds() {
        return TimeDurationInSeconds;
    }

    public void setTimeDurationInSeconds(String timeDurationInSeconds) {
        TimeDurationInSeconds = timeDurationInSeconds;
    }

    public String getInstructions() {
        return Instructions;
    }

    public void setInstructions(String instructions) {
        Instructions = instructions;
    }

    public String[] getSubjectId() {
        return SubjectId;
    }

    public void setSubjectId(String[] subjectId) {
        SubjectId = subjectId;
    }

    public String[] getNumberOfQuestions() {
        return NumberOfQuestions;
    }

    public void setNumberOfQuestions(String[] numberOfQuestions) {
        NumberOfQuestions = numberOfQuestions;
    }

    public String[] getSubjectNames() {
        return SubjectNames;
    }

    public void setSubjectNames(String[] subjectNames) {
        SubjectNames = subjectNames;
    }
}
