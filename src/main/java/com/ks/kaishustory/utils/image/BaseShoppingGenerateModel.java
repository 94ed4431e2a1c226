/*
 * Subclasses build the content to share, and the base class draws it into an ARGB bitmap that goes
 * back to the caller through the manager's listener.
 */
package com.ks.kaishustory.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

/**
 * A share picture drawn from a view: the model inflates and fills its view (startPrepare), then
 * calls prepared, which draws the view into a bitmap at the root's width.
 */
public abstract class BaseShoppingGenerateModel {
    protected final Context mContext;
    protected final ViewGroup mRootView;

    public BaseShoppingGenerateModel(ViewGroup root) {
        mRootView = root;
        // The context comes from the root, so the root must be non-null when the model is built.
        mContext = root.getContext();
    }

    /**
     * May finish later, for example after loading pictures, but must then call prepared with the
     * same listener. Any exception thrown here is turned into onGenerateFinished(e, null) by the
     * manager.
     */
    protected abstract void startPrepare(ShoppingGeneratePictureManager.OnGenerateListener listener) throws Exception;

    public abstract View getView();

    protected void prepared(ShoppingGeneratePictureManager.OnGenerateListener listener) {
        View view = getView();
        if (view == null) {
            if (listener != null) {
                listener.onGenerateFinished(new IllegalStateException("no view to draw"), null);
            }
            return;
        }
        // A root that hasn't been laid out yet has width 0, so the screen width is used instead.
        int width = mRootView.getWidth() > 0 ? mRootView.getWidth() : mContext.getResources().getDisplayMetrics().widthPixels;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Both sides are at least 1 because createBitmap rejects a zero size; a view that measures
        // empty gives a 1×1 bitmap.
        int height = Math.max(1, view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        if (listener != null) {
            listener.onGenerateFinished(null, bitmap);
        }
    }
}
