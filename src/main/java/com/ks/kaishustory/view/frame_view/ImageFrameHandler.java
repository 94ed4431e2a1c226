package com.ks.kaishustory.view.frame_view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

/**
 * Plays a frame animation: it decodes the frames (drawable resource ids, in order) one after the
 * other at the given frames per second and hands each to its OnImageLoadListener (the
 * ImageFrameCustomView that shows it). Decoded frames can be kept in an LRU cache so a looping
 * animation decodes each frame once. Built with ResourceHandlerBuilder.
 */
public class ImageFrameHandler {

    public interface OnImageLoadListener {
        void onImageLoad(BitmapDrawable drawable);

        void onPlayFinish();
    }

    private final Resources mResources;
    private final int[] mResArray;
    private final int mFps;
    private final boolean mLoop;
    private final LruCache<Integer, Bitmap> mLruCache;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnImageLoadListener mListener;
    private int mIndex;
    private boolean mRunning;

    private final Runnable mFrameTask = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            if (mIndex >= mResArray.length) {
                if (!mLoop) {
                    mRunning = false;
                    if (mListener != null) {
                        mListener.onPlayFinish();
                    }
                    return;
                }
                mIndex = 0;
            }
            Bitmap bitmap = loadFrame(mResArray[mIndex]);
            mIndex++;
            if (bitmap != null && mListener != null) {
                mListener.onImageLoad(new BitmapDrawable(mResources, bitmap));
            }
            mHandler.postDelayed(this, 1000L / mFps);
        }
    };

    private ImageFrameHandler(ResourceHandlerBuilder builder) {
        this.mResources = builder.resources;
        this.mResArray = builder.resArray != null ? builder.resArray : new int[0];
        this.mFps = builder.fps > 0 ? builder.fps : 30;
        this.mLoop = builder.loop;
        if (builder.openLruCache) {
            int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
            mLruCache = new LruCache<Integer, Bitmap>(cacheSize) {
                @Override
                protected int sizeOf(Integer key, Bitmap value) {
                    return value.getByteCount();
                }
            };
        } else {
            mLruCache = null;
        }
    }

    private Bitmap loadFrame(int resId) {
        if (resId == -1 || mResources == null) {
            return null;
        }
        Bitmap bitmap = mLruCache != null ? mLruCache.get(resId) : null;
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(mResources, resId);
            if (bitmap != null && mLruCache != null) {
                mLruCache.put(resId, bitmap);
            }
        }
        return bitmap;
    }

    public void setOnImageLoaderListener(OnImageLoadListener listener) {
        this.mListener = listener;
    }

    /** Runs the frames from where they were paused (from the first after stop). */
    public void start() {
        if (mRunning || mResArray.length == 0) {
            return;
        }
        mRunning = true;
        mHandler.post(mFrameTask);
    }

    /** Holds the current frame. */
    public void pause() {
        mRunning = false;
        mHandler.removeCallbacks(mFrameTask);
    }

    /** Ends the animation and frees the cached frames. */
    public void stop() {
        pause();
        mIndex = 0;
        if (mLruCache != null) {
            mLruCache.evictAll();
        }
    }

    public boolean isRunning() {
        return mRunning;
    }

    /** Frames from drawable resources, ids in play order (an id of -1 is skipped). */
    public static class ResourceHandlerBuilder {
        private final Resources resources;
        private final int[] resArray;
        private int fps = 30;
        private boolean loop;
        private boolean openLruCache;

        public ResourceHandlerBuilder(Resources resources, int[] resArray) {
            this.resources = resources;
            this.resArray = resArray;
        }

        public ResourceHandlerBuilder setFps(int fps) {
            this.fps = fps;
            return this;
        }

        public ResourceHandlerBuilder setLoop(boolean loop) {
            this.loop = loop;
            return this;
        }

        public ResourceHandlerBuilder openLruCache(boolean openLruCache) {
            this.openLruCache = openLruCache;
            return this;
        }

        public ImageFrameHandler build() {
            return new ImageFrameHandler(this);
        }
    }
}
