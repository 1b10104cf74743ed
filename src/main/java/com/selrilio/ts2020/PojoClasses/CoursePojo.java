package com.selrilio.ts2020.PojoClasses;

import java.util.ArrayList;

/**
 * One course of the post-registration list with its classes. Sent to the screen as Gson JSON,
 * so the field names are its keys.
 */
public class CoursePojo {
    private String id, name;
    private ArrayList<ClassPojo> classes;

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

    public ArrayList<ClassPojo> getClasses() {
        return classes;
    }

    public void setClasses(ArrayList<ClassPojo> classes) {
        this.classes = classes;
    }
}
