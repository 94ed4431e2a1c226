/*
 * Shows cards for stories, albums or specials taken from the layout items of one
 * StoryCustomShowItem. The two possible card widths are fixed in the constructor from the screen
 * width. setListData stores the list and records whether any item has tag text. onBindViewHolder
 * picks a cover and title by content type, shows or hides the tag line, sizes and spaces the card,
 * and wires a click. A click is passed through a weak reference to the outer
 * HomeStoryBaseAdapter's inner item listener with position + 1000, after the shared show item's
 * listenItem is pointed at the clicked entry.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.bean.StoryLayoutItem;
import com.ks.kaishustory.bean.ZTspecial;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.utils.ExposureDataManager;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.zxing.DisplayUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 最受热爱的经典作品
 */
public class HomePopularClassicAdapter extends RecyclerView.Adapter<HomePopularClassicAdapter.MyHomeViewViewHolder> {
    private Context mContext;
    private WeakReference<HomeStoryBaseAdapter> homeStoryRecyclerAdapterReferenc;
    private final int mDp15;
    private final int mDp13;
    private final int mDp10;
    /**
     * Used when there are three or fewer items: the screen less four 15dp gaps, split in three;
     * with a 1080px screen and 15dp = 45px, that is (1080 - 180) / 3 = 300px.
     */
    private final int threeWidth;
    /**
     * Used when there are more than three items: the screen less four 13dp gaps, divided by 3.25;
     * with 13dp = 39px, that is (1080 - 156) / 3.25 = 284px, so part of a further card shows.
     */
    private final int threeHalfWidth;
    private List<StoryLayoutItem> mListData;
    private StoryCustomShowItem storyCustomShowItem;
    /**
     * When true, cards without a tag keep an invisible tag line instead of dropping it.
     */
    private boolean showTag;
    private ExposureDataManager instance;
    private static final int THREE_SIZE = 3;

    public HomePopularClassicAdapter(Context context, WeakReference<HomeStoryBaseAdapter> homeStoryRecyclerAdapterReferenc) {
        this.mContext = context;
        this.homeStoryRecyclerAdapterReferenc = homeStoryRecyclerAdapterReferenc;
        mDp15 = ScreenUtil.dp2px(15);
        mDp13 = ScreenUtil.dp2px(13);
        mDp10 = ScreenUtil.dp2px(10);

        threeWidth = (int) ((DisplayUtil.screenWidthPx - (mDp15 * 4)) / 3F);
        threeHalfWidth = (int) ((DisplayUtil.screenWidthPx - (mDp13 * 4)) / 3.25F);

    }

    public List<StoryLayoutItem> getListData() {
        return mListData;
    }

