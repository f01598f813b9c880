/*
 * Lets an audio item travel in a Parcel: writeToParcel writes no fields and CREATOR reads none
 * back, so each item taken from a parcel is a new, empty instance.
 */
package com.mivorio.dev518376.app490357;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The audio item a player reports with its state.
 */
public class AudioItem implements Parcelable {

    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel in) {
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
