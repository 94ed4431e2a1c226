/*
 * Extends Fresco's SimpleDraweeView so that the view's aspect ratio follows whatever image it
 * loads. setImageURI builds a pipeline controller that carries a listener. On both intermediate
 * and final images, the listener sets the aspect ratio to the image's width over height, so the
 * view resizes as soon as a first image arrives.
 */
package com.ks.kaishustory.coursepage.widgets;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * 自适应大小图片控件
 * 封装了sdk 里的方法
 */
public class WrapContentDraweeView extends SimpleDraweeView {
    public WrapContentDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public WrapContentDraweeView(Context context) {
        super(context);
    }

    public WrapContentDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapContentDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WrapContentDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * One listener per view, reused by every load started through setImageURI.
     */
    private final ControllerListener listener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
            updateViewSize(imageInfo);
        }

        @Override
        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
            updateViewSize(imageInfo);
        }
    };

    @Override
    public void setImageURI(Uri uri, Object callerContext) {
        // The cast assumes Fresco was initialized with the image pipeline backend. Passing the old
        // controller lets Fresco reuse it instead of building a new one.
        PipelineDraweeControllerBuilder builder =  (PipelineDraweeControllerBuilder) getControllerBuilder();
        DraweeController controller = builder.setControllerListener(listener)
                .setCallerContext(callerContext)
                .setUri(uri)
                .setOldController(getController()).build();
        setController(controller);
    }

    void updateViewSize(@Nullable ImageInfo imageInfo) {
        if (imageInfo != null) {
            // The ratio is width / height. For example, an 800x400 image gives 2.0, so a view of
            // fixed width takes half that width as its height.
            setAspectRatio((float) imageInfo.getWidth() / imageInfo.getHeight());
        }
    }

}
