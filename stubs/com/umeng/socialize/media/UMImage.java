// Stand-in for the Umeng share SDK media types (com.umeng.socialize.media), which the registry does not serve.
// They only carry the content that ShareAction hands to the target app.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage extends BaseMediaObject {
    public enum CompressStyle {
        SCALE,
        QUALITY
    }

    public CompressStyle compressStyle = CompressStyle.SCALE;

    private final Context context;
    private final Object source;

    public UMImage(Context context, String url) {
        this.context = context;
        this.source = url;
        this.mText = url;
    }

    public UMImage(Context context, int resId) {
        this.context = context;
        this.source = resId;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.context = context;
        this.source = bitmap;
    }

    public UMImage(Context context, File file) {
        this.context = context;
        this.source = file;
    }

    public UMImage(Context context, byte[] data) {
        this.context = context;
        this.source = data;
    }

    /** The image as given: a URL, a resource id, a Bitmap, a File or bytes. */
    public Object getSource() {
        return source;
    }
}
