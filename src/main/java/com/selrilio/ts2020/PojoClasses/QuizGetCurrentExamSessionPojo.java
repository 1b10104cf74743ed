/*
 * Holds one saved answer from an exam session as strings: the question id, the response, the time
 * spent and a colour status. It has only getters and setters, and each field stays null until its
 * setter is called.
 */
package com.selrilio.ts2020.PojoClasses;

public class QuizGetCurrentExamSessionPojo {
    String QuestionId;
    String Response;
    String TimeDuration;
    String ColorStatus;

    public String getColorStatus() {
        return ColorStatus;
    }

    public void setColorStatus(String colorStatus) {
        ColorStatus = colorStatus;
    }

    public String getTimeDuration ()
    {
        return TimeDuration;
    }

    public void setTimeDuration (String TimeDuration)
    {
        this.TimeDuration = TimeDuration;
    }

    public String getResponse ()
    {
        return Response;
    }

    public void setResponse (String Response)
    {
        this.Response = Response;
    }

    public String getQuestionId ()
    {
        return QuestionId;
    }

    public void setQuestionId (String QuestionId)
    {
        this.QuestionId = QuestionId;
    }
}
