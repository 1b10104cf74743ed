/*
 * Pairs one subject with its chapters and the two colour ids and the animation interpolator that a
 * list item uses to show it. Every field is final and public and is set once in the constructor.
 */
package com.selrilio.ts2020.PojoClasses;

import android.animation.TimeInterpolator;

public class QuizSubChapterListItemModel {

    public final QuizSubjectChapterCombined quizSubjectChapterCombined;
    public final int colorId1;
    public final int colorId2;
    public final TimeInterpolator interpolator;

    public QuizSubChapterListItemModel(QuizSubjectChapterCombined quizSubjectChapterCombined,
                                   int colorId1, int colorId2, TimeInterpolator interpolator) {
        this.colorId1 = colorId1;
        this.colorId2 = colorId2;
        this.interpolator = interpolator;
        this.quizSubjectChapterCombined = quizSubjectChapterCombined;
    }

}
