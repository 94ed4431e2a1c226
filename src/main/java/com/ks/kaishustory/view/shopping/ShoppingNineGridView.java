/*
 * Compound view showing a three-column grid of media thumbnails with add, delete and
 * open-in-viewer actions. initView inflates the layout, configures the RecyclerView and computes a
 * cell width from the screen. setPhotoData builds the adapter on first use, handing it that width
 * and the stored delete listener, then refreshes the data and wires the click listeners. The
 * delete listener is passed only when the adapter is created, so setOnDeleteClickerListener must
 * be called before the first setPhotoData. The add listener is read at click time and can be set
 * whenever.
 */
package com.ks.kaishustory.view.shopping;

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

import com.example.physical_ecommerce.R;
import com.ks.kaishustory.pages.photopicker.PictureViewPagerActivity;
import com.ks.kaishustory.pages.shopping.ShoppingAskForSaleAfterAndRefundActivity;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingServicePhotoAdapter;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.view.GridSpacingItemDecoration;
import com.calvetix.app.libmedia.entity.MediaFile;

import java.io.Serializable;
import java.util.List;

public class ShoppingNineGridView extends FrameLayout {

    private Context mContext;
    private ShoppingServicePhotoAdapter nineGridPhotoAdapter;
    private RecyclerView recyclerView;
    private int imageWidth;
    private ShoppingServicePhotoAdapter.AddClickListener mAddClickListener;
    private ShoppingServicePhotoAdapter.DataRemoveListener mOnDataRemoveListener;

    public final String VEDIO_TYPE = "video";
    public final String PHOTO_TYPE = "photo";
    private String mType = PHOTO_TYPE;

    public ShoppingNineGridView(@NonNull Context context) {
        this(context, null);
    }

    public ShoppingNineGridView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setContentType(String type) {
        mType = type;
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.nine_grid_view_layout, this, true);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Three columns, matching the divisor used for imageWidth below; the decoration adds
        // spacing between cells.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(8, 3));

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Cell width is screen width minus 30dp of margins, split over three columns. On a 1080px
        // screen where 30dp is 90px, each cell is 330px.
        imageWidth = (dm.widthPixels - ScreenUtil.dp2px(30)) / 3;
    }

    public void setOnAddClickListener(ShoppingAskForSaleAfterAndRefundActivity shoppingAskForSaleAfterAndRefundActivity) {
    }

    public void setOnAddClickListener(ShoppingServicePhotoAdapter.AddClickListener addClickListener) {
        mAddClickListener = addClickListener;
    }

    public void setOnDeleteClickerListener(ShoppingServicePhotoAdapter.DataRemoveListener listener) {
        mOnDataRemoveListener = listener;
    }

    public void setPhotoData(List<MediaFile> data) {
        // The adapter is created and attached once; later calls only replace its data.
        if (nineGridPhotoAdapter == null) {
            nineGridPhotoAdapter = new ShoppingServicePhotoAdapter(getContext());
            nineGridPhotoAdapter.setImageWidth(imageWidth);
            nineGridPhotoAdapter.setOnDataRemoveListener(mOnDataRemoveListener);
            recyclerView.setAdapter(nineGridPhotoAdapter);
        }
        // With null data the adapter stays attached, but its data and click listeners are left as
        // they were.
        if (data != null) {
            nineGridPhotoAdapter.setData(data);
            nineGridPhotoAdapter.notifyDataSetChanged();
            // Wrapped so that mAddClickListener is looked up when the add cell is clicked rather
            // than captured now.
            nineGridPhotoAdapter.setAddClickListener(new ShoppingServicePhotoAdapter.AddClickListener() {
                @Override
                public void onClickAdd() {
                    if (mAddClickListener != null) {
                        mAddClickListener.onClickAdd();
                    }
                }
            });
            nineGridPhotoAdapter.setPhotoClickListener(new ShoppingServicePhotoAdapter.PhotoClickListener() {
                @Override
                public void onClickPhoto(int position) {
                    Intent toPictureViewer = new Intent(getContext(), PictureViewPagerActivity.class);

                    Bundle bundle = new Bundle();

                    // The viewer receives the position plus one, so tapping the first photo sends
                    // 1.
                    bundle.putInt(PictureViewPagerActivity.CURRENT_POSITION, position + 1);

                    bundle.putBoolean("DELETE", true);

                    // Passes the adapter's current photo list at tap time, cast to Serializable so
                    // it can go into the Bundle.
                    bundle.putSerializable(PictureViewPagerActivity.PICURLS_CONSTANT, (Serializable) nineGridPhotoAdapter.getmSelectPhotoData());

                    toPictureViewer.putExtra(PictureViewPagerActivity.BUNDLE_CONSTANT, bundle);

                    mContext.startActivity(toPictureViewer);
                }
            });
        }
    }

}
