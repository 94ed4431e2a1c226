/*
 * Shows one picked video as a square thumbnail with a delete icon and reports taps to a single
 * registered callback. The constructor measures the display and sets the square side to a third of
 * its width before initView inflates the layout and sizes the container. Taps on the delete icon
 * and on the thumbnail go to the callback's two methods. The attached media file is only stored
 * for callers to read back; the view itself never displays or uses it.
 */
package com.ks.kaishustory.coursepage.widgets;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.coursepage.R;
import com.calvetix.app.libmedia.entity.MediaFile;

public class PublishVideoPreview extends FrameLayout {
    private Context mContext;
    private SimpleDraweeView simpleDraweeView;
    private ImageView ivDelete;
    private ImageView ivVideoIcon;
    private RelativeLayout relativeLayout;
    private MediaFile mediaFile;
    private DisplayMetrics displayMetrics;
    private int imageHeight;
    private VideoPreviewClick mVideoPreviewClick;
    public PublishVideoPreview(@NonNull Context context) {
        this(context,null);
    }

    public PublishVideoPreview(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Must be set before initView, which uses it for the container size; a 1080px-wide display
        // gives a 360px square.
        imageHeight = displayMetrics.widthPixels/3;
        initView(context);
    }

    private void initView(Context context) {

        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.publish_video_preview_layout,this,true);
        simpleDraweeView = findViewById(R.id.iv_video_preview);
        ivDelete = findViewById(R.id.ivDelete);
        ivVideoIcon = findViewById(R.id.ivVideoIcon);
        relativeLayout = findViewById(R.id.rlLayout);
        // Replaces the container's layout params with a fixed imageHeight by imageHeight square,
        // overriding any size from the layout file.
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(imageHeight,imageHeight));
        ivDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is read at tap time and a null callback is ignored, so it can be
                // registered any time after construction.
                if(null!=mVideoPreviewClick){
                    mVideoPreviewClick.onClickDelete();
                }
            }
        });
        simpleDraweeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=mVideoPreviewClick){
                    mVideoPreviewClick.onClickPreview();
                }
            }
        });

    }

    public void setImageUri(Uri uri){
        simpleDraweeView.setImageURI(uri);
    }

    public void setOnVideoPreivewClickListener(VideoPreviewClick videoPreviewClick){
        mVideoPreviewClick = videoPreviewClick;
    }

    /**
     * Only stored; set it alongside setImageUri so callers can later tell which file this preview
     * shows.
     */
    public void setMediaFile(MediaFile mediaFile){
        this.mediaFile = mediaFile;
    }

    public MediaFile getMediaFile(){
        return mediaFile;
    }

    /**
     * Callback for the two tappable parts: onClickDelete for the delete icon and onClickPreview
     * for the thumbnail.
     */
    public interface VideoPreviewClick{
        public void onClickDelete();
        public void onClickPreview();
    }


}
