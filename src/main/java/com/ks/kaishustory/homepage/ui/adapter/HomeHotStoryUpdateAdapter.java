/*
 * Shows a list of story cards built from the layout items of one StoryCustomShowItem. setListData
 * stores the list and the owning show item, derives one card width from the screen width and
 * refreshes, so it must run before any bind because the card size is created there.
 * onBindViewHolder loads each cover, sizes and spaces the card, fills the album and story names,
 * and wires a click. A click is passed through a weak reference to the outer
 * HomeStoryBaseAdapter's inner item listener, after the shared show item's listenItem is pointed
 * at the clicked entry.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.bean.StoryLayoutItem;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.utils.ExposureDataManager;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.zxing.DisplayUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 博文热播
 */
public class HomeHotStoryUpdateAdapter extends RecyclerView.Adapter<HomeHotStoryUpdateAdapter.MyHomeViewViewHolder> {
    private Context mContext;
    /**
     * Held weakly, so once the outer adapter is cleared a click does nothing.
     */
    private WeakReference<HomeStoryBaseAdapter> homeStoryRecyclerAdapterReferenc;
    /**
     * Built in setListData and copied into new params for each card, so it stays null until
     * setListData has run with a non-null list.
     */
    private RelativeLayout.LayoutParams itemThreeParams;
    private final int mDp15;
    private int threeWidth;
    private List<StoryLayoutItem> mListData;
    private StoryCustomShowItem storyCustomShowItem;
    private ExposureDataManager instance;

    public HomeHotStoryUpdateAdapter(Context context, WeakReference<HomeStoryBaseAdapter> homeStoryRecyclerAdapterReferenc) {
        this.mContext = context;
        this.homeStoryRecyclerAdapterReferenc = homeStoryRecyclerAdapterReferenc;
        mDp15 = ScreenUtil.dp2px(15);
    }

    public List<StoryLayoutItem> getListData() {
        return mListData;
    }

    public void setListData(StoryCustomShowItem storyCustomShowItem) {
        // The show item itself must not be null; if its storyLayoutItems is null, the width and
        // params from the previous list stay and the item count becomes 0.
        this.mListData = storyCustomShowItem.storyLayoutItems;
        this.storyCustomShowItem = storyCustomShowItem;
        if (mListData != null) {
            // The width is the screen width less four 15dp gaps, split in three or in 3.2; with a
            // 1080px screen and 15dp = 45px, that is (1080 - 180) / 3 = 300px for three or fewer
            // items, or 900 / 3.2 = 281px for more, so part of a further card shows.
            if (mListData.size() <= 3)
                threeWidth = (int) ((DisplayUtil.screenWidthPx - (mDp15 * 4)) / 3F);
            else
                threeWidth = (int) ((DisplayUtil.screenWidthPx - (mDp15 * 4)) / 3.2F);
            itemThreeParams = new RelativeLayout.LayoutParams(threeWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        notifyDataSetChanged();
    }

    @Override
    public MyHomeViewViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyHomeViewViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_hotstory_update_one_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(MyHomeViewViewHolder holder, final int position) {
        if (mListData == null || mListData.isEmpty()) {
            return;
        }

        final StoryLayoutItem storyLayoutItem = mListData.get(position);
        if (storyLayoutItem == null) {
            return;
        }
        // Every bind overwrites listenItem, so it holds whichever item was bound last until a
        // click resets it to the clicked item.
        storyCustomShowItem.listenItem = storyLayoutItem;

        // The item's own cover wins; for stories the story cover is the fallback, and a story
        // without one clears the image.
        if (!TextUtils.isEmpty(storyLayoutItem.coverurl)) {
            ImagesUtils.bindFresco(holder.icon, storyLayoutItem.coverurl);
        } else {
            if ("story".equals(storyLayoutItem.contenttype)) {
                if (storyLayoutItem.story != null && !TextUtils.isEmpty(storyLayoutItem.story.getCoverurl())) {
                    ImagesUtils.bindFresco(holder.icon, storyLayoutItem.story.getCoverurl());
                } else {
                    holder.icon.setImageURI((String) null);
                }
            }
        }

        RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(itemThreeParams.width, itemThreeParams.height);
        // Only the last card also gets a 15dp right margin, so the list ends with the same gap it
        // starts with.
        if (position == mListData.size() - 1) {
            itemParams.setMargins(mDp15, 0, mDp15, 0);
        } else {
            itemParams.setMargins(mDp15, 0, 0, 0);
        }
        holder.itemView.setLayoutParams(itemParams);

        final StoryBean storyBean = storyLayoutItem.story;
        // Items without a story stop here with an empty title and no click listener.
        if (storyBean == null) {
            holder.tvCount.setText("");
            holder.tvTitle.setText("");
            holder.itemView.setOnClickListener(null);
            return;
        }
        // The exposure tag carries the whole show item, while the plain tag carries this card's
        // story bean.
        holder.itemView.setTag(R.id.layout_group_exposure, storyCustomShowItem);
        holder.itemView.setTag(storyBean);

        //设置标题内容
        String storyname = storyBean.getStoryname();
        String feetype = storyBean.getFeetype();

        holder.tvCount.setText(storyBean.getAblumname());
        holder.tvTitle.setText(storyname);
        if ("01".equals(feetype)) {
            storyBean.getAuditiduration();
        }

        // 在右上角的展示标签
        storyBean.setMemberFlagImageView(holder.tvFlag, storyBean.getRightTopTagImgResId());

        holder.itemView.setTag(R.id.layout_group, storyCustomShowItem);
        holder.itemView.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // The position is the one captured at bind time, and the item is read again from
            // mListData when the click happens.
            if (homeStoryRecyclerAdapterReferenc != null && homeStoryRecyclerAdapterReferenc.get() != null) {
                HomeStoryBaseAdapter homeStoryBaseAdapter = homeStoryRecyclerAdapterReferenc.get();
                if (homeStoryBaseAdapter != null && homeStoryBaseAdapter.getInnerItemListner() != null) {
                    StoryLayoutItem innerItem = mListData.get(position);
                    if (innerItem == null) {
                        return;
                    }
                    storyCustomShowItem.listenItem = innerItem;
                    // Positions are offset by 1000 before reaching the listener, so the third card
                    // (position 2) is reported as 1002.
                    homeStoryBaseAdapter.getInnerItemListner().onSimpleItemClick(homeStoryBaseAdapter, v, position + 1000);
                }
            }

        });
    }

    @Override
    public int getItemCount() {
        // An empty list and a missing list both count as zero cards.
        return (mListData == null || mListData.isEmpty()) ? 0 : mListData.size();
    }

    /**
     * Looks up the card's views once per inflated item_home_hotstory_update_one_item layout.
     */
    class MyHomeViewViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView icon;
        public View countView;
        public TextView tvCount;
        public TextView tvTitle;
        public ImageView tvFlag;
        public ImageView iv_play;

        MyHomeViewViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.icon1);
            countView = itemView.findViewById(R.id.fl_source1);
            tvCount = itemView.findViewById(R.id.tv_sourcename1);
            tvTitle = itemView.findViewById(R.id.tv_title1);
            tvFlag = itemView.findViewById(R.id.tv_flag1);
            iv_play = itemView.findViewById(R.id.iv_play);
        }
    }
}
