/*
 * Holds one chapter's id, name and checked flag for a selectable list.
 */
package com.selrilio.ts2020.PojoClasses;

import java.util.ArrayList;

public class QuizChapter {
    private int chapId;
    private String chapName;
    /**
     * Static, so every QuizChapter shares this one list; nothing in this class adds to it or
     * clears it.
     */
    public static ArrayList<String> chapterIds = new ArrayList<>();
    private boolean isChecked;

    public QuizChapter(int chapId, String chapName) {
        this.chapId = chapId;
        this.chapName = chapName;
    }

    public int getChapId() {
        return chapId;
    }


    public String getChapName() {
        return chapName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
