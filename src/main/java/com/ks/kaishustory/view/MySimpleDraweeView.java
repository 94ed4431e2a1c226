/*
 * An image view that ignores null URIs and skips reloading when a Uri's string matches the last
 * one accepted, remembering that Uri for getImageURI. The String overload goes straight to the
 * base class and does not update the remembered Uri.
 */
package com.ks.kaishustory.view;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

public class MySimpleDraweeView extends SimpleDraweeView {

    private Uri uri;

    public MySimpleDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public MySimpleDraweeView(Context context) {
        super(context);
    }

    public MySimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MySimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setImageURI(Uri uri) {
        if (uri == null) {
            return;
        }
        // Comparison is by toString, so two Uri objects with the same text count as equal; setting
        // the same link twice starts only one load.
        if (this.uri == null || !uri.toString().equals(this.uri.toString())) {
            this.uri = uri;
            super.setImageURI(uri);
        }
    }

    @Override
    public void setImageURI(@Nullable String uriString) {
        super.setImageURI(uriString);
    }

    /**
     * Null until a non-null Uri has been accepted by setImageURI(Uri).
     */
    public Uri getImageURI() {
        return uri;
    }

}
