/*
 * Shows a list of local media files as a swipeable full-screen preview with a "current of total"
 * counter and an optional delete button. onCreate reads the list, a 1-based start index and a
 * delete flag from a nested bundle extra, and initView then wires the pager, counter, back button
 * and delete dialog. The adapter holds the same list object as the activity, so removing an item
 * there and calling notifyDataSetChanged rebuilds the pages. onPageSelected records the current
 * and previous page index, and the delete handler uses both to pick the page shown next, posts a
 * PhotoPreviewDeleteEvent on the default EventBus, and closes the screen once the list is empty.
 */
package com.ks.kaishustory.pages.photopicker;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.event.PhotoPreviewDeleteEvent;
import com.ks.kaishustory.pages.photopicker.utils.AndroidLifecycleUtils;
import com.ks.ks_base.R;
import com.calvetix.app.libmedia.entity.MediaFile;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.io.File;
import java.util.ArrayList;

import me.relex.photodraweeview.PhotoDraweeView;

import org.greenrobot.eventbus.EventBus;

/**
 * 将 PhotoDraweeView 用在 ViewPager 中，使用 PagerAdapter 显示一组图片。
 */
public class PictureViewPagerActivity extends KSAbstractActivity implements ViewPager.OnPageChangeListener {

    /**
     * 传入参数的bundle
     */
    public static String BUNDLE_CONSTANT = "bundle_constant";
    /**
     * 图片列表bundle
     */
    public static String PICURLS_CONSTANT = "picUrls_constant";

    /**
     * 图片的当前索引
     */
    public static String CURRENT_POSITION = "current_position";

    public static String CURRENT_POSTID = "current_postId";

    public static String CURRENT_POST_USERID = "current_post_userId";

    private ViewPager mVPPhoto;
    private TextView mCurrentPostion;
    private ArrayList<MediaFile> picUrls;
    private int currentPosition;
    private long postId;
    private long userId;

    /**
     * 是否允许删除
     */
    private boolean mEnableDelete  = true;


    @Override
    protected void initView(Bundle savedInstanceState) {
        mCurrentPostion =  findViewById(R.id.tvNumber);
        // currentPosition is 1-based here, matching setCurrentItem(currentPosition - 1) below, so
        // a start value of 3 shows "3" of the total and opens page index 2.
        mCurrentPostion.setText(getString(R.string.__picker_image_index, currentPosition, picUrls.size()));
        mVPPhoto = (ViewPager) findViewById(R.id.vp_photos);
        // Converts a 15dp gap to pixels; at density 2.0 this gives 30px between pages.
        mVPPhoto.setPageMargin((int)(getResources().getDisplayMetrics().density * 15));
        findViewById(R.id.ivBack).setOnClickListener(v -> {
            finish();
        });
        ImageView mDelete = (ImageView) findViewById(R.id.ivDelete);
        // mEnableDelete comes from getBoolean("DELETE"), which yields false when the key is
        // absent, so the button stays visible only when the caller passes true.
        if (!mEnableDelete) {
            mDelete.setVisibility(View.GONE);
            // Its wrapper holds its word, which shows and hides with it.
            ((View) mDelete.getParent()).setVisibility(View.GONE);
        }
        mDelete.setOnClickListener(new View.OnClickListener() {
            // The dialog is built on the first click and reused, so the holder made on later
            // clicks is never attached.
            public DialogPlus dialog;

            @Override
            public void onClick(View v) {
                if (null == picUrls || picUrls.size() == 0) return;
                ViewHolder holder = new ViewHolder(R.layout.bottom_delete_photo);
                if (null == dialog){
                    dialog = DialogPlus.newDialog(getContext())
                            .setContentHolder(holder)
                            .setGravity(Gravity.BOTTOM)
                            .setOnDismissListener(null)
                            .setOnCancelListener(null)
                            .setExpanded(false)
                            .setCancelable(true)
                            .create();
                }
                dialog.show();
                // Both button listeners are set again on each show, onto the same views of the
                // reused dialog.
                dialog.findViewById(R.id.tv_cacel).setOnClickListener(v1 -> {
                    dialog.dismiss();
                });
                dialog.findViewById(R.id.tv_delete).setOnClickListener(v12 -> {
                    if (picUrls != null && picUrls.size() > 0) {
                        // The adapter shares this list, so removing from picUrls is what drops the
                        // page; mSelectPostion still points at the removed item at this step.
                        MediaFile file = picUrls.get(mSelectPostion);
                        picUrls.remove(mSelectPostion);
                        // Because getItemPosition returns POSITION_NONE, this rebuilds every page
                        // instead of keeping views bound to shifted indexes.
                        photoCheckAdapter.notifyDataSetChanged();
                        // 根据上一次翻页的方向调整当前索引
                        // Paging forward, the next picture already sits at the deleted index.
                        if (mBeforePostion > mSelectPostion) {
                            // Example with four pictures: paging from 2 back to 1 and deleting
                            // index 1 moves the selection to 0, the picture the user came from.
                            mSelectPostion--;
                        }
                        // 将索引限制在列表范围内
                        if (mSelectPostion < 0) {
                            mSelectPostion = 0;
                        } else if (mSelectPostion >= picUrls.size()) {
                            mSelectPostion = picUrls.size()-1;
                        }
                        mVPPhoto.setCurrentItem(mSelectPostion);
                        if (picUrls.size() > 0) {
                            mCurrentPostion.setText(getString(R.string.__picker_image_index, (mSelectPostion+1), picUrls.size()));
                        } else {
                            mCurrentPostion.setText(getString(R.string.__picker_image_index, 0, 0));
                        }
                        PhotoPreviewDeleteEvent photoPreviewDeleteEvent = new PhotoPreviewDeleteEvent(file);
                        // The event carries the removed file and the index selected after the
                        // adjustment, not the removed index.
                        photoPreviewDeleteEvent.position = mSelectPostion;
                        EventBus.getDefault().post(photoPreviewDeleteEvent);
                        dialog.dismiss();
                        // The counter already reads 0 of 0 at this point; the screen closes only
                        // after the event is posted and the dialog dismissed.
                        if (picUrls.size() <= 0) {
                            finish();
                        }
                    } else {
                        photoCheckAdapter.notifyDataSetChanged();
                        mCurrentPostion.setText(getString(R.string.__picker_image_index, 0, 0));
                    }
                });
            }
        });
        mVPPhoto.setOnClickListener(this);
        mVPPhoto.addOnPageChangeListener(this);
        photoCheckAdapter = new PhotoCheckAdapter(picUrls);
        mVPPhoto.setAdapter(photoCheckAdapter);
        // If currentPosition is 1 the pager is already on page 0, so onPageSelected may not fire
        // and mSelectPostion keeps its default 0, which still matches.
        mVPPhoto.setCurrentItem(currentPosition - 1);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.photo_pager_activity_layout;
    }

