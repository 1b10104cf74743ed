package com.selrilio.ts2020.PojoClasses;

/**
 * One bar of the topper chart. Sent to the screen as Gson JSON, so the field names are its keys.
 * me marks the current user's own entry.
 */
public class TopperPojo {
    private String name, marks;
    private boolean me;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMarks() {
        return marks;
    }

    public void setMarks(String marks) {
        this.marks = marks;
    }

    public boolean isMe() {
        return me;
    }

    public void setMe(boolean me) {
        this.me = me;
    }
}
