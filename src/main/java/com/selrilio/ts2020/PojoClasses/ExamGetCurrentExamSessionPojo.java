/*
 * Holds one question's saved state within an exam session: the question id, the response, a colour
 * status, the time spent and the right answer, all as strings passed through plain accessors.
 */
package com.selrilio.ts2020.PojoClasses;

public class ExamGetCurrentExamSessionPojo {
    String QuestionId;
    String Response;
    String ColorStatus;
    String TimeDuration;
    /**
     * Only rightAns is private; the other four fields are package-private, so classes in this
     * package can change them directly and bypass the setters.
     */
    private String rightAns;

    public String getColorStatus() {
        return ColorStatus;
    }

    public void setColorStatus(String colorStatus) {
        ColorStatus = colorStatus;
    }

    public String getTimeDuration() {
        return TimeDuration;
    }

    public void setTimeDuration(String timeDuration) {
        TimeDuration = timeDuration;
    }

    public String getResponse() {
        return Response;
    }

    public void setResponse(String response) {
        Response = response;
    }

    public String getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(String questionId) {
        QuestionId = questionId;
    }

    public String getRightAns() {
        return rightAns;
    }

    public void setRightAns(String rightAns) {
        this.rightAns = rightAns;
    }
}
