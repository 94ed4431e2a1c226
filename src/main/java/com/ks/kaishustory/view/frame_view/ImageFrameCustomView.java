package com.ks.kaishustory.view.frame_view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView that shows the frames of an ImageFrameHandler. startImageFrame attaches the handler
 * (stopping one attached before); the callers run and hold it with start()/pause() as playback
 * starts and pauses, and stop() it when the page goes.
 */
public class ImageFrameCustomView extends AppCompatImageView {

    private ImageFrameHandler imageFrameHandler;

    public ImageFrameCustomView(Context context) {
        super(context);
    }

    public ImageFrameCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageFrameCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startImageFrame(ImageFrameHandler handler) {
        if (imageFrameHandler != null && imageFrameHandler != handler) {
            imageFrameHandler.stop();
        }
        imageFrameHandler = handler;
        if (handler == null) {
            return;
        }
        handler.setOnImageLoaderListener(new ImageFrameHandler.OnImageLoadListener() {
            @Override
            public void onImageLoad(BitmapDrawable drawable) {
                setImageDrawable(drawable);
            }

            @Override
            public void onPlayFinish() {
            }
        });
    }

    public ImageFrameHandler getImageFrameHandler() {
        return imageFrameHandler;
    }

}
