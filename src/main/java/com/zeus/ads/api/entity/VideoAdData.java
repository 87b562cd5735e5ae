/*
 * Immutable description of one house video ad that travels between activities as a Parcelable: the
 * public constructor builds it, writeToParcel flattens the fields, and CREATOR rebuilds them
 * through the Parcel constructor. The reading and writing orders must stay in step, since a Parcel
 * holds values by position only.
 */
package com.zeus.ads.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One house video ad, handed to ZeusRewardVideoActivity as the "video_data" extra.
 */
public class VideoAdData implements Parcelable {

    private final String videoId;
    private final String packageName;
    private final String gameName;
    private final String title;
    private final String desc;
    private final String videoUrl;
    private final String downloadUrl;
    private final boolean canSkip;

    public VideoAdData(String videoId, String packageName, String gameName, String title, String desc,
                       String videoUrl, String downloadUrl, boolean canSkip) {
        this.videoId = videoId;
        this.packageName = packageName;
        this.gameName = gameName;
        this.title = title;
        this.desc = desc;
        this.videoUrl = videoUrl;
        this.downloadUrl = downloadUrl;
        this.canSkip = canSkip;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a new field must be added at
     * the same position on both sides, or every later value is read into the wrong field.
     */
    protected VideoAdData(Parcel in) {
        videoId = in.readString();
        packageName = in.readString();
        gameName = in.readString();
        title = in.readString();
        desc = in.readString();
        videoUrl = in.readString();
        downloadUrl = in.readString();
        // canSkip travels as one byte, 1 for true and 0 for false, and any nonzero byte reads back
        // as true.
        canSkip = in.readByte() != 0;
    }

    public static final Creator<VideoAdData> CREATOR = new Creator<VideoAdData>() {
        @Override
        public VideoAdData createFromParcel(Parcel in) {
            return new VideoAdData(in);
        }

        @Override
        public VideoAdData[] newArray(int size) {
            return new VideoAdData[size];
        }
    };

    /**
     * 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoId);
        dest.writeString(packageName);
        dest.writeString(gameName);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(videoUrl);
        dest.writeString(downloadUrl);
        dest.writeByte((byte) (canSkip ? 1 : 0));
    }

    public String getVideoId() {
        return videoId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getGameName() {
        return gameName;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isCanSkip() {
        return canSkip;
    }

    /**
     * Lists only the id, package, video URL and skip flag; game name, title, description and
     * download URL are left out.
     */
    @Override
    public String toString() {
        return "VideoAdData{videoId='" + videoId + "', packageName='" + packageName + "', videoUrl='" + videoUrl
                + "', canSkip=" + canSkip + '}';
    }
}
