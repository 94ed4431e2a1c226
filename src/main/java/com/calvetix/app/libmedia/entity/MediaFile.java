/*
 * Holds one photo, video or audio item through picking, compressing and uploading, and moves it
 * between components as a Parcelable. writeToParcel and the Parcel constructor must handle the
 * fields in the same order and with the same types, because a Parcel carries no field names; each
 * boolean travels as one byte, and any nonzero byte reads back as true.
 */
package com.calvetix.app.libmedia.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A photo, video or audio file that is picked, recorded or uploaded.
 */
public class MediaFile implements Parcelable {
    /**
     * Values for type.
     */
    public static final int photo = 0;
    public static final int video = 1;
    public static final int audio = 2;

    public int id;
    public String path;
    public String name;
    public int type;
    public long size;
    public long duration;
    /** where the (compressed) file to upload lies */
    public String uploadPath;
    /** the address of the uploaded file */
    public String uploaduri;
    public String thumbPath;
    public String thumbImageUri;
    public boolean compress;
    public boolean uploading;
    public boolean uploaded;

    public MediaFile() {
    }

    /**
     * Arguments come with duration before type, while the parcel writes type first; the upload and
     * thumb fields are left at null and false.
     */
    public MediaFile(int id, String path, String name, long duration, int type, long size) {
        this.id = id;
        this.path = path;
        this.name = name;
        this.duration = duration;
        this.type = type;
        this.size = size;
    }

    protected MediaFile(Parcel in) {
        id = in.readInt();
        path = in.readString();
        name = in.readString();
        type = in.readInt();
        size = in.readLong();
        duration = in.readLong();
        uploadPath = in.readString();
        uploaduri = in.readString();
        thumbPath = in.readString();
        thumbImageUri = in.readString();
        compress = in.readByte() != 0;
        uploading = in.readByte() != 0;
        uploaded = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild a MediaFile, or an array of them, from a Parcel.
     */
    public static final Creator<MediaFile> CREATOR = new Creator<MediaFile>() {
        @Override
        public MediaFile createFromParcel(Parcel in) {
            return new MediaFile(in);
        }

        @Override
        public MediaFile[] newArray(int size) {
            return new MediaFile[size];
        }
    };

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A new field has to be written here and read in MediaFile(Parcel) at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(path);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeLong(size);
        dest.writeLong(duration);
        dest.writeString(uploadPath);
        dest.writeString(uploaduri);
        dest.writeString(thumbPath);
        dest.writeString(thumbImageUri);
        dest.writeByte((byte) (compress ? 1 : 0));
        dest.writeByte((byte) (uploading ? 1 : 0));
        dest.writeByte((byte) (uploaded ? 1 : 0));
    }
}
