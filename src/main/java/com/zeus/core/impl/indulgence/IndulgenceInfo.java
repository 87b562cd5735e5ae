/*
 * Carries the two strings the indulgence dialog shows through a Parcel, so they can travel in an
 * Intent or Bundle. writeToParcel and the Parcel constructor must keep the same field order: title
 * first, then content.
 */
package com.zeus.core.impl.indulgence;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the indulgence dialog shows: its title and message.
 */
public class IndulgenceInfo implements Parcelable {
    private String title;
    private String content;

    public IndulgenceInfo(String title, String content) {
        this.title = title;
        this.content = content;
    }

    /**
     * Reads back in the order writeToParcel wrote, so swapping the two reads would swap the title
     * and the message.
     */
    protected IndulgenceInfo(Parcel in) {
        title = in.readString();
        content = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        // Neither field is a file descriptor, so no special content flags are reported.
        return 0;
    }

    public static final Creator<IndulgenceInfo> CREATOR = new Creator<IndulgenceInfo>() {
        @Override
        public IndulgenceInfo createFromParcel(Parcel in) {
            return new IndulgenceInfo(in);
        }

        @Override
        public IndulgenceInfo[] newArray(int size) {
            return new IndulgenceInfo[size];
        }
    };
}
