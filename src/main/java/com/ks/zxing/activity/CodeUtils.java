/*
 * Builds a QR bitmap from text, optionally with a logo in its centre, and passes a layout id to
 * the scanning fragment through its arguments bundle under LAYOUT_ID. Both methods are static and
 * keep no state. createImage encodes the text into a bit matrix, copies it row by row into an ARGB
 * pixel array, wraps that in a bitmap and draws the scaled logo on top.
 */
package com.ks.zxing.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * QR codes: the scanning page's settings and callback, and making QR pictures.
 */
public class CodeUtils {
    /**
     * Bundle key that setFragmentArgs writes the layout id under; whatever reads the fragment's
     * arguments must use the same key.
     */
    public static final String LAYOUT_ID = "layout_id";

    /**
     * Reports one of two outcomes to its user: a bitmap with its decoded text, or a failure that
     * carries no data.
     */
    public interface AnalyzeCallback {
        void onAnalyzeSuccess(Bitmap bitmap, String result);

        void onAnalyzeFailed();
    }

    /**
     * The layout that the scanning fragment shows.
     */
    public static void setFragmentArgs(CaptureFragment captureFragment, int layoutId) {
        // A layout id of -1 means "no layout", so the fragment's arguments are left as they were.
        if (captureFragment == null || layoutId == -1) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(LAYOUT_ID, layoutId);
        // This replaces any earlier arguments bundle, and Android accepts it only before the
        // fragment's state is saved.
        captureFragment.setArguments(bundle);
    }

    /**
     * A QR picture of the text, black on white, the logo (if any) in its middle.
     */
    public static Bitmap createImage(String text, int w, int h, Bitmap logo) {
        // Empty text or a non-positive size gives null rather than an exception, so callers must
        // check the result.
        if (text == null || text.length() == 0 || w <= 0 || h <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H lets about 30% of the code be lost and still read, which leaves room for the
            // logo, which covers 1/25 of the area.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // Quiet zone of one module around the code instead of the writer's larger default, so
            // the modules fill more of the bitmap.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, w, h, hints);
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Row-major index: with w = 4, the module at x = 1, y = 2 lands at 2 * 4 + 1 =
                    // 9.
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            if (logo != null) {
                // Example: w = 500 and h = 400 give size 80, drawn with its corner at (210, 160),
                // so it is centred.
                int size = Math.min(w, h) / 5;
                Bitmap scaled = Bitmap.createScaledBitmap(logo, size, size, true);
                new Canvas(bitmap).drawBitmap(scaled, (w - size) / 2f, (h - size) / 2f, null);
            }
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
