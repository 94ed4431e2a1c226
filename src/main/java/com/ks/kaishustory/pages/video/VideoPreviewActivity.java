/*
 * Full-screen pager that previews a list of local video files, with one player per page, and can
 * delete the video being shown. onCreate takes the list, a 1-based start position and a delete
 * flag from the intent bundle, and initView connects the ViewPager to VideoCheckAdapter. The
 * adapter builds a KSVideoPlayerView for each page and keeps it in an array by position. Page
 * changes, onPause and onResume pause or resume the player at mSelectPostion through that array.
 * Deleting removes the item, releases the players, posts a VideoPreviewDeleteEvent on EventBus and
 * closes the activity.
 */
package com.ks.kaishustory.pages.video;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.event.VideoPreviewDeleteEvent;
import com.ks.kaishustory.pages.photopicker.PictureViewPagerActivity;
import com.ks.kaishustory.pages.photopicker.utils.AndroidLifecycleUtils;
import com.ks.ks_base.R;
import com.calvetix.app.libmedia.entity.MediaFile;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * @description 视频播放类
 */
public class VideoPreviewActivity extends KSAbstractActivity implements ViewPager.OnPageChangeListener {

    private ImageView ivBack;
    private ImageView ivDelete;
    private TextView mCurrentPostion;
    private ViewPager vpVideo;
    /**
     * 1-based position from the intent, used only to pick the first page and set the first counter
     * text.
     */
    private int currentPosition;
    private ArrayList<MediaFile> videos;
    private VideoCheckAdapter videoCheckAdapter;
    private DialogPlus dialog;
    /**
     * 0-based index of the page last reported by onPageSelected. It starts at 0 and decides which
     * video delete, onPause and onResume act on.
     */
    private int mSelectPostion;
    public static final String MEDIA_FILE_DATA = "data";
    /**
     * When false, initView hides the delete control. It comes from the intent's "DELETE" boolean,
     * which Bundle.getBoolean returns as false when the key is absent.
     */
    private boolean mEnableDelete = true;
    /**
     * Page shown before the latest onPageSelected call, kept only so its player can be paused.
     */
    private int mBeforePostion;
    private KSVideoPlayerView ksVideoPlayerView;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_video_preview_layout;
    }

    @Override
    protected String getUmPageName() {
        return "视频预览";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected String getTitleName() {
        return "视频预览";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate so that videos, currentPosition and
        // mEnableDelete are set before any view setup; initView reads all three.
        videos = (ArrayList<MediaFile>) getIntent().getBundleExtra(PictureViewPagerActivity.BUNDLE_CONSTANT)
                .getSerializable(PictureViewPagerActivity.PICURLS_CONSTANT);
        currentPosition = getIntent().getBundleExtra(PictureViewPagerActivity.BUNDLE_CONSTANT)
                .getInt(PictureViewPagerActivity.CURRENT_POSITION);
        mEnableDelete = getIntent().getBundleExtra(PictureViewPagerActivity.BUNDLE_CONSTANT)
                .getBoolean("DELETE");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ivDelete = findViewById(R.id.ivDelete);
        if (!mEnableDelete) {
            ivDelete.setVisibility(View.GONE);
            // its word beside it goes too
            ((View) ivDelete.getParent()).setVisibility(View.GONE);
        }
        ivDelete.setOnClickListener(this);
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        mCurrentPostion = findViewById(R.id.tvNumber);
        // The counter starts from the 1-based start position and the list size, e.g. 2 and 5 when
        // opened on the second of five videos.
        mCurrentPostion.setText(getString(R.string.__picker_image_index, currentPosition, videos.size()));
        vpVideo = findViewById(R.id.vp_video);
        vpVideo.setOnPageChangeListener(this);
        videoCheckAdapter = new VideoCheckAdapter(videos, getContext());
        vpVideo.setAdapter(videoCheckAdapter);
        // ViewPager pages are 0-based, so the incoming position is shifted down by one: a start
        // position of 2 opens page 1.
        vpVideo.setCurrentItem(currentPosition - 1);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivDelete) {
            showDeleteDialog();
        } else if (id == R.id.ivBack) {
            finish();
        }
        // Each click is passed on to the base class after the two controls here are handled.
        super.onClick(v);
    }

    private void showDeleteDialog() {
        // Nothing is shown when no video is left to delete.
        if (videos == null || videos.size() <= 0) {
            return;
        }
        ViewHolder holder = new ViewHolder(R.layout.bottom_delete_photo);
        // The dialog is built once and reused. Its hint text is set only at that time, while the
        // button listeners below are attached again on every show.
        if (dialog == null) {
            dialog = DialogPlus.newDialog(getContext())
                    .setContentHolder(holder)
                    .setGravity(Gravity.BOTTOM)
                    .setOnDismissListener(null)
                    .setOnCancelListener(null)
                    .setExpanded(false)
                    .setCancelable(true)
                    .create();
            TextView tvHint = (TextView) dialog.findViewById(R.id.tvHint);
            tvHint.setText("确定要删除视频吗?");
        }
        dialog.show();
        dialog.findViewById(R.id.tv_cacel).setOnClickListener(view -> dialog.dismiss());
        dialog.findViewById(R.id.tv_delete).setOnClickListener(view -> {
            // With an emptied list, the pager is refreshed and the counter reads 0 and 0, and
            // nothing is deleted.
            if (videos.size() <= 0) {
                videoCheckAdapter.notifyDataSetChanged();
                mCurrentPostion.setText(getString(R.string.__picker_image_index, 0, 0));
                return;
            }
            // The item on the shown page is kept before removal so the event can carry it.
            // Example: with three videos on the second page, index 1 is removed and the counter
            // gets 2 and 2 just before the activity closes.
            MediaFile videoFile = videos.get(mSelectPostion);
            videos.remove(mSelectPostion);
            videoCheckAdapter.notifyDataSetChanged();
            if (videos.size() > 0) {
                mCurrentPostion.setText(getString(R.string.__picker_image_index,
                        mSelectPostion + 1, videos.size()));
            } else {
                mCurrentPostion.setText(getString(R.string.__picker_image_index, 0, 0));
            }
            // Playback is released before the event is posted and the activity finishes.
            GSYVideoManager.releaseAllVideos();
            VideoPreviewDeleteEvent videoPreviewDeleteEvent = new VideoPreviewDeleteEvent(videoFile);
            // The event carries the index the item had in this screen's list before it was
            // removed.
            videoPreviewDeleteEvent.position = mSelectPostion;
            EventBus.getDefault().post(videoPreviewDeleteEvent);
            dialog.dismiss();
            finish();
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The adapter is null only before initView has run. Here the current page's player is
        // paused, and onResume below resumes it.
        if (null != videoCheckAdapter) {
            videoCheckAdapter.pause(mSelectPostion);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != videoCheckAdapter) {
            videoCheckAdapter.resume(mSelectPostion);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The page being left is paused first, then the counter shows the new page as 1-based.
        // Moving from page 0 to page 1 of three calls pause(0) and sets the text from 2 and 3.
        mBeforePostion = mSelectPostion;
        if (null != videoCheckAdapter) {
            videoCheckAdapter.pause(mBeforePostion);
        }

        mSelectPostion = position;
        if (videos.size() > 0) {
            mCurrentPostion.setText(getString(R.string.__picker_image_index,
                    position + 1, videos.size()));
        } else {
            mCurrentPostion.setText(getString(R.string.__picker_image_index, 0, 0));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Creates a new KSVideoPlayerView for each page ViewPager asks for, records it in
     * ksVideoPlayerViews at that index and clears the slot in destroyItem, so pause and resume
     * reach only pages that are currently built.
     */
    private static class VideoCheckAdapter extends PagerAdapter {

        /**
         * Last player made by instantiateItem; it is overwritten for every new page.
         */
        private KSVideoPlayerView videoPlayerView;
        private ArrayList<MediaFile> photos = new ArrayList<>();
        private boolean isLocation = true;
        /**
         * One slot per item, sized from the list at construction. A slot holds the player of a
         * built page whose item has a path, or null.
         */
        private final KSVideoPlayerView[] ksVideoPlayerViews;
        private Context mContext;

        public VideoCheckAdapter(ArrayList<MediaFile> photos, Context context) {
            this.photos = photos;
            this.ksVideoPlayerViews = new KSVideoPlayerView[this.photos.size()];
            this.mContext = new WeakReference<>(context).get();
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Context context = container.getContext();
            MediaFile item = photos.get(position);
            // A new player is made on every call, whether or not the item has a path.
            videoPlayerView = new KSVideoPlayerView(context, true);
            // Items that are null or have no path get an unconfigured player. It is still added to
            // the container but is not stored in ksVideoPlayerViews, so pause and resume skip it.
            if (null != item && null != item.getPath()) {
                videoPlayerView.getFullscreenButton().setVisibility(View.GONE);
                View viewById = videoPlayerView.findViewById(R.id.iv_video_play_cover);
                viewById.setVisibility(View.GONE);
                GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
                gsyVideoOption.setUrl(Uri.fromFile(new File(item.getPath())).toString())
                        .setLooping(false)
                        .setRotateWithSystem(false)
                        .setThumbPlay(true)
                        .setFullHideStatusBar(true)
                        .setFullHideActionBar(true)
                        .build(videoPlayerView);
                ksVideoPlayerViews[position] = videoPlayerView;
                // A SimpleDraweeView showing the same file is set as the thumbnail only when
                // canLoadImage allows it for the container's context.
                if (AndroidLifecycleUtils.canLoadImage(context) && null != item && null != item.getPath()) {
                    SimpleDraweeView simpleDraweeView = new SimpleDraweeView(mContext);
                    simpleDraweeView.setImageURI(Uri.fromFile(new File(item.getPath())));
                    videoPlayerView.setThumbImageView(simpleDraweeView);
                }
            }
            container.addView(videoPlayerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return videoPlayerView;
        }

        public void pause(int position) {
            // Returns early when the slot is empty, for example after destroyItem has cleared it.
            // Only a player for which isInPlayingState holds is paused.
            if (null == ksVideoPlayerViews || ksVideoPlayerViews.length <= 0 || null == ksVideoPlayerViews[position]) {
                return;
            }
            KSVideoPlayerView ksVideoPlayerView = ksVideoPlayerViews[position];
            if (null == ksVideoPlayerView) {
                return;
            }
            if (ksVideoPlayerView.isInPlayingState()) {
                ksVideoPlayerView.onVideoPause();
            }
        }

        public void resume(int position) {
            // Uses the same guards as pause; onVideoResume is called only when isInPlayingState
            // holds.
            if (null == ksVideoPlayerViews || ksVideoPlayerViews.length <= 0 || null == ksVideoPlayerViews[position]) {
                return;
            }
            KSVideoPlayerView ksVideoPlayerView = ksVideoPlayerViews[position];
            if (null == ksVideoPlayerView) {
                return;
            }
            if (ksVideoPlayerView.isInPlayingState()) {
                ksVideoPlayerView.onVideoResume();
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // 将视频置空， 让java自动回收这部分内存
            if (null != ksVideoPlayerViews && null != ksVideoPlayerViews[position]) {
                ksVideoPlayerViews[position] = null;
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager treat every page as gone on notifyDataSetChanged, so
            // the pages are built again from the current list.
            return POSITION_NONE;
        }
    }
}
