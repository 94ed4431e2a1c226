/*
 * Shows a tag item as one square image inside a relative layout. The image can be sized to a fixed
 * pixel value or to a random 75 to 89 dp, and can be loaded from a string URI, a Uri or a bitmap.
 */
package com.ks.kaishustory.homepage.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.utils.ScreenUtil;

import java.util.Random;

public class TagItemComposeView extends RelativeLayout {

    private SimpleDraweeView sdv_bg;

    private boolean isChceked;
    private int viewWidth;

    public TagItemComposeView(Context context) {
        this(context, null);
    }

    public TagItemComposeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagItemComposeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_tag_composeview, this);
        sdv_bg = view.findViewById(R.id.sdv_bg);
    }

    /**
     * 设置随机大小
     */
    public void setBgImageRandomSize() {
        // A new Random is made on each call; nextInt(15) returns 0 to 14, so adding 75 gives 75 to
        // 89 dp before conversion to pixels.
        Random random = new Random();
        //生成 75 ~ 89随机大小
        int dpValue = random.nextInt(15) + 75;
        viewWidth = ScreenUtil.dp2px(dpValue);
        setBgImageSize(viewWidth);
    }

    /**
     * Returns 0 unless setBgImageRandomSize has run, because setBgImageSize on its own does not
     * update viewWidth.
     */
    public int getViewWidth() {
        return viewWidth;
    }

    /**
     * 设置size
     *
     * @param size
     */
    public void setBgImageSize(int size) {
        // Size is in pixels and is used for both width and height, so the image is always square.
        ViewGroup.LayoutParams layoutParams = sdv_bg.getLayoutParams();
        layoutParams.height = size;
        layoutParams.width = size;
        sdv_bg.setLayoutParams(layoutParams);
    }

    /**
     * 设置图片
     *
     * @param imageId
     */
    public void setImageBg(String imageId) {
        // The string is passed straight to the drawee view as a URI string.
        sdv_bg.setImageURI(imageId);
    }

    public void setImageBitmap(Bitmap bitmap){
        sdv_bg.setImageBitmap(bitmap);
    }

    public void setImageBg(Uri uri){
        sdv_bg.setImageURI(uri);
    }
}
