package com.selrilio.ts2020.PojoClasses;

/**
 * One e-book subject: its id (sent to the e-book list request) and its name.
 */
public class EBookSubjectsPojo {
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
