/*
 * Shows up to three home-page entries (story, album, topic, camp or store product) as equal-width
 * cells in one row. setListData takes the entries from a StoryCustomShowItem and keeps at most the
 * first three, and onBindViewHolder fills each cell's cover, title, count badge and corner flag
 * according to the entry's content type. Each bind writes the current entry into the shared
 * StoryCustomShowItem and tags the cell with it. Clicks are forwarded through a weakly held
 * HomeStoryBaseAdapter to its inner item listener.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.content.Context;
import android.net.Uri;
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
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.EcProduct;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.bean.StoryLayoutItem;
import com.ks.kaishustory.bean.ZTspecial;
import com.ks.kaishustory.bean.trainingcamp.Camp;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ExposureDataManager;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.zxing.DisplayUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Binds each holder's views from the StoryLayoutItem at the same position, with a fixed cell width
 * computed once in the constructor.
 */
public class HomeHapplyLanguageAdapter extends RecyclerView.Adapter<HomeHapplyLanguageAdapter.MyHomeViewViewHolder> {
    private final int mDp15;
    private final int mDp13;
    private final int mDp17;
    private StoryCustomShowItem storyCustomShowItem;
    private List<StoryLayoutItem> mListData;
    private Context mContext;
    private ExposureDataManager instance;

    /**
     * Held weakly so this adapter does not keep the outer adapter alive; click handling checks it
     * on every click.
     */
    private WeakReference<HomeStoryBaseAdapter> homeStoryRecyclerAdapterReferenc;
    /**
     * One LayoutParams instance reused for every cell; only its margins change per position.
     */
    private final RelativeLayout.LayoutParams itemThreeParams;