    private PhotoCheckAdapter photoCheckAdapter;
    private int mBeforePostion;//上一次选中的索引，删除图片时有用
    private int mSelectPostion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before the content view is set, and the extras are read
        // before super.onCreate so that initView finds them filled.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        picUrls = (ArrayList<MediaFile>) getIntent().getBundleExtra(BUNDLE_CONSTANT).getSerializable(PICURLS_CONSTANT);
        currentPosition = getIntent().getBundleExtra(BUNDLE_CONSTANT).getInt(CURRENT_POSITION);
        mEnableDelete = getIntent().getBundleExtra(BUNDLE_CONSTANT).getBoolean("DELETE");
        super.onCreate(savedInstanceState);
    }


    private static class PhotoCheckAdapter extends PagerAdapter {

        private ArrayList<MediaFile> photos = new ArrayList<>();
        private PhotoDraweeView photoView;
        private boolean isLocation = true;

        public PhotoCheckAdapter(ArrayList<MediaFile> lists){
            // Keeps the caller's list itself rather than a copy, which is what lets removals in
            // the activity reach getCount and instantiateItem.
            photos = lists;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Context context = container.getContext();
             // Each call creates a new view; the photoView field only ever holds the most recently
             // created one.
             photoView = new PhotoDraweeView(context);

            MediaFile picPhoto = photos.get(position);
            Uri uri = Uri.fromFile(new File(picPhoto.path));

            // When this check fails the page is still added to the container, but with no image
            // set.
            if (AndroidLifecycleUtils.canLoadImage(context)) {
                photoView.setPhotoUri(uri);
            }
            container.addView(photoView);
            // The view itself is the page key, which is why isViewFromObject compares by identity.
            return photoView;
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The previous index must be saved before it is overwritten, because the delete handler
        // compares the two to tell which way the user last paged.
        mBeforePostion = mSelectPostion; //更新索引
        mSelectPostion = position;
        if (picUrls.size() > 0) {
            // position is 0-based, so the first page reads as 1.
            mCurrentPostion.setText(getString(R.string.__picker_image_index, (position+1), picUrls.size()));
        } else {
            mCurrentPostion.setText(getString(R.string.__picker_image_index, 0, 0));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.vp_photos) {
        }
    }

    @Override
    protected String getUmPageName() {
        return "图片预览";
    }

    @Override
    protected String getTitleName() {
        return null;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
