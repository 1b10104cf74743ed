/*
 * Wraps a list of ExamAllQuestionsSubjectWisePojo so it can be carried inside an Android Parcel.
 * writeToParcel puts the list into the parcel, and CREATOR rebuilds an instance through the Parcel
 * constructor, which reads the list back. The write and the read must keep the same order and
 * form, because the parcel holds no field names.
 */
package com.selrilio.ts2020.PojoClasses.ParcelPojoClass;

import android.os.Parcel;
import android.os.Parcelable;

import com.selrilio.ts2020.PojoClasses.ExamAllQuestionsSubjectWisePojo;

import java.util.ArrayList;

public class CacheQuestionDataParcel implements Parcelable {

    public static final String TAG = "CacheQuestionDataParcel";

    public ArrayList<ExamAllQuestionsSubjectWisePojo> localQuestionDataBasedOnExamIdList;

    public CacheQuestionDataParcel(ArrayList<ExamAllQuestionsSubjectWisePojo> localQuestionDataBasedOnExamIdList) {
        this.localQuestionDataBasedOnExamIdList = localQuestionDataBasedOnExamIdList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Method to write pojo class data to parcel...
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // writeList writes each element through Parcel.writeValue, so every element must be of a
        // type the Parcel can write, or the call throws at runtime.
        parcel.writeList(localQuestionDataBasedOnExamIdList);
    }

    // CREATOR to rebuild pojo class data from a parcel...
    public static final Parcelable.Creator<CacheQuestionDataParcel> CREATOR =
            new Parcelable.Creator<CacheQuestionDataParcel>() {
                public CacheQuestionDataParcel createFromParcel(Parcel in) {
                    return new CacheQuestionDataParcel(in);
                }

                public CacheQuestionDataParcel[] newArray(int size) {
                    return new CacheQuestionDataParcel[size];
                }
            };

    // Constructor to read pojo class data from parcel...
    public CacheQuestionDataParcel(Parcel parcel) {
        // The class loader is used to rebuild each element; a list that was written as null comes
        // back as null.
        localQuestionDataBasedOnExamIdList = parcel.readArrayList(CacheQuestionDataParcel.class.getClassLoader());
    }

}
