/*
 * Queries the device media store through the support LoaderManager and groups the returned images
 * or videos into MediaFileDirectory lists for a picker. getPhotoDirs and getVideoDirs start
 * loaders with ids 0 and 1. Each is backed by a callbacks object that builds the cursor loader and
 * then walks every row of the finished cursor, filtering it and filing it both under its own
 * directory entry and under a synthetic "ALL" directory. The list goes to the caller's callback
 * with "ALL" first when the cursor had rows, or null goes when the cursor is null. Results arrive
 * asynchronously, so callers must wait for the callback.
 */
package com.ks.kaishustory.pages.photopicker.utils;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.ks.ks_base.R;
import com.calvetix.app.libmedia.entity.MediaFile;
import com.calvetix.app.libmedia.entity.MediaFileDirectory;

import java.util.ArrayList;
import java.util.List;

public class MediaStoreHelper {
    /**
     * Loader id for the photo query and also the list position where the all-photos directory is
     * inserted; the video loader uses id 1, so both loaders can coexist in one activity's
     * LoaderManager.
     */
    public static final int INDEX_ALL_PHOTOS = 0;

    /**
     * initLoader reuses an existing loader with the same id, so a second call in the same activity
     * gets that loader's data and its new args are not used to build a loader.
     */
    public static void getPhotoDirs(FragmentActivity activity, Bundle args, PhotosResultCallback resultCallback) {
        activity.getSupportLoaderManager()
                .initLoader(INDEX_ALL_PHOTOS, args, new PhotoDirLoaderCallbacks(activity, resultCallback));
    }

    public static void getVideoDirs(FragmentActivity activity, Bundle args, VideoResultCallback resultCallback) {
        activity.getSupportLoaderManager()
                .initLoader(1, args, new VideoDirLoaderCallbacks(activity, resultCallback));
    }

    private static class PhotoDirLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        private Context context;
        private PhotosResultCallback resultCallback;

