/*
 * Shows picked media files as a three-column grid of thumbnails and routes taps: add taps go to a
 * listener set from outside, and photo taps open a full-screen picture pager. The constructor
 * inflates the layout and computes the cell width once. setPhotoData builds the adapter on its
 * first call, then pushes the list and installs the click handlers. The delete listener reaches
 * the adapter only when the adapter is created, so setOnDeleteClickerListener must be called
 * before the first setPhotoData.
 */
package com.ks.kaishustory.coursepage.widgets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ks.kaishustory.adapter.NineGridPhotoAdapter;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.pages.photopicker.PictureViewPagerActivity;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.view.GridSpacingItemDecoration;
import com.calvetix.app.libmedia.entity.MediaFile;

import java.io.Serializable;
import java.util.List;

public class NineGridView extends FrameLayout {
    private Context mContext;
    private NineGridPhotoAdapter nineGridPhotoAdapter;
    private RecyclerView recyclerView;
    /**
     * Cell width in pixels, computed once from the display width at construction and handed to the
     * adapter when it is created.
     */
    private int imageWidth;
    private NineGridPhotoAdapter.AddClickListener mAddClickListener;
    private NineGridPhotoAdapter.DataRemoveListener mOnDataRemoveListener;
    public final String VEDIO_TYPE ="video";
    public final String PHOTO_TYPE ="photo";

    private String mType = PHOTO_TYPE;

    public void setContentType(String type){
        mType = type;
    }

    public NineGridView(@NonNull Context context) {
        this(context,null);
    }

    public NineGridView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.nine_grid_view_layout,this,true);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),3));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(8,3));
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int dp = 30;
        // Subtracts 30dp from the screen width and splits the rest into three columns; for
        // example, 1080px with dp2px(30) giving 90 yields (1080 - 90) / 3 = 330px per cell.
        imageWidth = (displayMetrics.widthPixels - ScreenUtil.dp2px(dp))/3;

    }

    public void setOnAddClickListener(NineGridPhotoAdapter.AddClickListener addClickListener){
        mAddClickListener = addClickListener;
    }

    public void setOnDeleteClickerListener(NineGridPhotoAdapter.DataRemoveListener dataRemoveListener){
        mOnDataRemoveListener = dataRemoveListener;
    }

    public void setPhotoData(List<MediaFile> datas){
        // The adapter is created only once and reused on later calls, so the image width and
        // remove listener it gets here are not refreshed afterwards.
        if(null==nineGridPhotoAdapter) {
            nineGridPhotoAdapter = new NineGridPhotoAdapter(getContext());
            nineGridPhotoAdapter.setImageWidth(imageWidth);
            nineGridPhotoAdapter.setOnDataRemoveListener(mOnDataRemoveListener);
            recyclerView.setAdapter(nineGridPhotoAdapter);
        }

        // A null list leaves the current data untouched; if the very first call passes null, no
        // add or photo click handlers are installed yet.
        if(null!=datas){
            nineGridPhotoAdapter.setData(datas);
            nineGridPhotoAdapter.notifyDataSetChanged();
            // The handlers are replaced on every non-null call, and this wrapper reads
            // mAddClickListener at tap time, so setOnAddClickListener takes effect even when it is
            // called later.
            nineGridPhotoAdapter.setAddClickListener(new NineGridPhotoAdapter.AddClickListener() {
                @Override
                public void onClickAdd() {
                    if(null!=mAddClickListener)
                    mAddClickListener.onClickAdd();
                }
            });
            nineGridPhotoAdapter.setPhotoClickListener(new NineGridPhotoAdapter.PhotoClickListener() {
                @Override
                public void onClickPhoto(final int position) {
                    //图片预览
                    Intent intent = new Intent(getContext(), PictureViewPagerActivity.class);
                    Bundle bundle = new Bundle();
                    // The adapter position is zero-based and is sent one-based, so a tap on the
                    // third cell (position 2) sends 3.
                    bundle.putInt(PictureViewPagerActivity.CURRENT_POSITION, (position + 1));
                    bundle.putBoolean("DELETE", true);
                    // Sends the adapter's current selection list, so the cast requires that list's
                    // implementation to be Serializable.
                    bundle.putSerializable(PictureViewPagerActivity.PICURLS_CONSTANT, (Serializable) nineGridPhotoAdapter.getmSelectPhotoData());
                    intent.putExtra(PictureViewPagerActivity.BUNDLE_CONSTANT, bundle);
                    mContext.startActivity(intent);
                }
            });
        }

    }
}
