package com.selrilio.ts2020.PojoClasses;

/**
 * One row of the notification list; set once through the constructor.
 */
public class NotificationsPojo {
    private int notificationId;
    private String notificationHeading, notificationDate;

    public NotificationsPojo(int notificationId, String notificationHeading, String notificationDate) {
        this.notificationId = notificationId;
        this.notificationHeading = notificationHeading;
        this.notificationDate = notificationDate;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public String getNotificationHeading() {
        return notificationHeading;
    }

    public String getNotificationDate() {
        return notificationDate;
    }
}
