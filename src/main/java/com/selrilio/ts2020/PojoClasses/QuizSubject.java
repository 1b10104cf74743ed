/*
 * Holds one subject's id, name and checked flag for a selectable list.
 */
package com.selrilio.ts2020.PojoClasses;

import java.util.ArrayList;

public class QuizSubject {
    private int subId;
    private String subName;
    /**
     * Static, so every QuizSubject shares this one list; nothing in this class writes to it.
     */
    public static ArrayList<String> subjectIds = new ArrayList<>();
    private boolean isChecked;

    public QuizSubject(int subId, String subName) {
        this.subId = subId;
        this.subName = subName;
    }

    public String getSubName() {
        return subName;
    }

    public int getSubId() {
        return subId;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
