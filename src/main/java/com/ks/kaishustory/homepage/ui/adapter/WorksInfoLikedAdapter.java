/*
 * Shows the avatars of users who liked a work: each WorksUserInfo row binds its headimgurl into
 * one Fresco image view.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.WorksUserInfo;
import com.ks.kaishustory.utils.ImagesUtils;

public class WorksInfoLikedAdapter extends BaseQuickAdapter<WorksUserInfo, BaseViewHolder> {


    /**
     * Reassigned on every bind, so it holds the avatar view of the last bound row.
     */
    private SimpleDraweeView seed_icon;

    public WorksInfoLikedAdapter() {
        super(R.layout.item_works_info_liked, null);
    }

    /**
     * Public accessor for the adapter's context field.
     */
    public Context getContext() {
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, WorksUserInfo item, int position) {
        seed_icon = (SimpleDraweeView) helper.getView(R.id.item_works_info_liked_head_iv);
        // When the head image URL is empty the previous avatar of a recycled view is cleared.
        if (!TextUtils.isEmpty(item.headimgurl)) {
            ImagesUtils.bindFresco(seed_icon, item.headimgurl);
        } else {
            seed_icon.setImageURI((Uri) null);
        }
    }
}
