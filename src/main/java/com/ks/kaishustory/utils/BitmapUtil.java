/*
 * Builds QR code bitmaps with zxing, rescales pictures, shrinks them to a share-size JPEG, and
 * saves them either through MediaStore or as a file in the app's pictures folder. The methods
 * share no state beyond the size-limit constant. The saving methods swallow errors and report the
 * outcome through a return value or a toast.
 */
package com.ks.kaishustory.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Pictures: QR codes, scaling, compressing and saving to the phone's gallery.
 */
public class BitmapUtil {
    /**
     * Limit in whole kilobytes, compared after integer division. JPEG output below 101 × 1024
     * bytes, up to 103423 bytes, therefore passes.
     */
    private static final int MAX_SHARE_KB = 100;

    public static Bitmap createQRImage(String content, int size, int margin) {
        // The default dot color is black.
        return createQRImage(content, size, margin, Color.BLACK);
    }

    /**
     * A square QR code of the text; margin in modules (negative: zxing's default), dots in color on
     * white.
     */
    public static Bitmap createQRImage(String content, int size, int margin, int color) {
        // Null comes back for empty content, a non-positive size, or an encoding error, so callers
        // must check for null.
        if (content == null || content.length() == 0 || size <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // Non-ASCII text such as Chinese is encoded as UTF-8 bytes inside the code.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            if (margin >= 0) {
                hints.put(EncodeHintType.MARGIN, margin);
            }
            // The writer scales the matrix to exactly size by size, so each bitmap pixel reads one
            // matrix cell.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Row-major layout: with size 80, pixel (x=3, y=2) lands at index 2*80+3 =
                    // 163.
                    pixels[y * size + x] = matrix.get(x, y) ? color : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The picture as a JPEG of at most about 100 KB (for sharing), read back as a bitmap.
     */
    public static Bitmap ImageCompress(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality steps down by 10 from 100 and the last try is at 10, so the result may still
        // exceed the limit. For example, 250 KB at 100, then 150 KB at 90, then 95 KB at 80 stops
        // at quality 80.
        while (baos.toByteArray().length / 1024 > MAX_SHARE_KB && quality > 10) {
            // Resetting makes each attempt replace the previous bytes instead of appending to
            // them.
            baos.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        // The decoded bitmap keeps the original pixel dimensions; only the encoded byte size was
        // limited.
        return android.graphics.BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
    }

    /**
     * The picture scaled to newWidth x newHeight.
     */
    public static Bitmap zoomImage(Bitmap bitmap, double newWidth, double newHeight) {
        Matrix matrix = new Matrix();
        // Width and height scale independently, so aspect ratio is not kept. For example, 200x100
        // to 100x100 gives factors 0.5 and 1.0.
        matrix.postScale((float) (newWidth / bitmap.getWidth()), (float) (newHeight / bitmap.getHeight()));
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Adds the picture to the gallery through the media store; true when written.
     */
    public static boolean addImageToGallery(Context context, Bitmap bitmap) {
        ContentValues values = new ContentValues();
        // The display name comes from the current millisecond time.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // A null uri means the media store created no row, so nothing is written.
            if (uri == null) {
                return false;
            }
            OutputStream out = context.getContentResolver().openOutputStream(uri);
            if (out == null) {
                return false;
            }
            try {
                // The result is whatever compress reports, and the stream is closed whether or not
                // it succeeds.
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void saveImageToGallery(Context context, Bitmap bmp) {
        saveImageToGallery(context, bmp, System.currentTimeMillis() + ".jpg");
    }

    /**
     * Writes the picture to the pictures folder under that name and tells the gallery; a toast
     * tells the result.
     */
    public static void saveImageToGallery(Context context, Bitmap bmp, String fileName) {
        // Uses the app-specific external pictures folder, falling back to internal files when
        // external storage is unavailable.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
            // The scan broadcast asks the media scanner to index the new file.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            // The success toast appears only after the write and the broadcast; an IOException
            // shows the save-error toast instead.
            ToastUtil.showMessage("图片已保存到相册");
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.tipSaveException();
        }
    }
}
