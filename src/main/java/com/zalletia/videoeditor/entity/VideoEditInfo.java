/*
 * Parcelable carrier of a video path and a time value, passed between Android components.
 * writeToParcel writes the path and then the time, and the Parcel constructor must read them in
 * that same order, or the values are read into the wrong fields. CREATOR is the entry point
 * Android uses to rebuild instances from a Parcel.
 */
package com.zalletia.videoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Video Edit相关传递参数
 */


public class VideoEditInfo implements Parcelable {
    /**
     * Android requires this static field for Parcelable; it delegates to the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<VideoEditInfo> CREATOR = new Parcelable.Creator<VideoEditInfo>() {
        @Override
        public VideoEditInfo createFromParcel(Parcel source) {
            return new VideoEditInfo(source);
        }

        @Override
        public VideoEditInfo[] newArray(int size) {
            return new VideoEditInfo[size];
        }
    };
    private String path;
    private long time;

    public VideoEditInfo() {

    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // time is printed inside quotes even though it is a long.
        return "VideoEditInfo{" +
                "path='" + path + '\'' +
                ", time='" + time + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeLong(this.time);
    }

    /**
     * The read order must mirror writeToParcel: the string first, then the long.
     */
    protected VideoEditInfo(Parcel in) {
        this.path = in.readString();
        this.time = in.readLong();
    }
}
