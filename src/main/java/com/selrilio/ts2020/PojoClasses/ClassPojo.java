package com.selrilio.ts2020.PojoClasses;

/**
 * One class of a course (see CoursePojo).
 */
public class ClassPojo {
    private String id, name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