    public void setListData(StoryCustomShowItem storyCustomShowItem) {
        this.mListData = storyCustomShowItem.storyLayoutItems;
        this.storyCustomShowItem = storyCustomShowItem;
        // showTag starts false for each list and becomes true as soon as any item has tag text.
        showTag = false;
        if (mListData != null && mListData.size() > 0) {
            for (int i = 0; i < mListData.size(); i++) {
                StoryLayoutItem storyLayoutItem = mListData.get(i);
                if (storyLayoutItem != null) {
                    if (!TextUtils.isEmpty(storyLayoutItem.tagContent)){
                        showTag = true;
                        break;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public MyHomeViewViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_new_lc_classic, viewGroup, false);
        return new MyHomeViewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyHomeViewViewHolder holder, final int position) {
        if (mListData == null || mListData.isEmpty()) {
            return;
        }

        final StoryLayoutItem storyLayoutItem = mListData.get(position);
        if (storyLayoutItem == null) {
            return;
        }
        // Unlike the plain tag set below, the exposure tag carries the layout item itself.
        holder.itemView.setTag(R.id.layout_group_exposure, storyLayoutItem);

        // Covers are chosen in this order: the item's own cover; for stories, the story cover,
        // else the image is cleared; for albums, the album cover, else its icon URL. Other content
        // types leave the image as it was.
        if (!TextUtils.isEmpty(storyLayoutItem.coverurl)) {
            ImagesUtils.bindFresco(holder.main_img, storyLayoutItem.coverurl);
        } else {

            if ("story".equals(storyLayoutItem.contenttype)) {
                if (storyLayoutItem.story != null && !TextUtils.isEmpty(storyLayoutItem.story.getCoverurl())) {
                    ImagesUtils.bindFresco(holder.main_img, storyLayoutItem.story.getCoverurl());
                } else {
                    holder.main_img.setImageURI((String) null);
                }
            } else {
                if ("ablum".equals(storyLayoutItem.contenttype)) {
                    if (storyLayoutItem.ablum != null) {
                        if (!TextUtils.isEmpty(storyLayoutItem.ablum.getCoverurl())) {
                            ImagesUtils.bindFresco(holder.main_img, storyLayoutItem.ablum.getCoverurl());
                        } else {
                            ImagesUtils.bindFresco(holder.main_img, storyLayoutItem.ablum.getIconurl());
                        }
                    }
                }
            }
        }
        String tagContent = storyLayoutItem.tagContent;
        if (TextUtils.isEmpty(tagContent)) {
            // An empty tag is INVISIBLE, keeping its space, when some other card has a tag, and
            // GONE when no card has one, so cards in one list keep the same height.
            int visibility = showTag ? View.INVISIBLE : View.GONE;
            holder.tv_subtitle.setVisibility(visibility);
            // Each visibility change is also reported to VdsAgent, right after it is applied.
            VdsAgent.onSetViewVisibility(holder.tv_subtitle, visibility);
        } else {
            holder.tv_subtitle.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.tv_subtitle, View.VISIBLE);
            holder.tv_subtitle.setText(tagContent);
        }

        String title = "";
        boolean missingBean = false;
        // The title and plain tag come from the bean that matches contenttype; an unknown type
        // leaves the title empty but still gets a click listener, because missingBean stays false.
        if ("story".equals(storyLayoutItem.contenttype)) {
            final StoryBean storyBean = storyLayoutItem.story;
            // A missing bean leaves the title empty and the card without a click listener.
            missingBean = storyBean == null;
            holder.itemView.setTag(storyBean);
            if (storyBean != null) title = storyBean.getStoryname();
        } else if ("ablum".equals(storyLayoutItem.contenttype)) {
            final AblumBean ablumBean = storyLayoutItem.ablum;
            missingBean = ablumBean == null;
            holder.itemView.setTag(ablumBean);
            if (ablumBean != null) title = ablumBean.getAblumname();
        } else if ("special".equals(storyLayoutItem.contenttype)) {
            final ZTspecial outerZTspecial = storyLayoutItem.special;
            missingBean = outerZTspecial == null;
            holder.itemView.setTag(outerZTspecial);
            if (outerZTspecial != null) title = outerZTspecial.name;
        }
        holder.st_title.setText(title);

        // With more than three items, the first card has a 15dp left margin, middle cards have
        // 10dp, and the last card has 10dp left and 15dp right; with three or fewer, every card
        // has a 15dp left margin only. All cards get a 15dp bottom margin.
        if (mListData.size() > THREE_SIZE) {
            RelativeLayout.LayoutParams itemThreeParams = new RelativeLayout.LayoutParams(threeHalfWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (position == 0) {
                itemThreeParams.setMargins(mDp15, 0, 0, mDp15);
            } else if (position == mListData.size() - 1) {
                itemThreeParams.setMargins(mDp10, 0, mDp15, mDp15);
            } else {
                itemThreeParams.setMargins(mDp10, 0, 0, mDp15);
            }
            holder.itemView.setLayoutParams(itemThreeParams);
        } else {
            RelativeLayout.LayoutParams itemThreeParams = new RelativeLayout.LayoutParams(threeWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
            itemThreeParams.setMargins(mDp15, 0, 0, mDp15);
            holder.itemView.setLayoutParams(itemThreeParams);
        }

        holder.itemView.setTag(R.id.layout_group, storyCustomShowItem);
        // The layout group tag is set before this return, so cards without a bean still carry the
        // show item.
        if (missingBean) {
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.itemView.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (homeStoryRecyclerAdapterReferenc != null && homeStoryRecyclerAdapterReferenc.get() != null) {
                HomeStoryBaseAdapter homeStoryBaseAdapter = homeStoryRecyclerAdapterReferenc.get();
                if (homeStoryBaseAdapter != null && homeStoryBaseAdapter.getInnerItemListner() != null) {
                    // The item is read again at click time using the position captured when the
                    // card was bound.
                    StoryLayoutItem innerItem = mListData.get(position);
                    if (innerItem == null) {
                        return;
                    }
                    storyCustomShowItem.listenItem = innerItem;
                    // The listener receives position + 1000, so the first card is reported as
                    // 1000.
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
     * Looks up the cover, title and tag views once per inflated item_home_new_lc_classic layout.
     */
    class MyHomeViewViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView main_img;
        public TextView st_title;
        public TextView tv_subtitle;//标签内容

        MyHomeViewViewHolder(View itemView) {
            super(itemView);

            main_img = itemView.findViewById(R.id.main_img);
            st_title = itemView.findViewById(R.id.st_title);
            tv_subtitle = itemView.findViewById(R.id.tv_subtitle);
        }
    }
}
