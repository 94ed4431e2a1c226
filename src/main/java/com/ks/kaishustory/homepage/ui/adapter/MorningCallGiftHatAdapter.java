/*
 * Lays out gift hats in rows of four, spacing the cells evenly across the screen width. A tap on
 * the avatar or the cell toggles that hat's adorn flag and clears all the others, redraws the
 * list, and tells an optional listener the position. The check mark of each cell follows its adorn
 * flag.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.bean.GiftHatInfo;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.lisenter.ItemClickListener;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.view.KsAvatarView;
import com.ks.zxing.DisplayUtil;

import java.util.List;

public class MorningCallGiftHatAdapter extends BaseQuickAdapter<GiftHatInfo, BaseViewHolder> {
    private final Resources resources;
    /**
     * Screen width minus four 90 dp cells, split into five gaps. With a 1080 px screen and 90 dp
     * equal to 180 px: (1080 − 720) / 5 = 72, so the half margin is 36. The outer cells get 72 on
     * their outside edge and 36 inside, so neighbours sum to one 72 gap: 72+36+36+36+36+36+36+72 =
     * 360 = 1080 − 720. The width is read once, when the adapter is built.
     */
    private final int averageMargin = (int) ((DisplayUtil.screenWidthPx - ScreenUtil.dp2px(90) * 4) * 1.0f / 5);
    private final int halfAverageMargin = averageMargin / 2;
    /**
     * One LayoutParams template whose margins are reset in every convert call; each row gets its
     * own copy of it.
     */
    private final RelativeLayout.LayoutParams mRlLayoutParmars = new RelativeLayout.LayoutParams(ScreenUtil.dp2px(90), ScreenUtil.dp2px(90));
    private final int mMarginTop = ScreenUtil.dp2px(18);
    private ItemClickListener mLisenter;


    public MorningCallGiftHatAdapter(Context context) {
        super(R.layout.morningcall_gift_list_item, null);
        this.resources = context.getResources();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final GiftHatInfo item, final int position) {
        //间距
        int i = position % 4;
        switch (i) {
            case 0:
                mRlLayoutParmars.setMargins(averageMargin, mMarginTop, halfAverageMargin, 0);
                break;
            case 1:
                mRlLayoutParmars.setMargins(halfAverageMargin, mMarginTop, halfAverageMargin, 0);
                break;
            case 2:
                mRlLayoutParmars.setMargins(halfAverageMargin, mMarginTop, halfAverageMargin, 0);
                break;
            case 3:
                mRlLayoutParmars.setMargins(halfAverageMargin, mMarginTop, averageMargin, 0);
                break;
        }

        helper.getView(R.id.rl_avatar).setLayoutParams(new RelativeLayout.LayoutParams(mRlLayoutParmars));

        KsAvatarView ksavatar = helper.getView(R.id.ksavatar);
        ImageView iv_choose = helper.getView(R.id.iv_choose);
        TextView tv_gift_name = helper.getView(R.id.tv_gift_name);

        ksavatar.setBigIcon(item.modelImgUrl,item.giftImgUrl);
        tv_gift_name.setText(item.giftName);
        // The check mark shows only for a hat whose adorn flag is set.
        iv_choose.setVisibility(item.adorn ? View.VISIBLE : View.GONE);

        ksavatar.setOnKsAvatarClickLisenter(new KsAvatarView.KSAvatarClickLisenter() {
            @Override
            public void onAvatarClick() {
                // Both this avatar click and the row click below use the position captured when
                // the row was bound.
                MorningCallGiftHatAdapter.this.clickItem(position);
            }

        });

        helper.itemView.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            clickItem(position);
        });
    }

    /**
     * Toggles the tapped hat and clears all others, so at most one hat is adorned, and tapping the
     * adorned hat again clears them all: [F,T,F] tapped at 0 gives [T,F,F], and tapped at 1 gives
     * [F,F,F]. Every row may change, so the whole list is redrawn before the listener gets the
     * position with a null second argument.
     */
    private void clickItem(int position) {
        List<GiftHatInfo> data = getData();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                GiftHatInfo item = data.get(i);
                if (i == position) {
                    item.adorn = !item.adorn;
                } else {
                    item.adorn = false;
                }
            }
        }
        notifyDataSetChanged();

        if (mLisenter != null) {
            mLisenter.onItemClieck(position, null);
        }
    }


    /**
     * The listener may be left unset; clickItem checks for null before calling it.
     */
    public void setItemClickClisenter(ItemClickListener lisenter) {
        this.mLisenter = lisenter;
    }

}
