package com.ks.kaishustory.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.video.MultiSampleVideo;

/**
 * The video area at the top of a product page: a cover picture under the list video player, and a
 * short tip text over its lower edge. It is as high as it is wide when square, else 16:9.
 */
public class VideoHeaderView extends FrameLayout {

    private final boolean mSquare;
    private final SimpleDraweeView mCoverImageView;
    private final MultiSampleVideo mVideoPlayer;
    private final TextView mVideoPlayText;

    public VideoHeaderView(Context context, boolean square) {
        super(context);
        this.mSquare = square;
        mCoverImageView = new SimpleDraweeView(context);
        addView(mCoverImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mVideoPlayer = new MultiSampleVideo(context);
        addView(mVideoPlayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mVideoPlayText = new TextView(context);
        mVideoPlayText.setTextColor(Color.WHITE);
        mVideoPlayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mVideoPlayText.setVisibility(GONE);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        textParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        addView(mVideoPlayText, textParams);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = mSquare ? width : width * 9 / 16;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public MultiSampleVideo getVideoPlayer() {
        return mVideoPlayer;
    }

    public SimpleDraweeView getCoverImageView() {
        return mCoverImageView;
    }

    public void setVideoPlayText(String text) {
        mVideoPlayText.setText(text);
        mVideoPlayText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /** The key of the player's own video manager (see CustomManager). */
    public String getKey() {
        return mVideoPlayer.getKey();
    }
}
