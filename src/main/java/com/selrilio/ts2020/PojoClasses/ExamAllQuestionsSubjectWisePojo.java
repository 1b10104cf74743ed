/*
 * Holds one exam question: its subject, type, text, five option slots, the right answer, the marks
 * for a right and for a wrong answer, an option count and optional essay data. Every value,
 * numbers included, is a String, so scoring code must parse RightMarks and WrongMarks itself and
 * handle null or non-numeric text. The accessors only assign and return fields.
 */
package com.selrilio.ts2020.PojoClasses;

public class ExamAllQuestionsSubjectWisePojo {
    /**
     * Fields are package-private, so classes in this package can read and write them directly
     * without the accessors.
     */
    String SubjectId;
    String QuestionType;
    String QuestionId;
    String QuestionText;
    /**
     * There are always five option slots. NoOptions is a separate string, and nothing here ties it
     * to how many of OptionA to OptionE are filled.
     */
    String OptionA,OptionB,OptionC,OptionD,OptionE;
    /**
     * RightAns is stored as given; nothing here compares it with the options or with any response.
     */
    String RightAns;
    String RightMarks;
    String WrongMarks;
    String NoOptions;
    /**
     * EssayId and EssayData stay null unless they are set, so code reading them must allow for
     * questions that have none.
     */
    String EssayId;
    String EssayData;

    public String getSubjectId() {
        return SubjectId;
    }

    public void setSubjectId(String subjectId) {
        SubjectId = subjectId;
    }

    public String getQuestionType() {
        return QuestionType;
    }

    public void setQuestionType(String questionType) {
        QuestionType = questionType;
    }

    public String getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(String questionId) {
        QuestionId = questionId;
    }

    public String getQuestionText() {
        return QuestionText;
    }

    public void setQuestionText(String questionText) {
        QuestionText = questionText;
    }

    public String getOptionA() {
        return OptionA;
    }

    public void setOptionA(String optionA) {
        OptionA = optionA;
    }

    public String getOptionB() {
        return OptionB;
    }

    public void setOptionB(String optionB) {
        OptionB = optionB;
    }

    public String getOptionC() {
        return OptionC;
    }

    public void setOptionC(String optionC) {
        OptionC = optionC;
    }

    public String getOptionD() {
        return OptionD;
    }

    public void setOptionD(String optionD) {
        OptionD = optionD;
    }

    public String getOptionE() {
        return OptionE;
    }

    public void setOptionE(String optionE) {
        OptionE = optionE;
    }

    public String getRightAns() {
        return RightAns;
    }

    public void setRightAns(String rightAns) {
        RightAns = rightAns;
    }

    public String getRightMarks() {
        return RightMarks;
    }

    public void setRightMarks(String rightMarks) {
        RightMarks = rightMarks;
    }

    public String getWrongMarks() {
        return WrongMarks;
    }

    public void setWrongMarks(String wrongMarks) {
        WrongMarks = wrongMarks;
    }

    public String getNoOptions() {
        return NoOptions;
    }

    public void setNoOptions(String noOptions) {
        NoOptions = noOptions;
    }

    public String getEssayId() {
        return EssayId;
    }

    public void setEssayId(String essayId) {
        EssayId = essayId;
    }

    public String getEssayData() {
        return EssayData;
    }

    public void setEssayData(String essayData) {
        EssayData = essayData;
    }
}
