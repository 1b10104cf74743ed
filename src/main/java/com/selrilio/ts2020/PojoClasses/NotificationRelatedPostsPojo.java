package com.selrilio.ts2020.PojoClasses;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One related post of a notification. Parcelable because it travels inside
 * NotificationDetailsPojo.
 */
public class NotificationRelatedPostsPojo implements Parcelable {
    private String id, title, date, image;

    public NotificationRelatedPostsPojo() {
    }

    /**
     * Reads in the order writeToParcel writes: id, title, date, image.
     */
    protected NotificationRelatedPostsPojo(Parcel in) {
        id = in.readString();
        title = in.readString();
        date = in.readString();
        image = in.readString();
    }

    public static final Creator<NotificationRelatedPostsPojo> CREATOR = new Creator<NotificationRelatedPostsPojo>() {
        @Override
        public NotificationRelatedPostsPojo createFromParcel(Parcel in) {
            return new NotificationRelatedPostsPojo(in);
        }

        @Override
        public NotificationRelatedPostsPojo[] newArray(int size) {
            return new NotificationRelatedPostsPojo[size];
        }
    };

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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(date);
        dest.writeString(image);
    }
}
