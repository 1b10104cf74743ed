package com.selrilio.ts2020.PojoClasses;

/**
 * One card of the dashboard's horizontal menu. tag names its section ("Upcoming", "Latest",
 * "ExamResult" or "Resume"); examType is the type of the exam a "Resume" card reopens.
 */
public class HorizontalMenuPojo {
    private String id, title, description, background, tag, examType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getExamType() {
        return examType;
    }

    public void setExamType(String examType) {
        this.examType = examType;
    }
}