    public HomeHapplyLanguageAdapter(Context context, WeakReference<HomeStoryBaseAdapter> adapterWeakReference) {
        mContext = context;
        homeStoryRecyclerAdapterReferenc = adapterWeakReference;
        mDp13 = ScreenUtil.dp2px(13);
        mDp15 = ScreenUtil.dp2px(15);
        mDp17 = ScreenUtil.dp2px(17);
        // Three cells share the screen width minus the outer 17dp on both sides, two 13dp gaps and
        // 2×15dp. For example, if dp2px gives 39, 51 and 45 on a 1080px screen: (1080 − 78 − 102 −
        // 90) / 3 = 270px per cell.
        int widthPx = (int) ((DisplayUtil.screenWidthPx - mDp13*2 - mDp17*2 - mDp15*2 )/3f);
        itemThreeParams = new RelativeLayout.LayoutParams(widthPx, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public List<StoryLayoutItem> getListData() {
        return mListData;
    }

    /**
     * Reads item.storyLayoutItems before any null check on item. Lists longer than three are
     * copied into a new list of their first three entries, so with five entries only indices 0–2
     * are shown. Lists of three or fewer are kept as the same list.
     */
    public void setListData(StoryCustomShowItem item) {
        this.mListData = item.storyLayoutItems;
        if (mListData != null && mListData.size() > 3) {
            List<StoryLayoutItem> list = new ArrayList<StoryLayoutItem>();
            for (int i = 0; i < 3; i++) {
                list.add(mListData.get(i));
            }
            mListData = list;
        }
        this.storyCustomShowItem = item;
        notifyDataSetChanged();
    }

    @Override
    public MyHomeViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHomeViewViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_happly_language_one_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHomeViewViewHolder holder, final int position) {
        // Guards against a bind arriving after the data was cleared; getItemCount returns 0 in
        // that case.
        if (mListData == null || mListData.isEmpty()) return;
        final StoryLayoutItem item = mListData.get(position);
        if (item == null) {
            return;
        }
        // The shared StoryCustomShowItem's listenItem is overwritten on each bind, so it holds
        // whichever entry was bound last until a click sets it again.
        storyCustomShowItem.listenItem = item;
        holder.itemView.setTag(R.id.layout_group_exposure, storyCustomShowItem);

        // Title, click listener and image are reset first because holders are recycled, and an
        // early return below would otherwise leave a previous entry's content visible.
        String title = "";
        holder.tvTitle.setText(title);
        holder.itemView.setOnClickListener(null);
        holder.icon.setImageURI((Uri) null);
        // Cover priority: the item's own coverurl, then, for stories, the story cover, and for
        // albums, the album cover or else its icon. Other content types show no image without an
        // item coverurl.
        if (!TextUtils.isEmpty(item.coverurl)) {
            ImagesUtils.bindFresco(holder.icon, item.coverurl);
        } else{
            if ("story".equals(item.contenttype)){
                if(item.story != null &&  !TextUtils.isEmpty(item.story.getCoverurl()))
                    ImagesUtils.bindFresco(holder.icon, item.story.getCoverurl());
            }else if ("ablum".equals(item.contenttype)){
                if (item.ablum != null){
                    if (!TextUtils.isEmpty(item.ablum.getCoverurl())){
                        ImagesUtils.bindFresco(holder.icon, item.ablum.getCoverurl());
                    }else {
                        ImagesUtils.bindFresco(holder.icon, item.ablum.getIconurl());
                    }
                }
            }
        }
        // Each content-type branch stores the concrete bean as the view's plain tag, takes the
        // title from it and sets the count badge and flag.
        if ("story".equals(item.contenttype)) {
            final StoryBean story = item.story;
            // These early returns leave the title empty and the cell without a click listener.
            if (story == null) return;
            holder.itemView.setTag(story);
            title = story.getStoryname();
            if ("01".equals(story.getFeetype())) {
                story.getAuditiduration();
            }
            story.getProduct();
            holder.countView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.countView, View.VISIBLE);
            holder.ivPlayCountIcon.setVisibility(View.VISIBLE);
            holder.ivAblumIcon.setVisibility(View.GONE);
            // Stories show their play count, formatted by CommonUtils, with the play-count icon.
            holder.tvCount.setText(CommonUtils.playcountExchange(story.getPlaycount()));
            story.setMemberFlagImageView(holder.tvFlag,story.getRightTopTagImgResId());
        }else if ("ablum".equals(item.contenttype)) {
            final AblumBean ablum = item.ablum;
            if (ablum == null) return;
            holder.itemView.setTag(ablum);
            title = ablum.getAblumname();
            String feetype = ablum.getFeetype();
            final CommonProductsBean product = ablum.getProduct();
            holder.countView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.countView, View.VISIBLE);
            holder.ivPlayCountIcon.setVisibility(View.GONE);
            // Albums show a story count such as "12个" only when it is positive; a count of 0 hides
            // the badge.
            if (ablum.getStorycount() > 0) {
                holder.countView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(holder.countView, View.VISIBLE);
                holder.tvCount.setText(String.format("%d个", ablum.getStorycount()));
            }else {
                holder.countView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(holder.countView, View.GONE);
            }
            // Without a product there is no tag source, so the flag is hidden.
            if (product != null) {
                product.setMemberFlagImageView(feetype, holder.tvFlag,product.getRightTopTagIcon());
            }else{
                holder.tvFlag.setVisibility(View.GONE);
            }
        }else if ("special".equals(item.contenttype)){
            final ZTspecial special = item.special;
            if (special == null) return;
            holder.itemView.setTag(special);
            holder.tvFlag.setVisibility(View.GONE);
            title = special.name;
            holder.countView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.countView, View.VISIBLE);
            holder.ivPlayCountIcon.setVisibility(View.GONE);
            // Topics use the same positive-count rule as albums, based on contentcount.
            if (special.contentcount > 0) {
                holder.countView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(holder.countView, View.VISIBLE);
                holder.tvCount.setText(String.format("%d个", special.contentcount));
            }else {
                holder.countView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(holder.countView, View.GONE);
            }
        }else if ("camp".equals(item.contenttype)){
            final Camp camp = item.camp;
            if (camp == null) return;
            holder.itemView.setTag(camp);
            holder.tvFlag.setVisibility(View.GONE);
            title = camp.title;
            holder.countView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.countView, View.GONE);
        }else if("youzan_web".equals(item.contenttype)){
            final EcProduct ecproduct = item.ecProduct;
            if (ecproduct == null) return;
            title = ecproduct.title;
            holder.countView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.countView, View.GONE);
            holder.ivPlayCountIcon.setVisibility(View.GONE);
            holder.itemView.setTag(ecproduct);
            holder.tvFlag.setVisibility(View.GONE);
        }else{
            holder.countView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.countView, View.GONE);
        }

        holder.tvTitle.setText(title);

        // Position 0 gets a 17dp left margin, position 1 gets 13dp on both sides, and any later
        // position gets a 17dp right margin, so together the row spans the full width.
        if (position == 0) {
            itemThreeParams.setMargins(mDp17, 0, 0, 0);
        } else if(position == 1){
            itemThreeParams.setMargins(mDp13,0,mDp13,0);
        } else {
            itemThreeParams.setMargins(0, 0, mDp17, 0);
        }
        holder.itemView.setLayoutParams(itemThreeParams);

        // Keyed tag separate from the plain bean tag set above, so both can be read from the view.
        holder.itemView.setTag(R.id.layout_group, storyCustomShowItem);

        // The listener captures the bind-time position and reads the list again at click time, so
        // it uses whatever entry that index then holds.
        holder.itemView.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (homeStoryRecyclerAdapterReferenc != null && homeStoryRecyclerAdapterReferenc.get() != null) {
                HomeStoryBaseAdapter adapter = homeStoryRecyclerAdapterReferenc.get();

                if (adapter != null && adapter.getInnerItemListner() != null) {
                    StoryLayoutItem item1 = mListData.get(position);
                    if(item1 == null)
                        return;
                    // The clicked entry is written back into the shared item before notifying, so
                    // the listener sees the clicked entry rather than the last one bound.
                    storyCustomShowItem.listenItem = item1;
                    // The position is offset by 1000 before it reaches the outer listener; for
                    // example, the third cell reports 1002.
                    adapter.getInnerItemListner().onSimpleItemClick(adapter, v, position + 1000);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        if (mListData == null || mListData.isEmpty()){
            return 0;
        }else{
            return mListData.size();
        }
    }

    /**
     * Looks up the cell's subviews once per inflated layout so binds can reuse them.
     */
    class MyHomeViewViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView icon;
        public TextView tvTitle;
        public View countView;
        public ImageView ivPlayCountIcon;
        public ImageView ivAblumIcon;
        public TextView tvCount;
        public ImageView tvFlag;

        public MyHomeViewViewHolder(View itemView) {
            super(itemView);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.icon1);
            countView = itemView.findViewById(R.id.fl_source1);
            ivPlayCountIcon = (ImageView) itemView.findViewById(R.id.iv_play_count_icon);
            tvCount = (TextView) itemView.findViewById(R.id.tv_sourcename1);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title1);
            tvFlag = (ImageView) itemView.findViewById(R.id.tv_flag1);
            ivAblumIcon = (ImageView) itemView.findViewById(R.id.iv_ablum_icon);
        }
    }
}
