/*
 * Groups one QuizSubject with the list of its QuizChapter entries.
 */
package com.selrilio.ts2020.PojoClasses;

import java.util.ArrayList;

public class
QuizSubjectChapterCombined {

    QuizSubject quizSubject;
    ArrayList<QuizChapter> quizChapters;

    public QuizSubjectChapterCombined(QuizSubject quizSubject, ArrayList<QuizChapter> quizChapters) {
        this.quizSubject = quizSubject;
        this.quizChapters = quizChapters;
    }

    public QuizSubject getQuizSubject() {
        return quizSubject;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by a caller are seen through
     * this object.
     */
    public ArrayList<QuizChapter> getQuizChapters() {
        return quizChapters;
    }

}
