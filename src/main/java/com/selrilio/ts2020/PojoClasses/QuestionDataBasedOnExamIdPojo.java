package com.selrilio.ts2020.PojoClasses;

/**
 * Same fields and accessors as ExamQuestionDataBasedOnExamIdPojo, but a separate type. One cannot
 * be passed where the other is expected, and edits to one are not mirrored in the other.
 */
public class QuestionDataBasedOnExamIdPojo {
    String ExamId;
    String ExamName;
    String TotalQuestions;
    String TotalMarks;
    /**
     * The per-subject arrays are set independently with no length check. Getters return the stored
     * arrays themselves, so outside edits show up here.
     */
    String[] NumberOfMarks;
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
