/*
 * Binds product entries to rows in the player's album list, each showing the product's home icon,
 * its name and its story count.
 */
package com.ks.kaishustory.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.ks_base.R;

public class StoryPlayerInnerAlbumListAdapter extends BaseQuickAdapter<CommonProductsBean, BaseViewHolder> {


    /**
     * No initial data is passed; items are supplied later through the base adapter.
     */
    public StoryPlayerInnerAlbumListAdapter() {
        super(R.layout.item_story_player_inner_ablum_list, null);
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonProductsBean item, int position) {
        SimpleDraweeView seed_icon = helper.getView(R.id.seed_icon);
        TextView storyName = helper.getView(R.id.seed_name);
        TextView storyCount = helper.getView(R.id.tv_album_count);
        ImagesUtils.bindFresco(seed_icon, item.getHomeiconurl());
        storyName.setText(item.getProductname());
        // The story count fills the %d in the format, so a count of 12 becomes 12 followed by the
        // fixed suffix.
        storyCount.setText(String.format("%d个故事", item.getStorycount()));
    }
}
