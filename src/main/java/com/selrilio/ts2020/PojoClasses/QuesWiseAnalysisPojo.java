/*
 * Holds one row of a per-question result analysis as strings: question number, status, the given
 * and correct answers, the score, and the time taken next to a topper's time.
 */
package com.selrilio.ts2020.PojoClasses;

public class QuesWiseAnalysisPojo {
    /**
     * All seven values are Strings with no formatting or parsing here. The code that fills them
     * decides how scores and times are written, and a field that was never set reads as null.
     */
    private String quesNo, status, yourAns, correctAns, yourScore, yourTime, topperTime;

    public String getQuesNo() {
        return quesNo;
    }

    public void setQuesNo(String quesNo) {
        this.quesNo = quesNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getYourAns() {
        return yourAns;
    }

    public void setYourAns(String yourAns) {
        this.yourAns = yourAns;
    }

    public String getCorrectAns() {
        return correctAns;
    }

    public void setCorrectAns(String correctAns) {
        this.correctAns = correctAns;
    }

    public String getYourScore() {
        return yourScore;
    }

    public void setYourScore(String yourScore) {
        this.yourScore = yourScore;
    }

    public String getYourTime() {
        return yourTime;
    }

    public void setYourTime(String yourTime) {
        this.yourTime = yourTime;
    }

    public String getTopperTime() {
        return topperTime;
    }

    public void setTopperTime(String topperTime) {
        this.topperTime = topperTime;
    }
}
