// Stand-in for Like Button (com.like, jd-alexander): not served by Maven Central (JitPack/JCenter only).
package com.like;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A toggle icon: a tap flips it between liked and unliked, shows the matching drawable and tells
 * the OnLikeListener. The drawables come from setLikeDrawableRes/setUnlikeDrawableRes or the
 * layout attributes like_drawable and unlike_drawable.
 */
public class LikeButton extends FrameLayout implements View.OnClickListener {
    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";

    private final ImageView icon;
    private int likeDrawableRes;
    private int unlikeDrawableRes;
    private boolean isChecked;
    private boolean isEnabled = true;
    private OnLikeListener likeListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        icon = new ImageView(context);
        addView(icon, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        if (attrs != null) {
            likeDrawableRes = attrs.getAttributeResourceValue(RES_AUTO, "like_drawable", 0);
            unlikeDrawableRes = attrs.getAttributeResourceValue(RES_AUTO, "unlike_drawable", 0);
            isChecked = attrs.getAttributeBooleanValue(RES_AUTO, "liked", false);
            isEnabled = attrs.getAttributeBooleanValue(RES_AUTO, "is_enabled", true);
        }
        setOnClickListener(this);
        refresh();
    }

    @Override
    public void onClick(View v) {
        if (!isEnabled) {
            return;
        }
        // A tap only flips the state and swaps the drawable here; the library's LikeButton also
        // plays its circle-and-dots animation when the state turns to liked.
        isChecked = !isChecked;
        refresh();
        if (likeListener != null) {
            if (isChecked) {
                likeListener.liked(this);
            } else {
                likeListener.unLiked(this);
            }
        }
    }

    private void refresh() {
        int res = isChecked ? likeDrawableRes : unlikeDrawableRes;
        if (res != 0) {
            icon.setImageResource(res);
        } else {
            icon.setImageDrawable(null);
        }
    }

    public void setOnLikeListener(OnLikeListener likeListener) {
        this.likeListener = likeListener;
    }

    public void setLiked(Boolean status) {
        isChecked = status != null && status;
        refresh();
    }

    public boolean isLiked() {
        return isChecked;
    }

    public void setLikeDrawableRes(int resId) {
        likeDrawableRes = resId;
        refresh();
    }

    public void setUnlikeDrawableRes(int resId) {
        unlikeDrawableRes = resId;
        refresh();
    }

    @Override
    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
        super.setEnabled(enabled);
    }
}
