package com.ks.kaishustory.request;

import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads the width and height of a picture on the network without loading the whole picture.
 * Blocking: to be called off the main thread.
 */
public class ShoppingImageSizeRequest {

    private ShoppingImageSizeRequest() {
    }

    /** {width, height} of the picture, or null when it cannot be read. */
    public static int[] getImageSize(String imageUrl) {
        if (imageUrl == null || imageUrl.isEmpty()) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(in, null, options);
                if (options.outWidth <= 0 || options.outHeight <= 0) {
                    return null;
                }
                return new int[]{options.outWidth, options.outHeight};
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
