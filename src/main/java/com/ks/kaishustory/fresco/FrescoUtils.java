/*
 * Static helpers that show images in a SimpleDraweeView through Fresco and fetch decoded bitmaps.
 * mustInit must run first, because the other helpers use Fresco's static pipeline and controller
 * builder; it also sets sResBaseUri, the prefix that bindFrescoFromResource joins to a resource
 * id. The gif binders share bindAnimated, and their AddTag forms keep the last source in the
 * view's tag so that a repeated bind is skipped. getBitmap hands a copy of the decoded bitmap to
 * an ImageListener.
 */
package com.ks.kaishustory.fresco;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Images through Fresco: local resources, gifs from the assets or an address, and bitmaps.
 */
public class FrescoUtils {
    /** Address prefix of the app's resources, "res://package/". */
    private static String sResBaseUri = "res://com.ks.kaishustory/";

    /**
     * Callback of getBitmap; onFail receives the cause, including an IllegalArgumentException when
     * the address is empty.
     */
    public interface ImageListener<T> {
        void onSuccess(T data);

        void onFail(Throwable throwable);
    }

    /**
     * Starts Fresco once; resBaseUri is the prefix of the app's resource addresses.
     */
    public static void mustInit(Context context, String resBaseUri) {
        if (!TextUtils.isEmpty(resBaseUri)) {
            sResBaseUri = resBaseUri.endsWith("/") ? resBaseUri : resBaseUri + "/";
        }
        // This check makes a repeated call skip a second initialize; the application context keeps
        // no activity held by the pipeline.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(context.getApplicationContext(), ImagePipelineConfig.newBuilder(context.getApplicationContext())
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
        }
    }

    public static void bindFrescoFromResource(SimpleDraweeView view, int resId) {
        if (view == null) {
            return;
        }
        view.setImageURI(Uri.parse(sResBaseUri + resId));
    }

    /**
     * An image from an address; nothing is shown when the address is empty.
     */
    public static void bindFrescoWithFail(SimpleDraweeView view, String url) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            // The URI is cleared rather than returning early, because otherwise the view would
            // keep showing its previous image.
            view.setImageURI((Uri) null);
            return;
        }
        view.setImageURI(Uri.parse(url));
    }

    /**
     * Builds a controller that plays animations once loaded; passing the old controller lets
     * Fresco reuse it. Callers check view for null, and this method does not.
     */
    private static void bindAnimated(SimpleDraweeView view, Uri uri) {
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .setOldController(view.getController())
                .build();
        view.setController(controller);
    }

    /**
     * A gif of the assets, by its name without ".gif".
     */
    public static void bindGifFromAsset(SimpleDraweeView view, String assetName) {
        if (view == null || TextUtils.isEmpty(assetName)) {
            return;
        }
        bindAnimated(view, Uri.parse("asset:///" + assetName + ".gif"));
    }

    /**
     * Like bindGifFromAsset, and does nothing when the view already shows that gif (kept as the
     * view's tag under tagKey).
     */
    public static void bindGifFromAssetAddTag(int tagKey, SimpleDraweeView view, String assetName) {
        if (view == null || TextUtils.isEmpty(assetName)) {
            return;
        }
        // getTag returns an Object, and String.equals is false for null or any other value, so
        // only the same name as last time skips the rebind.
        if (assetName.equals(view.getTag(tagKey))) {
            return;
        }
        // The tag is set before binding, so a call made while the gif is still loading already
        // sees it.
        view.setTag(tagKey, assetName);
        bindGifFromAsset(view, assetName);
    }

    /**
     * A gif (or still image) from an address, playing.
     */
    public static void bindGifFromResourceNew(SimpleDraweeView view, String url) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        bindAnimated(view, Uri.parse(url));
    }

    /**
     * The same tag check as bindGifFromAssetAddTag, but for addresses: the same url twice in a row
     * binds once, and an empty url leaves the tag and the image untouched.
     */
    public static void bindGifFromResourceNewAddTag(int tagKey, SimpleDraweeView view, String url) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (url.equals(view.getTag(tagKey))) {
            return;
        }
        view.setTag(tagKey, url);
        bindGifFromResourceNew(view, url);
    }

    /**
     * Alias of bindGifFromResourceNew, with the same null and empty checks.
     */
    public static void bindgifFromResource(SimpleDraweeView view, String url) {
        bindGifFromResourceNew(view, url);
    }

    /**
     * Loads the image of an address as a bitmap; the listener is called on the main thread.
     */
    public static void getBitmap(Context context, String url, final ImageListener<Bitmap> listener) {
        // An empty address fails at once, on the caller's thread, without touching the pipeline.
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onFail(new IllegalArgumentException("empty image url"));
            }
            return;
        }
        ImageRequest request = ImageRequest.fromUri(url);
        // Requests a fully decoded image; context is passed as the caller context that Fresco
        // attaches to the request.
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(request, context);
        // BaseBitmapDataSubscriber passes a bitmap only when the decoded image is a bitmap, and
        // null otherwise, which leads to the "no bitmap" failure below.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // The listener is checked here rather than before the fetch, so with a null
                // listener the image is still fetched.
                if (listener == null) {
                    return;
                }
                if (bitmap != null) {
                    // Fresco releases its bitmap after this callback returns, so a copy is handed
                    // on; a null config falls back to ARGB_8888, and false makes the copy
                    // immutable.
                    listener.onSuccess(bitmap.copy(bitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : bitmap.getConfig(), false));
                } else {
                    listener.onFail(new IllegalStateException("no bitmap"));
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> ds) {
                if (listener != null) {
                    // Passes on the pipeline's error as the failure cause.
                    listener.onFail(ds.getFailureCause());
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }
}