        public PhotoDirLoaderCallbacks(Context context, PhotosResultCallback resultCallback) {
            this.context = context;
            this.resultCallback = resultCallback;
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // The "SHOW_GIF" flag defaults to false when the bundle lacks it, but the bundle
            // itself must be non-null here.
            return new PhotoDirectoryLoader(context, args.getBoolean("SHOW_GIF", false));
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // A null cursor is reported as a null list, unlike a cursor with no rows, which yields
            // an empty list.
            if (data == null) {
                if (resultCallback != null)
                    resultCallback.onResultCallback(null);
                return;
            }

            List<MediaFileDirectory> directories = new ArrayList<>();
            // Synthetic directory that collects every accepted image across all buckets, with the
            // fixed id "ALL" and a localized name.
            MediaFileDirectory directory = new MediaFileDirectory();
            directory.setType(MediaFile.photo);
            directory.setName(context.getString(R.string.__picker_all_image));
            directory.setId("ALL");

            if (data.moveToFirst()) {
                do {
                    int picId = data.getInt(data.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID));
                    String id = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
                    String name = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                    String path = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    long size = data.getInt(data.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));


                    // Rows with no size, no path, or a path containing ks_media_upload are left
                    // out of both the bucket entry and the all-photos directory.
                    if (size < 1 || path == null || path.contains("ks_media_upload")) {
                        continue;
                    }


                    // Fresh candidate used as a lookup key; whether it matches an earlier bucket
                    // is decided by MediaFileDirectory's own equality.
                    MediaFileDirectory photoDir = new MediaFileDirectory();
                    photoDir.setId(id);
                    photoDir.setName(name);
                    photoDir.setType(MediaFile.photo);

                    // The first accepted image of a bucket sets that bucket's cover and date
                    // added, so both follow the cursor's row order; later images are only appended
                    // to the existing entry.
                    if (!directories.contains(photoDir)) {
                        photoDir.setCoverPath(path);
                        photoDir.addMediaFile(picId, path, "", 0, 0, size);
                        photoDir.setDateAdded(data.getLong(data.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_ADDED)));
                        directories.add(photoDir);
                    } else {
                        directories.get(directories.indexOf(photoDir)).addMediaFile(picId, path, "", 0, 0, size);
                    }
                    directory.addMediaFile(picId, path, "", 0, 0, size);
                } while (data.moveToNext());

                // The all-photos cover is the first accepted image; if every row was filtered out,
                // the directory gets no cover but is still added.
                if (directory.getMediaFilePaths().size() > 0) {
                    directory.setCoverPath(directory.getMediaFilePaths().get(0));
                }
                // Example: accepted images a1 and a2 in bucket A and b1 in bucket B give
                // [ALL(a1,a2,b1), A(a1,a2), B(b1)] when same-bucket entries compare equal.
                directories.add(INDEX_ALL_PHOTOS, directory);
            }
            if (resultCallback != null)
                resultCallback.onResultCallback(directories);

        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    }

    private static class VideoDirLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        private Context context;
        private VideoResultCallback resultCallback;

        public VideoDirLoaderCallbacks(Context context, VideoResultCallback resultCallback) {
            this.context = context;
            this.resultCallback = resultCallback;
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            return new VideoDirectoryLoader(context, args.getBoolean("SHOW_GIF", false));
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            if (data == null) {
                if (resultCallback != null)
                    resultCallback.onResultCallback(null);
                return;
            }

            List<MediaFileDirectory> mediaFileDirectories = new ArrayList<>();
            MediaFileDirectory videoDir = new MediaFileDirectory();
            videoDir.setType(MediaFile.video);
            videoDir.setName(context.getString(R.string.__picker_all_video));
            videoDir.setId("ALL");

            String[] columns = {MediaStore.Video.Thumbnails.DATA,
                    MediaStore.Video.Thumbnails.VIDEO_ID};
            if (data.moveToFirst()) {
                do {
                    int id = data.getInt(data.getColumnIndex(MediaStore.Video.Media._ID));
                    // Duration is read as an int and widened; the filter below drops rows whose
                    // duration is under 1.
                    long duration = data.getInt(data.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                    String path = data.getString(data.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    long size = data.getLong(data.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));

                    // skips non-mp4 files, uploads and paths with non-ASCII characters
                    if (duration < 1 || size <= 0 || path == null || !path.toLowerCase().endsWith(".mp4") || path.contains("ks_media_upload") || path.getBytes().length != path.length()) {
                        continue;
                    }

                    String bucket_display_name = data.getString(data.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));

                    MediaFileDirectory mediaFileDir = new MediaFileDirectory();
                    // Each video entry uses the video's own _ID as its directory id and the bucket
                    // display name as its label.
                    mediaFileDir.setId(String.valueOf(id));
                    mediaFileDir.setName(bucket_display_name);
                    mediaFileDir.setType(MediaFile.video);


                    if (!mediaFileDirectories.contains(mediaFileDir)) {
                        mediaFileDir.setCoverPath(path);
                        mediaFileDir.addMediaFile(id, path, "", duration, 1, size);
                        mediaFileDirectories.add(mediaFileDir);
                    } else {
                        mediaFileDirectories.get(mediaFileDirectories.indexOf(mediaFileDir)).addMediaFile(id, path, "", duration, 1, size);
                    }
                    videoDir.addMediaFile(id, path, "", duration, 1, size);
                } while (data.moveToNext());
                // The all-videos cover is the first accepted video in cursor order; it stays unset
                // when no row passed the filter.
                if (videoDir.getMediaFilePaths().size() > 0) {
                    videoDir.setCoverPath(videoDir.getMediaFilePaths().get(0));
                }
                // The all-videos directory is inserted at position 0, but only when the cursor had
                // at least one row.
                mediaFileDirectories.add(0, videoDir);
            }

            if (resultCallback != null)
                resultCallback.onResultCallback(mediaFileDirectories);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    }

    /**
     * The list passed here is null for a null cursor and otherwise may be empty.
     */
    public interface PhotosResultCallback {
        void onResultCallback(List<MediaFileDirectory> directories);
    }

    public interface VideoResultCallback {
        void onResultCallback(List<MediaFileDirectory> dirs);
    }
}
