package com.selrilio.ts2020.PojoClasses.ParcelPojoClass;

import android.os.Parcel;
import android.os.Parcelable;

import com.selrilio.ts2020.PojoClasses.NotificationRelatedPostsPojo;

import java.util.ArrayList;

/**
 * Details of one notification with its related posts, passed from the worker thread to the
 * screen as the Parcelable "notification" of a Bundle. An empty file URL means no attachment.
 */
public class NotificationDetailsPojo implements Parcelable {
    private String title, description, link, tag, coursesId, time, image;
    private String file1, file1Name, file2, file2Name, file3, file3Name;
    private ArrayList<NotificationRelatedPostsPojo> notificationDetailsPojos;

    public NotificationDetailsPojo(String title, String description, String link, String tag, String coursesId,
                                   String time, String image, String file1, String file1Name, String file2,
                                   String file2Name, String file3, String file3Name,
                                   ArrayList<NotificationRelatedPostsPojo> notificationDetailsPojos) {
        this.title = title;
        this.description = description;
        this.link = link;
        this.tag = tag;
        this.coursesId = coursesId;
        this.time = time;
        this.image = image;
        this.file1 = file1;
        this.file1Name = file1Name;
        this.file2 = file2;
        this.file2Name = file2Name;
        this.file3 = file3;
        this.file3Name = file3Name;
        this.notificationDetailsPojos = notificationDetailsPojos;
    }

    /**
     * Reads in the same order that writeToParcel writes.
     */
    protected NotificationDetailsPojo(Parcel in) {
        title = in.readString();
        description = in.readString();
        link = in.readString();
        tag = in.readString();
        coursesId = in.readString();
        time = in.readString();
        image = in.readString();
        file1 = in.readString();
        file1Name = in.readString();
        file2 = in.readString();
        file2Name = in.readString();
        file3 = in.readString();
        file3Name = in.readString();
        notificationDetailsPojos = in.createTypedArrayList(NotificationRelatedPostsPojo.CREATOR);
    }

    public static final Creator<NotificationDetailsPojo> CREATOR = new Creator<NotificationDetailsPojo>() {
        @Override
        public NotificationDetailsPojo createFromParcel(Parcel in) {
            return new NotificationDetailsPojo(in);
        }

        @Override
        public NotificationDetailsPojo[] newArray(int size) {
            return new NotificationDetailsPojo[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getFile1() {
        return file1;
    }

    public String getFile1Name() {
        return file1Name;
    }

    public String getFile2() {
        return file2;
    }

    public String getFile2Name() {
        return file2Name;
    }

    public String getFile3() {
        return file3;
    }

    public String getFile3Name() {
        return file3Name;
    }

    // the related posts
    public ArrayList<NotificationRelatedPostsPojo> getNotificationDetailsPojos() {
        return notificationDetailsPojos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(link);
        dest.writeString(tag);
        dest.writeString(coursesId);
        dest.writeString(time);
        dest.writeString(image);
        dest.writeString(file1);
        dest.writeString(file1Name);
        dest.writeString(file2);
        dest.writeString(file2Name);
        dest.writeString(file3);
        dest.writeString(file3Name);
        dest.writeTypedList(notificationDetailsPojos);
    }
}
