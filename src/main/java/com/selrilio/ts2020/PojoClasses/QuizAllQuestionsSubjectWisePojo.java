/*
 * Holds one question as plain strings: its subject, type, id, text, up to five options, the right
 * answer, the marks for a right or wrong answer, the option count and an optional essay id and
 * essay text. It only stores values, with a getter and a setter for each field, and it checks
 * nothing.
 */
package com.selrilio.ts2020.PojoClasses;

public class QuizAllQuestionsSubjectWisePojo {
    /**
     * Fields are package-private, so code in the same package can read or set them directly
     * without going through the setters.
     */
    String SubjectId;
    String QuestionType;
    String QuestionId;
    String QuestionText;
    String OptionA;
    String OptionB;
    String OptionC;
    String OptionD;
    String OptionE;
    String RightAns;
    /**
     * Marks and counts are kept as text, so any arithmetic on them needs parsing first, and a
     * value that is not a number only fails at that point.
     */
    String RightMarks;
    String WrongMarks;
    String NoOptions;
    String EssayId;
    String EssayData;

    public String getSubjectId ()
    {
        return SubjectId;
    }

    public void setSubjectId (String SubjectId)
    {
        this.SubjectId = SubjectId;
    }

    public String getQuestionType ()
    {
        return QuestionType;
    }

    public void setQuestionType (String QuestionType)
    {
        this.QuestionType = QuestionType;
    }

    public String getQuestionId ()
    {
        return QuestionId;
    }

    public void setQuestionId (String QuestionId)
    {
        this.QuestionId = QuestionId;
    }

    public String getQuestionText ()
    {
        return QuestionText;
    }

    public void setQuestionText (String QuestionText)
    {
        this.QuestionText = QuestionText;
    }

    public String getOptionA ()
    {
        return OptionA;
    }

    public void setOptionA (String OptionA)
    {
        this.OptionA = OptionA;
    }

    public String getOptionB ()
    {
        return OptionB;
    }

    public void setOptionB (String OptionB)
    {
        this.OptionB = OptionB;
    }

    public String getOptionC ()
    {
        return OptionC;
    }

    public void setOptionC (String OptionC)
    {
        this.OptionC = OptionC;
    }

    public String getOptionD ()
    {
        return OptionD;
    }

    public void setOptionD (String OptionD)
    {
        this.OptionD = OptionD;
    }

    public String getOptionE ()
    {
        return OptionE;
    }

    public void setOptionE (String OptionE)
    {
        this.OptionE = OptionE;
    }

    public String getRightAns ()
    {
        return RightAns;
    }

    public void setRightAns (String RightAns)
    {
        this.RightAns = RightAns;
    }

    public String getRightMarks ()
    {
        return RightMarks;
    }

    public void setRightMarks (String RightMarks)
    {
        this.RightMarks = RightMarks;
    }

    public String getWrongMarks ()
    {
        return WrongMarks;
    }

    public void setWrongMarks (String WrongMarks)
    {
        this.WrongMarks = WrongMarks;
    }

    public String getNoOptions ()
    {
        return NoOptions;
    }

    public void setNoOptions (String NoOptions)
    {
        this.NoOptions = NoOptions;
    }

    public String getEssayId() {
        return EssayId;
    }

    /**
     * The parameter starts with a lower-case letter and differs from the field name, so the
     * assignment works without this.
     */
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
