/*
 * Fresco image view that, when built from XML attributes, fixes its height to its width by a set
 * aspect ratio, and skips reloading a Uri it already shows. setImageURI(Uri) remembers the last
 * accepted Uri for getImageURI; the String overload goes straight to the parent and leaves that
 * record unchanged.
 */
package com.ks.kaishustory.homepage.widgets;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

public class FixedProportionDraweeView extends SimpleDraweeView {
    private Uri uri ;

    public FixedProportionDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public FixedProportionDraweeView(Context context) {
        super(context);
    }

    public FixedProportionDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor sets the ratio; the other constructors keep the parent's default
        // sizing.
        this.setAspectRatio(1.12443778f);
    }

    public FixedProportionDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FixedProportionDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    public void setImageURI(Uri uri) {
        if(uri == null){
            return;
        }

        // Uris are compared by their string form, so an equal address keeps the current image
        // without a reload, and a null argument is dropped above without clearing the record.
        if(this.uri == null || !uri.toString().equals(this.uri.toString())){
            this.uri = uri;
            super.setImageURI(uri);
        }
    }

    @Override
    public void setImageURI(@Nullable String uriString) {
        super.setImageURI(uriString);
    }

    public Uri getImageURI(){
        return this.uri;
    }

}
