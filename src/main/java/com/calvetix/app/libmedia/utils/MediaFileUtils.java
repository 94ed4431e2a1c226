/*
 * Finds or creates the app's upload and video folders, preferring app-specific external storage
 * and falling back to internal storage. It also has helpers to test, delete, write and copy files,
 * and to grab and save a video frame. I/O errors are printed and end as false, null or no effect
 * rather than being thrown, so callers must check the result or the file afterwards.
 */
package com.calvetix.app.libmedia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * File helpers of the media library: the app's folders for uploads and videos, copies, thumbnails.
 */
public class MediaFileUtils {
    private static final String UPLOAD_DIR = "ks_media_upload";
    private static final String VIDEO_DIR = "ks_media_video";

    /** the folder that files to upload are written to, ending with a separator */
    public static String getUploadSavePath(Context context) {
        return getDir(context, UPLOAD_DIR);
    }

    /** the folder that recorded videos are written to, ending with a separator */
    public static String getVideoSavePath(Context context) {
        return getDir(context, VIDEO_DIR);
    }

    private static String getDir(Context context, String name) {
        // getExternalFilesDir returns null when external storage is not available. The internal
        // files folder is used in that case.
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The trailing separator lets callers append a file name directly; a base of "/x/files"
        // gives "/x/files/ks_media_video/".
        return dir.getAbsolutePath() + File.separator;
    }

    public static boolean fileIsExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return new File(path).exists();
    }

    /** deletes a file, or a folder with everything in it */
    public static void delteFiles(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            // listFiles returns null on an I/O error. Children are deleted first because
            // File.delete fails on a folder that is not empty.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delteFiles(child);
                }
            }
        }
        // The result of delete is ignored, so a file that cannot be removed stays without notice.
        file.delete();
    }

    public static void writeFileToSDCard(byte[] buffer, File file, boolean append, boolean autoLineFeed) {
        if (buffer == null || file == null) {
            return;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            // With append true the buffer is added to the end of an existing file; with false the
            // file's contents are replaced.
            out = new FileOutputStream(file, append);
            out.write(buffer);
            if (autoLineFeed) {
                // Adds a CR LF line ending after the buffer.
                out.write("\r\n".getBytes());
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean fileCopyWithFileChannel(File src, File dest) {
        FileChannel in = null;
        FileChannel out = null;
        try {
            in = new FileInputStream(src).getChannel();
            out = new FileOutputStream(dest).getChannel();
            // Copies from position 0 for the full source size in one transferTo call;
            // FileOutputStream creates dest or truncates it first.
            in.transferTo(0, in.size(), out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** the video's frame that the phone's decoder gives, at most 512 pixels wide or high (the mini kind's size), or null */
    public static Bitmap createVideoThumbnail(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // A negative time lets the retriever return any frame it considers representative
            // instead of the frame at a fixed time.
            Bitmap frame = retriever.getFrameAtTime(-1);
            int longest = frame == null ? 0 : Math.max(frame.getWidth(), frame.getHeight());
            // Scales by the longer side while keeping the ratio. A 1920x1080 frame becomes
            // 1920*512/1920 = 512 by 1080*512/1920 = 288. A null frame gives longest 0 and is
            // returned as null.
            if (longest > 512) {
                frame = Bitmap.createScaledBitmap(frame, frame.getWidth() * 512 / longest, frame.getHeight() * 512 / longest, true);
            }
            return frame;
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    public static void saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // Always writes JPEG at quality 90, whatever the path's extension; the result of
            // compress is ignored.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
