/*
 * Models one media folder (id, cover path, name, date added, a selection flag and its MediaFile
 * list) and moves it between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must keep the same field order. Equality depends on the type set through setType:
 * photo directories match on id and name, video directories on name alone. setMediaFiles and
 * addMediaFile keep only entries whose path MediaFileUtils reports as existing.
 */
package com.calvetix.app.libmedia.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.calvetix.app.libmedia.utils.MediaFileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒体文件目录
 */
public class MediaFileDirectory implements Parcelable {
    private String id;
    private String coverPath;
    private String name;
    private long dateAdded;
    private boolean isSelected;
    private List<MediaFile> mediaFilesList;

    /**
     * Stays -1 until setType is called, and is not written to the parcel, so a directory rebuilt
     * from a Parcel has -1 here.
     */
    private int type = -1;


    /**
     * Starts with empty strings and an empty list, so getMediaFilePaths and addMediaFile can be
     * used right away; id stays null.
     */
    public MediaFileDirectory() {
        coverPath = "";
        name = "";
        mediaFilesList = new ArrayList<>();

    }


    /**
     * Reads fields in exactly the order writeToParcel writes them; a change in one must be
     * mirrored in the other.
     */
    protected MediaFileDirectory(Parcel in) {
        id = in.readString();
        coverPath = in.readString();
        name = in.readString();
        dateAdded = in.readLong();
        isSelected = in.readByte() != 0;
        mediaFilesList = new ArrayList<>();
        in.readList(mediaFilesList, MediaFile.class.getClassLoader());
    }

    public static final Creator<MediaFileDirectory> CREATOR = new Creator<MediaFileDirectory>() {
        @Override
        public MediaFileDirectory createFromParcel(Parcel in) {
            return new MediaFileDirectory(in);
        }

        @Override
        public MediaFileDirectory[] newArray(int size) {
            return new MediaFileDirectory[size];
        }
    };

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setMediaFilesList(List<MediaFile> mediaFilesList) {
        this.mediaFilesList = mediaFilesList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof MediaFileDirectory)) {
            return false;
        }

        MediaFileDirectory mediaFileDirectory = (MediaFileDirectory) o;

        // The branch is chosen by the argument's type, not this object's. A photo match needs both
        // ids non-empty and equal, so two photo directories with empty ids are never equal.
        if (mediaFileDirectory.type == MediaFile.photo) {
            final boolean isSameId = (!TextUtils.isEmpty(this.id) && !TextUtils.isEmpty(mediaFileDirectory.id))
                    ? TextUtils.equals(this.id,mediaFileDirectory.id)
                    : false;

            return isSameId && TextUtils.equals(this.name,mediaFileDirectory.name);
        }else if (mediaFileDirectory.type == MediaFile.video) {
            return TextUtils.equals(this.name,mediaFileDirectory.name);
        }
        // Any other type, including the default -1, never equals another instance.
        return false;
    }

    /**
     * Empty id and name give 0, only a name gives name.hashCode(), and both give id.hashCode() *
     * 31 + name.hashCode(). A video directory hashes its name alone, as equals compares videos by
     * name.
     */
    @Override
    public int hashCode() {
        int result = 0;

        if (TextUtils.isEmpty(id) || type == MediaFile.video) {
            if (TextUtils.isEmpty(name)) {
                return result;
            } else {
                return name.hashCode();
            }
        }

        result = id.hashCode();


        if (TextUtils.isEmpty(name)) {
            return result;
        } else {
            return result * 31 + name.hashCode();
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(id);
        dest.writeString(coverPath);
        dest.writeString(name);
        dest.writeLong(dateAdded);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeList(mediaFilesList);


    }



    public List<MediaFile> getMediaFilesList() {
        return mediaFilesList;
    }

    public void setMediaFiles(List<MediaFile> filesList) {
        if (filesList == null) {
            return;
        }

        final int size = filesList.size();
        int nextPos = 0;

        // Runs size times but reads at nextPos, since a removal shifts later items down. For [a,
        // missing, b]: a is kept (nextPos 1), missing is removed, leaving [a, b], and then get(1)
        // reads b.
        for (int i =0 ; i < size; i++) {
            MediaFile mediaFile = filesList.get(nextPos);
            if (mediaFile == null || !MediaFileUtils.fileIsExists(mediaFile.getPath())) {
                filesList.remove(nextPos);
            } else {
                nextPos++;
            }
        }


        // The caller's list is filtered in place and kept as this directory's list, not copied.
        this.mediaFilesList = filesList;
    }

    public List<String> getMediaFilePaths() {
        // Sized to the file count, since exactly one path is added for each entry.
        List<String> needShowPathList = new ArrayList<>(mediaFilesList.size());

        for (MediaFile  mediaFile : mediaFilesList) {
            needShowPathList.add(mediaFile.getPath());
        }


        return needShowPathList;
    }

    public void addMediaFile(int type, String id , String name, long dateTaken, int position, long duration) {
        // The id argument is the value checked for existence on disk, and it is also passed to
        // MediaFile as its id.
        if (MediaFileUtils.fileIsExists(id)) {
            mediaFilesList.add(new MediaFile(type, id, name, dateTaken, position, duration));
        }

    }
}
