/*
 * Describes one subject within an exam as strings: the exam id, the subject id, the subject names,
 * the number of questions and the number of marks. It is a plain holder with getters and setters
 * and no checks.
 */
package com.selrilio.ts2020.PojoClasses;

public class QuizGetSubjectArrayStuffPojo {
    String ExamId;
    String SubjectId;
    String NumberOfQuestions;
    String SubjectNames;
    String NumberOfMarks;

    public String getExamId() {
        return ExamId;
    }

    public void setExamId(String examId) {
        ExamId = examId;
    }

    public String getSubjectId ()
    {
        return SubjectId;
    }

    public void setSubjectId (String SubjectId)
    {
        this.SubjectId = SubjectId;
    }

    /**
     * The count is a String, so callers that need a number must parse it first.
     */
    public String getNumberOfQuestions ()
    {
        return NumberOfQuestions;
    }

    public void setNumberOfQuestions (String NumberOfQuestions)
    {
        this.NumberOfQuestions = NumberOfQuestions;
    }

    public String getSubjectNames ()
    {
        return SubjectNames;
    }

    public void setSubjectNames (String SubjectNames)
    {
        this.SubjectNames = SubjectNames;
    }

    public String getNumberOfMarks ()
    {
        return NumberOfMarks;
    }

    public void setNumberOfMarks (String NumberOfMarks)
    {
        this.NumberOfMarks = NumberOfMarks;
    }
}
