/*
 * Parcelable holder for one offered update, so it can travel in an Intent or Bundle. Its fields
 * are fixed at construction and read through getters.
 */
package com.zeus.core.impl.update;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A new version to offer: its name, what changed, where to get it, and whether it is forced.
 */
public class VersionUpdateInfo implements Parcelable {
    private String versionName;
    private String content;
    private String downloadUrl;
    private boolean force;

    public VersionUpdateInfo(String versionName, String content, String downloadUrl, boolean force) {
        this.versionName = versionName;
        this.content = content;
        this.downloadUrl = downloadUrl;
        this.force = force;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A new field must be added
     * to both at the same position, or every later field is misread.
     */
    protected VersionUpdateInfo(Parcel in) {
        versionName = in.readString();
        content = in.readString();
        downloadUrl = in.readString();
        // force travels as an int, 1 for true and 0 for false, matching writeInt in writeToParcel.
        force = in.readInt() != 0;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getContent() {
        return content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isForce() {
        return force;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(versionName);
        dest.writeString(content);
        dest.writeString(downloadUrl);
        dest.writeInt(force ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * The framework uses CREATOR to rebuild instances, and newArray to size arrays of them.
     */
    public static final Creator<VersionUpdateInfo> CREATOR = new Creator<VersionUpdateInfo>() {
        @Override
        public VersionUpdateInfo createFromParcel(Parcel in) {
            return new VersionUpdateInfo(in);
        }

        @Override
        public VersionUpdateInfo[] newArray(int size) {
            return new VersionUpdateInfo[size];
        }
    };
}
