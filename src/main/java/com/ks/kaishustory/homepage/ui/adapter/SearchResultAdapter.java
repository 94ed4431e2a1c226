/*
 * Binds a mixed list of search results into a RecyclerView: albums, stories, subjects, categories,
 * section titles, empty tips, keyword-hit stories, a horizontal album strip and a see-more row.
 * The constructor maps each item type constant to a layout, and convert hands each row to one bind
 * method for its type. Several rows change their look with the shared matchType; "2" (isPrecise)
 * switches to calculateColor backgrounds, white play buttons and translucent tags. Each bind
 * method stores its bean as a view tag, and innerItemListener reads those tags back on row and
 * child taps to start playback, downloads, purchases or detail screens, reporting to
 * SearchAfterFragment. Inner horizontal lists share mScrollListener, which asks the fragment for
 * visible views, and notifyItemChangeBuyed marks purchased products and refreshes their rows.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V3;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.SearchResultCategoryBeanData;
import com.ks.kaishustory.bean.SearchResultSubjectBeanData;
import com.ks.kaishustory.bean.SearchTagBean;
import com.ks.kaishustory.bean.StoryAblumRecommend;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.SearchResultShowItem;
import com.ks.kaishustory.homepage.ui.activity.SpecialActivity;
import com.ks.kaishustory.homepage.ui.activity.StoryPlayerActivity;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.homepage.ui.activity.VipProductDetailActivity_N;
import com.ks.kaishustory.homepage.ui.fragment.SearchAfterFragment;
import com.ks.kaishustory.kspay.kspayimpl.KsPayManager;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.OuterMemberStoryPlayUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.ks.ksutils.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The download handling that story rows use is inherited from RecyclerArrayAdaperDownload_V3,
 * since none of it is declared here: iv_state, progressBar, mViewHolderArray, ylcDownloadState,
 * addDownloadTask and myFileDownloadListener.
 */
public class SearchResultAdapter extends RecyclerArrayAdaperDownload_V3<SearchResultShowItem, BaseViewHolder> {

    /**
     * Row type ids. Each SearchResultShowItem must report one of these from getItemType, because
     * the constructor registers layouts only for these nine values and convert has no case for any
     * other.
     */
    private static final int TYPE_TITLE = 3;
    private static final int TYPE_STORY = 2;
    private static final int TYPE_ALBUM = 1;
    private static final int TYPE_SUBJECT = 8;
    private static final int TYPE_EMPTY_TIPS = 4;
    private static final int TYPE_HIT_STORY = 5;
    private static final int TYPE_VIP_RIGHTS = 6;
    private static final int TYPE_VIEW_MORE = 7;
    private static final int TYPE_FOR_CATEGORY = 9;
    private TagBean mTagBean;
    /**
     * rl_show_reviewcount, mRlCommentCount and mTvCount are reassigned on every story bind. After
     * a pass they refer to the views of whichever story row was bound last, not to a fixed row.
     */
    private View rl_show_reviewcount;
    private View mRlCommentCount;
    private TextView mTvCount;
    private Context mFragCxt;
    /**
     * keyword is filled by setSearchType and sent in the analytics JSON for price and download
     * taps and for the hit-story tap. tagName is handed to PlayingControlHelper.setTitle when a
     * playlist starts.
     */
    private String tagName, keyword;

    /**
     * Match mode, compared as a string. The values "1", "2" and "3" select colors and visibility
     * in the bind methods, and getSearchResultType maps them to analytics codes.
     */
    public String matchType;
    private final SearchAfterFragment searchAfterFragment;
    private boolean isSearchType = false;
    private boolean isStoryListEmpty;
    /**
     * Set back to true whenever a category or album-strip row is bound. mScrollListener clears it
     * on the next onScrolled, so the fragment is asked for visible views once after a bind, then
     * again only when scrolling goes idle.
     */
    public boolean isFirstVisible = true;
    /**
     * Background color for rows in matchType "2", set through setCalculateColor. Until then it
     * holds the int default 0, which as an ARGB color is fully transparent.
     */
    private int calculateColor;

    /**
     * Passes null as the initial data to the base adapter and registers one layout per row type.
     * The base adapter then inflates the layout that matches each item's getItemType value.
     */
    public SearchResultAdapter(Context mFragCxt, SearchAfterFragment searchAfterFragment) {
        super(null);
        this.mFragCxt = mFragCxt;
        this.searchAfterFragment = searchAfterFragment;
        addItemType(TYPE_ALBUM, R.layout.item_search_result_album);
        addItemType(TYPE_STORY, R.layout.item_search_result_story);
        addItemType(TYPE_TITLE, R.layout.item_search_result_floor_title);
        addItemType(TYPE_EMPTY_TIPS, R.layout.item_search_result_empty_tips);
        addItemType(TYPE_HIT_STORY, R.layout.item_search_result_hit_story);
        addItemType(TYPE_VIP_RIGHTS, R.layout.item_member_center_rights_rv);
        addItemType(TYPE_VIEW_MORE, R.layout.item_search_result_view_more);
        addItemType(TYPE_SUBJECT, R.layout.item_search_result_subject);
        addItemType(TYPE_FOR_CATEGORY, R.layout.item_search_result_category_recycleview);
    }

    /**
     * Prefers the context given at construction and falls back to the base adapter's mContext, the
     * reverse order of getContext below. Play, album and product-detail navigation from child taps
     * goes through this one.
     */
    private Context getFragContext() {
        return mFragCxt != null ? mFragCxt : mContext;
    }

    /**
     * Maps matchType to the search-type code sent by the hit-story tap analytics. "1" gives "0",
     * "2" gives "1" and "3" gives "-1"; null or any other value also gives "1". For example,
     * matchType "3" yields "-1" and matchType "4" yields "1".
     */
    public String getSearchResultType() {
        String searchType = "";
        if ("1".equals(matchType)) {
            searchType = "0";
        } else if ("2".equals(matchType)){
            searchType = "1";
        } else if ("3".equals(matchType)){
            searchType = "-1";
        }else {
            searchType = "1";
        }
        return searchType;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final SearchResultShowItem item, int position) {
        super.convert(helper, item, position);
        // Dispatches on the item's type after super.convert. The position passed in here is what
        // the bind methods record on the bean as layoutNumber for exposure tagging. A type with no
        // case gets only super.convert.
        switch (item.getItemType()) {
            case TYPE_ALBUM:
                setAlbumUI(helper, item, position);
                break;
            case TYPE_STORY:
                setStoryUI(helper, item, position);
                break;
            case TYPE_TITLE:
                setTitleUI(helper, item);
                break;
            case TYPE_EMPTY_TIPS:
                setEmptyTipsUI(helper, item);
                break;
            case TYPE_HIT_STORY:
                setHitStoryUI(helper, item, position);
                break;
            case TYPE_VIP_RIGHTS:
                setContainAlbumUI(helper, item, position);
                break;
            case TYPE_VIEW_MORE:
                setMoreView(helper, item);
                break;
            case TYPE_SUBJECT:
                setSubjectUI(helper,item, position);
                break;
            case TYPE_FOR_CATEGORY:
                setCategory(helper,item, position);
                break;
        }
    }

    /**
     * 分类模块
     * @param helper
     * @param item
     */
    private void setCategory(final BaseViewHolder helper, SearchResultShowItem item, int layoutNumber) {

        // Binds a category row: a title, a horizontal list of SearchResultCategoryAdapter cards,
        // and a see-more view whose tag carries the category data for the tv_subject_topmore tap.
        // A null holder or item leaves the row untouched.
        if (helper == null || item == null) {
            return;
        }

        // Each bind re-arms the one-time first-scroll report in mScrollListener.
        isFirstVisible = true;

        View tv_category_topmore = helper.getView(R.id.tv_subject_topmore);
        final TextView tv_category = helper.getView(R.id.tv_category);

        RecyclerView recyclerView = helper.getView(R.id.search_result_category_recycler_view);
        // The layout manager and scroll listener are attached only when the list has no manager
        // yet. A recycled row therefore keeps a single listener instead of gaining another on each
        // bind.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.addOnScrollListener(mScrollListener);
        }

        // The inner adapter is also created only once per view, then refilled through setmListData
        // and setCategoryBeanData below.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(new SearchResultCategoryAdapter(getContext(),searchAfterFragment));
        }

        // With no category data the title, inner list and click tag are cleared, so a recycled
        // row shows no stale content.
        if (item.categoryBeanData == null || ListUtils.isEmpty(item.categoryBeanData.list)) {
            tv_category.setText("");
            recyclerView.setAdapter(new SearchResultCategoryAdapter(getContext(),searchAfterFragment));
            tv_category_topmore.setTag(null);
            return;
        }

        tv_category.setText(item.categoryBeanData.getCategoryName());

        // The cast holds because this method only ever gives this list a
        // SearchResultCategoryAdapter.
        SearchResultCategoryAdapter adapter = (SearchResultCategoryAdapter) recyclerView.getAdapter();
        adapter.setmListData(item.categoryBeanData.list);
        adapter.setCategoryBeanData(item.categoryBeanData);

        // Registering the child id routes taps on the see-more view to onItemChildClick, which
        // reads the category back from the tag set on the next line.
        helper.addOnClickListener(R.id.tv_subject_topmore);
        tv_category_topmore.setTag(item.categoryBeanData);
    }

    /**
     * 专题模块
     * @param helper
     * @param item
     */
    private void setSubjectUI(final BaseViewHolder helper,SearchResultShowItem item, int layoutNumber) {

        // Binds a subject row. item.marginTop and item.marginBottom are applied here as raw pixels
        // on the icon frame, while setTitleUI converts the same fields from dp.
        View fl_subject_icon = helper.getView(R.id.fl_subject_icon);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) fl_subject_icon.getLayoutParams();
        layoutParams.bottomMargin = item.marginBottom;
        layoutParams.topMargin = item.marginTop;
        fl_subject_icon.setLayoutParams(layoutParams);

        //沉浸模块颜色适配
        setBgColorByMatchType(helper);

        SimpleDraweeView sdv_search_result_subject_icon = helper.getView(R.id.sdv_search_result_subject_icon);
        TextView tv_search_result_subject_name = helper.getView(R.id.tv_search_result_subject_name);
        TextView subject_count = helper.getView(R.id.subject_count);


        SearchResultSubjectBeanData.SubjectItem subjectItem = item.subjectItem;

        View ll_search_subject_play = helper.getView(R.id.ll_search_subject_play);
        TextView tv_search_result_subject_play = helper.getView(R.id.tv_search_result_subject_play);
        ImageView iv_search_result_subject_play = helper.getView(R.id.iv_search_result_subject_play);

        // Precise mode (matchType "2") gives the play button a white label, a white play icon and
        // a bubble background; every other mode uses the tag color and the default play drawables.
        // All three are set on every bind, so a recycled row never keeps the other mode's look.
        tv_search_result_subject_play.setTextColor(isPrecise() ? Color.WHITE : getFragContext().getResources().getColor(R.color.icon_tag_color));
        iv_search_result_subject_play.setImageResource(isPrecise() ? R.drawable.icon_play_white_button_32_32 : R.drawable.iv_story_play_icon);
        ll_search_subject_play.setBackgroundResource(isPrecise() ? R.drawable.baby_tip_pic_bubble : R.drawable.shape_product_story_play_all_bg);

        TextView tv_search_result_subject_tag_NO1 = helper.getView(R.id.tv_search_result_subject_tag_NO1);
        TextView tv_search_result_subject_tag_NO2 = helper.getView(R.id.tv_search_result_subject_tag_NO2);
        TextView tv_search_result_subject_tag_NO3 = helper.getView(R.id.tv_search_result_subject_tag_NO3);

        if (subjectItem != null){
            // The bean is stored as the plain row tag, which onSimpleItemClick uses to open the
            // subject. It is also stored under the exposure key, with the row position as
            // layoutNumber.
            subjectItem.layoutNumber = layoutNumber;
            helper.getConvertView().setTag(subjectItem);
            helper.getConvertView().setTag(R.id.layout_group_search_exposure, subjectItem);
            ImagesUtils.bindFresco(sdv_search_result_subject_icon, subjectItem.getCoverUrl());
            tv_search_result_subject_name.setText(item.spannableContent);
            // The count shows contentCount and falls back to storycount only when contentCount is
            // 0 and storycount is positive. With contentCount 0 and storycount 8 it shows "8个";
            // with both 0 it shows "0个".
            subject_count.setText(subjectItem.getContentCount()+"个");
            if (subjectItem.getContentCount() == 0 && subjectItem.getStorycount() > 0){
                subject_count.setText(subjectItem.getStorycount()+"个");
            }
            // The play button's tag feeds the ll_search_subject_play tap, which loads the
            // subject's data through the fragment's presenter.
            ll_search_subject_play.setTag(subjectItem);

            helper.addOnClickListener(R.id.ll_search_subject_play);
        }



    }

    /**
     * 查看更多
     */
    private void setMoreView(BaseViewHolder helper, SearchResultShowItem item) {
        // 沉浸模块颜色适配
        setBgColorByMatchType(helper);
        // The see-more row carries item.storyInAlbum as its tag. The rl_lookmore tap opens that
        // album through albumJumpTo only when the tag is an AblumBean, so a null storyInAlbum
        // makes the tap do nothing.
        View rl_lookmore = helper.getView(R.id.rl_lookmore);
        if (item != null) {
            rl_lookmore.setTag(item.storyInAlbum);
            helper.addOnClickListener(R.id.rl_lookmore);
        }
    }

    /**
     * 专辑推荐列表
     */
    private void setContainAlbumUI(BaseViewHolder helper, SearchResultShowItem item, int layoutNumber){
        // Unlike setCategory, this sets a new layout manager and adapter and adds mScrollListener
        // on every bind. The listener is removed first, so a recycled row keeps a single copy.
        isFirstVisible = true;
        // Binds the horizontal recommended-album strip and gives the whole row a 10dp top margin.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams();
        layoutParams.topMargin = ScreenUtil.dp2px(10);
        helper.itemView.setLayoutParams(layoutParams);

        RecyclerView recommendRv = helper.getView(R.id.rv_member_center_vip_rights);
        recommendRv.setLayoutManager(new WrapContentLinearLayoutManager(getFragContext(), LinearLayoutManager.HORIZONTAL, false));
        // The album list is handed over as is, and the strip's own position becomes layoutNumber
        // for every card's exposure tag.
        recommendRv.setAdapter(new RecommendAlbumAdapter((item.containsAlbumList), layoutNumber));
        recommendRv.removeOnScrollListener(mScrollListener);
        recommendRv.addOnScrollListener(mScrollListener);
    }

    /**
     * Adapter for the cards in the recommended-album strip. Each card opens its album through
     * albumJumpTo with isListRecommend true, so the tap is reported to the fragment with "is".
     */
    class RecommendAlbumAdapter extends RecyclerView.Adapter<RecommendAlbumAdapter.MyHolder> {

        private List<AblumBean> albumList = new ArrayList<>();
        /**
         * Position of the strip in the outer list, copied onto each album bean for exposure
         * reporting.
         */
        private final int layoutNumber;

        public RecommendAlbumAdapter(List<AblumBean> albumList, int layoutNumber) {
            this.albumList = albumList;
            this.layoutNumber = layoutNumber;
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the outer adapter's mContext field rather than the construction
            // context.
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_search_result_recommend, parent, false);
            return new MyHolder(rootView);
        }

        @Override
        public void onBindViewHolder(final MyHolder holder, final int position) {
            // Leaves a holder unbound when its position is past the current list size.
            if(position >= albumList.size()){
                return;
            }
            // The album is set as the card's tag here and again in bindView, which also adds the
            // exposure-key tag.
            holder.itemView.setTag(albumList.get(position));
            holder.bindView(albumList.get(position), position);
        }

        @Override
        public int getItemCount() {
            return albumList.size();
        }

        /**
         * Looks up the card's views once per holder, so rebinds only update content and sizes.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            private final SimpleDraweeView sdvIcon;
            private final TextView tvTitle;
            private final TextView tvSubTitle;
            private final ImageView ivVipFlag;
            private final View layoutAlbum;
            private final View ivOuterFrame;

            public MyHolder(View itemView) {
                super(itemView);
                sdvIcon = (SimpleDraweeView) itemView.findViewById(R.id.main_img);
                tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                tvSubTitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
                ivVipFlag = (ImageView) itemView.findViewById(R.id.iv_flag);
                layoutAlbum = itemView.findViewById(R.id.recommendview);
                ivOuterFrame = itemView.findViewById(R.id.iv_search_recommend_icon_outer_frame);
            }

            public void bindView(final AblumBean albumBean, int position){
                // Card width is the screen width minus 60dp, divided by 3.2 when there are more
                // than three albums and by 3.0 otherwise. On a 1080px screen where dp2px(60) is
                // 180, four albums give 900/3.2 = 281px cards and three give 300px.
                double averageRatio = (albumList.size() > 3)?3.2:3.0;
                int itemWidth = (int) ((ScreenUtil.getScreenWith() - ScreenUtil.dp2px(60))/averageRatio);
                // Sizes are recomputed only when the card's layout params support margins;
                // otherwise the sizes from the layout file stay.
                if(layoutAlbum.getLayoutParams() instanceof ViewGroup.MarginLayoutParams){
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) layoutAlbum.getLayoutParams();
                    layoutParams.width = itemWidth;
                    // Only the first card gets a 15dp left margin, and every card gets a 15dp
                    // right margin. The strip starts inset and the gaps between cards stay equal.
                    if(position == 0){
                        layoutParams.setMargins(ScreenUtil.dp2px(15), 0, ScreenUtil.dp2px(15), 0);
                    }else{
                        layoutParams.setMargins(0, 0, ScreenUtil.dp2px(15), 0);
                    }
                    layoutAlbum.setLayoutParams(layoutParams);

                    // The cover and outer frame are squares derived from the card width. With a
                    // 281px card, dp2px(5) = 15 and dp2px(15) = 45, the cover is 266px and the
                    // frame 236px on each side.
                    ViewGroup.LayoutParams sdvParams = sdvIcon.getLayoutParams();
                    sdvParams.width = itemWidth - ScreenUtil.dp2px(5);
                    sdvParams.height = sdvParams.width;
                    sdvIcon.setLayoutParams(sdvParams);

                    ViewGroup.LayoutParams outerFrameParams = ivOuterFrame.getLayoutParams();
                    outerFrameParams.width = itemWidth - ScreenUtil.dp2px(15);
                    outerFrameParams.height = outerFrameParams.width;
                    ivOuterFrame.setLayoutParams(outerFrameParams);
                }
                ImagesUtils.bindFresco(sdvIcon, albumBean.getIconurl());
                tvTitle.setText(albumBean.getAblumname());
                // The subtitle is hidden when empty and shown otherwise, so a recycled card never
                // keeps another album's subtitle.
                if(TextUtils.isEmpty(albumBean.getSubhead())){
                    tvSubTitle.setVisibility(View.GONE);
                }else{
                    tvSubTitle.setVisibility(View.VISIBLE);
                    tvSubTitle.setText(albumBean.getSubhead());
                }
                // A new click listener on each bind captures this card's album and replaces the
                // one from the previous bind.
                this.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        albumJumpTo(albumBean, true);
                    }
                });
                itemView.setTag(albumBean);
                // searchTile and layoutNumber are written onto the album bean itself before it is
                // stored under the exposure key.
                albumBean.searchTile = "相关推荐";
                albumBean.layoutNumber = layoutNumber;
                itemView.setTag(R.id.layout_group_search_exposure, albumBean);
                String feetype = albumBean.getFeetype();
                // The VIP flag comes from the product when there is one; without a product the
                // flag is hidden.
                CommonProductsBean commonProduct = albumBean.getProduct();
                if(commonProduct != null) {
                    commonProduct.setMemberFlagImageView(feetype, ivVipFlag, commonProduct.getLeftTopTagIcon());
                }else{
                    ivVipFlag.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 空提示
     */
    private void setEmptyTipsUI(BaseViewHolder helper, SearchResultShowItem item) {
        // Shows the prepared spannable text; nothing else in the row depends on the item.
        TextView tv_search_empty_tips = helper.getView(R.id.tv_search_empty_tips);
        tv_search_empty_tips.setText(item.spannableContent);
    }

    /**
     * 相关热门文稿、相关专辑
     */
    private void setTitleUI(BaseViewHolder helper, SearchResultShowItem item) {
        // Title rows read their margins from the item in dp, so marginTop 10 becomes dp2px(10)
        // pixels. The card's padding is cleared.
        View card_view = helper.getView(R.id.card_view);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) card_view.getLayoutParams();
        layoutParams.bottomMargin = ScreenUtil.dp2px(item.marginBottom);
        layoutParams.topMargin = ScreenUtil.dp2px(item.marginTop);
        card_view.setLayoutParams(layoutParams);
        card_view.setPadding(0, 0, 0, 0);


        TextView tv_member_center_floor_title = helper.getView(R.id.tv_member_center_floor_title);

        // setTextSize(15) uses the TextView default unit, scaled pixels. The typeface is set in
        // both branches, so a recycled title never stays bold.
        tv_member_center_floor_title.setTextSize(15);

        if(item.textBold){
            tv_member_center_floor_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }else
            tv_member_center_floor_title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        tv_member_center_floor_title.setText(item.floorTitleName);
    }

    /**
     * 故事
     */
    private void setStoryUI(final BaseViewHolder helper, SearchResultShowItem item, int layoutNumber) {
        // Binds a story row. The content is bound only when recommend.storyvalue is non-null.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams();
        layoutParams.leftMargin = ScreenUtil.dp2px(5);
        layoutParams.topMargin = item.marginTop;
        layoutParams.bottomMargin = item.marginBottom;
        helper.itemView.setLayoutParams(layoutParams);
        ImageView iv_story_vip_flag = helper.getView(R.id.iv_story_vip_flag);
        SimpleDraweeView seed_icon = helper.getView(R.id.seed_icon);
        TextView seed_name = helper.getView(R.id.seed_name);
        TextView tv_show_time = helper.getView(R.id.tv_show_time);
        TextView tv_show_count = helper.getView(R.id.tv_show_count);
        TextView tv_show_reviewcount = helper.getView(R.id.tv_show_reviewcount);
        View rl_show_count = helper.getView(R.id.relativeLayout_show_count);
        rl_show_reviewcount = helper.getView(R.id.rl_show_reviewcount);
        TextView tv_shoulu = helper.getView(R.id.tv_shoulu);
        Button btBuy = helper.getView(R.id.bt_buy);
        mRlCommentCount = helper.getView(R.id.rl_show_reviewcount);
        mTvCount = helper.getView(R.id.tv_show_reviewcount);
        StoryAblumRecommend storyAblumRecommend = item.recommend;
        if (storyAblumRecommend.storyvalue != null) {
            rl_show_reviewcount.setVisibility(View.VISIBLE);
            tv_shoulu.setVisibility(View.GONE);

            if (TextUtils.isEmpty(storyAblumRecommend.storyvalue.getSubhead())) {
                helper.getView(R.id.seed_name_sub).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.seed_name_sub).setVisibility(View.VISIBLE);
                ((TextView) helper.getView(R.id.seed_name_sub)).setText(storyAblumRecommend.storyvalue.getSubhead());
            }
            final StoryBean storyBean = storyAblumRecommend.storyvalue;
            mRlCommentCount.setVisibility(View.VISIBLE);
            mTvCount.setText(CommonUtils.playcountExchange(storyBean.getCommentcount()));
            helper.getConvertView().setTag(storyBean);
            // Registers this holder in the inherited holder map under the story's id-type key. The
            // same key is passed to ylcDownloadState below, so lookups by that key reach this row.
            mViewHolderArray.put(storyBean.getIdTypeKey(), helper);
            if(!TextUtils.isEmpty(storyBean.getCoverurl()))
                ImagesUtils.bindFresco(seed_icon, storyBean.getCoverurl());
            seed_name.setText(item.spannableContent);
            tv_show_time.setText(DateTimeUtil.getDuration(storyBean.getDuration()));
            tv_show_reviewcount.setText(String.valueOf(storyBean.getCommentcount()));

            // Tagging the comment-count area lets the rl_show_reviewcount tap pass this story to
            // CommonUtils.Jump2List.
            rl_show_reviewcount.setTag(storyBean);
            helper.addOnClickListener(R.id.rl_show_reviewcount);

            rl_show_count.setVisibility(View.VISIBLE);
            tv_show_count.setText(CommonUtils.playcountExchange(storyBean.getPlaycount()));
            helper.itemView.setTag(storyBean);
            storyBean.layoutNumber = layoutNumber;
            helper.getConvertView().setTag(R.id.layout_group_search_exposure, storyBean);
            // The iv_state tap reads this tag to pick the story to download.
            iv_state.setTag(storyBean);
            helper.addOnClickListener(R.id.iv_state);
            progressBar.setTag(storyBean);
            // Refreshes the download icon and progress for this story from the inherited download
            // state.
            ylcDownloadState(helper, storyBean.getIdTypeKey());
            // The icon's wrapper holds its word, which shows where the icon does.
            ((View) iv_state.getParent()).setVisibility(View.VISIBLE);

            String feetype = storyBean.getFeetype();
            storyBean.setMemberFlagImageView(iv_story_vip_flag,storyBean.getLeftTopTagImgResId());

            // A paid story ("01") that still needs buying hides the download icon and its wrapper
            // and shows a price button tagged with the product; the bt_buy tap pays for that
            // product. Stories that need no buying, and all other fee types, hide the price button
            // and keep the icon clickable.
            if ("01".equals(feetype)) {
                if (!MemberStoryPlayUtils.isNeedToBuy(storyBean)) {
                    iv_state.setClickable(true);
                    btBuy.setVisibility(View.GONE);
                } else {
                    //显示价格
                    btBuy.setVisibility(View.VISIBLE);
                    iv_state.setVisibility(View.INVISIBLE);
                    ((View) iv_state.getParent()).setVisibility(View.INVISIBLE);
                    iv_state.setClickable(false);
                    CommonProductsBean product = storyBean.getProduct();
                    if (product != null) {
                        btBuy.setText(product.getStringRealityprice());
                        btBuy.setTag(product);
                    }
                }
            } else {
                // Non-"01" stories hide the VIP flag, even though setMemberFlagImageView ran just
                // above.
                iv_story_vip_flag.setVisibility(View.GONE);
                iv_state.setClickable(true);
                btBuy.setVisibility(View.GONE);
            }
            helper.getView(R.id.view_show_time_icon).setBackgroundResource(R.drawable.icon_show_time);
        }
    }

    /**
     * 专辑
     */
    private void setAlbumUI(final BaseViewHolder helper, SearchResultShowItem item, int layoutNumber) {
        // Binds an album row: margins, mode colors, up to two label tags, cover, name, story count
        // and the play button. As in the other rows, item margins are applied as raw pixels.
        View fl_album_icon = helper.getView(R.id.fl_album_icon);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) fl_album_icon.getLayoutParams();
        layoutParams.bottomMargin = item.marginBottom;
        layoutParams.topMargin = item.marginTop;
        fl_album_icon.setLayoutParams(layoutParams);

        //沉浸模块颜色适配
        setBgColorByMatchType(helper);

        ImageView iv_album_vip_flag = helper.getView(R.id.iv_album_vip_flag);
        LinearLayout taggroup_search_result_album_tag = helper.getView(R.id.taggroup_search_result_album_tag);
        SimpleDraweeView sdv_search_result_album_icon = helper.getView(R.id.sdv_search_result_album_icon);
        TextView tv_search_result_album_name = helper.getView(R.id.tv_search_result_album_name);
        TextView ablum_count = helper.getView(R.id.ablum_count);
        StoryAblumRecommend storyAblumRecommend = item.recommend;


        View ll_search_result_play = helper.getView(R.id.ll_search_result_play);
        TextView tv_search_result_album_play = helper.getView(R.id.tv_search_result_album_play);
        ImageView iv_search_result_album_play = helper.getView(R.id.iv_search_result_album_play);

        tv_search_result_album_play.setTextColor(isPrecise() ? Color.WHITE : getFragContext().getResources().getColor(R.color.icon_tag_color));
        iv_search_result_album_play.setImageResource(isPrecise() ? R.drawable.icon_play_white_button_32_32 : R.drawable.iv_story_play_icon);
        ll_search_result_play.setBackgroundResource(isPrecise() ? R.drawable.baby_tip_pic_bubble : R.drawable.shape_product_story_play_all_bg);

        TextView tv_search_result_album_tag_NO1 = helper.getView(R.id.tv_search_result_album_tag_NO1);
        TextView tv_search_result_album_tag_NO2 = helper.getView(R.id.tv_search_result_album_tag_NO2);
        TextView tv_search_result_album_tag_NO3 = helper.getView(R.id.tv_search_result_album_tag_NO3);

        // All three tag views are hidden first, and then only those that have a label are shown
        // again.
        if (storyAblumRecommend.ablumvalue != null) {
            tv_search_result_album_tag_NO1.setVisibility(View.GONE);
            tv_search_result_album_tag_NO2.setVisibility(View.GONE);
            tv_search_result_album_tag_NO3.setVisibility(View.GONE);
            // createTags returns an empty list for null or empty labels, so an album without
            // labels shows no tags.
            List<TagBean> tags = createTags(storyAblumRecommend.ablumvalue.getAlbumLabelList());
            // 最多取前两个tag
            if (tags.size() > 2) {
                tags = tags.subList(0, 2);
            }
            if (!ListUtils.isEmpty(tags)) {
                tv_search_result_album_tag_NO1.setVisibility(View.VISIBLE);
                tv_search_result_album_tag_NO1.setText(tags.get(0).tagname);
                if(tags.size() > 1){
                    tv_search_result_album_tag_NO2.setVisibility(View.VISIBLE);
                    tv_search_result_album_tag_NO2.setText(tags.get(1).tagname);
                }
                if(tags.size() > 2){
                    tv_search_result_album_tag_NO3.setVisibility(View.VISIBLE);
                    tv_search_result_album_tag_NO3.setText(tags.get(2).tagname);
                }
            }

            // Tag alpha is applied to all three views, whether or not they are visible.
            setTagAlphaByMatchType(tv_search_result_album_tag_NO1, tv_search_result_album_tag_NO2, tv_search_result_album_tag_NO3);

            final AblumBean albumBean = storyAblumRecommend.ablumvalue;
            // The bean gets the row position as layoutNumber. It is stored both as the plain tag,
            // which onSimpleItemClick reads, and under the exposure key.
            albumBean.layoutNumber = layoutNumber;
            helper.getConvertView().setTag(albumBean);
            helper.getConvertView().setTag(R.id.layout_group_search_exposure, albumBean);
            String feetype = albumBean.getFeetype();
            final CommonProductsBean commonProduct = albumBean.getProduct();
            if(commonProduct != null) {
                commonProduct.setMemberFlagImageView(feetype, iv_album_vip_flag, commonProduct.getLeftTopTagIcon());
            }else{
                iv_album_vip_flag.setVisibility(View.GONE);
            }
            ImagesUtils.bindFresco(sdv_search_result_album_icon, albumBean.getIconurl());
            tv_search_result_album_name.setText(item.spannableContent);
            // A finished album ("1") shows the story count alone. Any other album shows stored
            // over total: storycount 12 and storyTotal 30 give "12/30个".
            if("1".equals(albumBean.getIsfinish())){
                ablum_count.setText(albumBean.getStorycount()+"个");
            }else{
                ablum_count.setText(String.format("%d/%d个", albumBean.getStorycount(), albumBean.storyTotal));
            }

            // The play button's tag drives the ll_search_result_play tap, which starts the album
            // from its listeningStoryId.
            ll_search_result_play.setTag(albumBean);
            helper.addOnClickListener(R.id.ll_search_result_play);
        }
    }

    /**
     * 标签透明度设置
     * @param tv_search_result_album_tag_NO1
     * @param tv_search_result_album_tag_NO2
     * @param tv_search_result_album_tag_NO3
     */
    private void setTagAlphaByMatchType(TextView tv_search_result_album_tag_NO1, TextView tv_search_result_album_tag_NO2, TextView tv_search_result_album_tag_NO3) {
        // Precise mode ("2") draws tag backgrounds at alpha (int)(255*0.6) = 153, and every other
        // mode uses full 255. mutate() gives each view its own drawable state, so the alpha change
        // does not spread to other views inflated from the same drawable resource.
        if ("2".equals(matchType)){
            tv_search_result_album_tag_NO1.getBackground().mutate().setAlpha((int)(255*0.6));
            tv_search_result_album_tag_NO2.getBackground().mutate().setAlpha((int)(255*0.6));
            tv_search_result_album_tag_NO3.getBackground().mutate().setAlpha((int)(255*0.6));
        }else {
            tv_search_result_album_tag_NO1.getBackground().mutate().setAlpha(255*1);
            tv_search_result_album_tag_NO2.getBackground().mutate().setAlpha(255*1);
            tv_search_result_album_tag_NO3.getBackground().mutate().setAlpha(255*1);
        }
    }

    /**
     * 沉浸模块背景颜色设置
     * @param helper
     */
    private void setBgColorByMatchType(BaseViewHolder helper) {
        // The row background must be a ColorDrawable for the cast to hold. matchType must be
        // non-null, because a String switch on null throws NullPointerException. Modes "1" and "3"
        // paint white and "2" paints calculateColor; any other value leaves the current color.
        // mutate() keeps the change on this row's drawable instead of the shared resource state.
        ColorDrawable drawable = (ColorDrawable) helper.itemView.getBackground();
        drawable = (ColorDrawable) drawable.mutate();
        switch (matchType){
            case "1":
                //沉浸模式
                drawable.setColor(Color.WHITE);
                break;
            case "2":
                //精准模式
                drawable.setColor(calculateColor);
                break;
            case "3":
                drawable.setColor(Color.WHITE);
                break;
        }
    }

    /**
     * 专辑跳转
     *  @param albumBean
     * @param isListRecommend
     */
    private void albumJumpTo(AblumBean albumBean, boolean isListRecommend) {
        // Reports the tap first: the album name goes to the behavior recorder, and the album id
        // goes to the fragment with "is" for strip cards and "no" otherwise. A non-"01" album
        // opens the album list. A "01" album needs a product, or nothing opens. Content type 13
        // opens product detail with "tag" and 1. Other products pass the search story id with
        // "search" when it is above 0, otherwise null with "tag", both with 0.
        if (albumBean == null) {
            return;
        }

        AnalysisBehaviorPointRecoder.tag_click_story(albumBean.getAblumname());

        if (searchAfterFragment != null) {
            searchAfterFragment.PointContentClick(albumBean.getAblumid(), "album", isListRecommend ? "is" : "no" );
        }
        if (!"01".equals(albumBean.getFeetype())) {
            SystemAblumListActivity.startActivity(getContext(), albumBean);
        } else {
            CommonProductsBean product = albumBean.getProduct();
            if (product == null) {
                return;
            }
            if (product.getContenttype() == 13) {
                VipProductDetailActivity_N.startActivity(getContext(), product, null,"tag", 1);
            } else {
                if(albumBean.getSearchstoryid() > 0){
                    VipProductDetailActivity_N.startActivity(getContext(), product, albumBean.getSearchstoryid(), "search", 0);
                }else {
                    VipProductDetailActivity_N.startActivity(getContext(), product, null, "tag", 0);
                }
            }
        }
    }


    /**
     * Shared by the category and album-strip lists. The first onScrolled after a bind, and every
     * return to SCROLL_STATE_IDLE, ask the fragment to collect the visible views of that list.
     * onScrolled also fires with dx and dy of 0 after a layout changes the visible range, so the
     * first report can happen without any user scroll. isFirstVisible is a single adapter-wide
     * flag, so whichever list reports first consumes it.
     */
    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (isFirstVisible) {
                isFirstVisible = false;
                if (searchAfterFragment != null) {
                    searchAfterFragment.getVisibleViews(recyclerView);
                }
            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (searchAfterFragment != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
                searchAfterFragment.getVisibleViews(recyclerView);
            }
        }
    };

    /**
     * Stores the search flag and the keyword used in analytics payloads.
     */
    public void setSearchType(boolean searchType, String keyWord) {
        this.isSearchType = searchType;
        this.keyword = keyWord;
    }

    public void setStoryListStatus(boolean hasDataStatus) {
        this.isStoryListEmpty = hasDataStatus;
    }

    /**
     * 关键字命中的故事
     *
     * @param helper
     * @param item
     */
    private void setHitStoryUI(final BaseViewHolder helper, SearchResultShowItem item, int layoutNumber) {
        //沉浸模块颜色适配
        setBgColorByMatchType(helper);

        // Binds a row for a story that matched the keyword inside an album. The data for a tap is
        // the story and album pair, wrapped in a new StoryAblumRecommend.
        final AblumBean last_album = item.storyInAlbum;
        final StoryBean last_storyBean = item.hitStory;
        SearchResultSubjectBeanData.SubjectItem subjectItem = item.subjectItem;

        //点击跳转所需的数据
        StoryAblumRecommend storyAblumRecommend = new StoryAblumRecommend(last_storyBean, last_album);
        // The pair is tagged on the clickable layout, so the ll_key_hit_story_layout tap can
        // choose between playing, opening the album or opening product detail.
        helper.getView(R.id.ll_key_hit_story_layout).setTag(storyAblumRecommend);
        helper.addOnClickListener(R.id.ll_key_hit_story_layout);


        TextView tv_key_hit_story = helper.getView(R.id.tv_key_hit_story);
        if(item.hitStory != null) {
            tv_key_hit_story.setText(item.spannableContent);
        }
        final TextView tv_free_listen = helper.getView(R.id.tv_free_listen);

        // hitStory may be null, so it is checked before use.
        if (last_storyBean != null) {
            last_storyBean.layoutNumber = layoutNumber;
        }
        // The exposure tag is set even when hitStory is null, which replaces any bean a recycled
        // row held under that key.
        helper.getConvertView().setTag(R.id.layout_group_search_exposure, last_storyBean);

        View ll_key_hit_story_layout = helper.getView(R.id.ll_search_result_hit_story);
        // Only precise mode changes goneTopMargin, the margin ConstraintLayout applies when the
        // anchor view is gone. item.marginTop is used as pixels here.
        if(isPrecise()){
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ll_key_hit_story_layout.getLayoutParams();
            layoutParams.goneTopMargin = item.marginTop;
            ll_key_hit_story_layout.setLayoutParams(layoutParams);
        }
        ll_key_hit_story_layout.setBackgroundResource(isPrecise()?R.drawable.rectangle_buytip_white_corner_bg:R.drawable.rectangle_f7f8_smalllcorner_bg);
        // Precise mode uses a white rounded background at alpha 153, and other modes use a light
        // small-corner background at full alpha. mutate() keeps the alpha change off the shared
        // drawable.
        ll_key_hit_story_layout.getBackground().mutate().setAlpha(isPrecise() ? (int)(255 * 0.6) : 255);


        View iv_search_result_hit_story_top_arrow = helper.getView(R.id.iv_search_result_hit_story_top_arrow);
        // Every matchType other than "1", including "3" and null, takes the second branch: the
        // play icon shows and the free-listen label is decided by fee and purchase state.
        if("1".equals(matchType)){
            //沉浸模式，顶部三角箭头展示
            iv_search_result_hit_story_top_arrow.setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_play).setVisibility(View.GONE);
            tv_free_listen.setVisibility(View.GONE);
        }else{
            //精准模式和非沉浸模式，顶部三角箭头隐藏掉
            iv_search_result_hit_story_top_arrow.setVisibility(View.GONE);
            helper.getView(R.id.iv_play).setVisibility(View.VISIBLE);
            // The free-listen label shows only when every check passes: the story is present and
            // not free ("00"), it has a product, it is not a VIP product (label type 1 or 4) for
            // an available member, the album is not bought, and either the audition duration is
            // above 0 or packPer is 1. For example, a paid story with auditiduration 30 in an
            // unbought album, seen by a non-member, shows the label.
            if (last_storyBean == null || "00".equals(last_storyBean.getFeetype())) {
                //免费，隐藏
                tv_free_listen.setVisibility(View.GONE);
            } else {
                //付费
                CommonProductsBean product = last_storyBean.getProduct();
                // tv_free_listen is set explicitly before the early returns here and below.
                if (product == null) {
                    tv_free_listen.setVisibility(View.GONE);
                    return;
                }
                //会员商品且会员有效，隐藏
                if (((product.getVipLabelType() == 1 || product.getVipLabelType() == 4)
                        && MemberUtils.isMemberAvailable())) {
                    tv_free_listen.setVisibility(View.GONE);
                    return;
                }
                if(!last_album.isNotbuyed()){
                    //已购，隐藏
                    tv_free_listen.setVisibility(View.GONE);
                }else{
                    if(last_storyBean.getAuditiduration() > 0 || last_storyBean.packPer == 1) {
                        tv_free_listen.setVisibility(View.VISIBLE);
                    } else {
                        tv_free_listen.setVisibility(View.GONE);
                    }
                }
            }
        }
    }


    /**
     * Precise-mode test used by the subject, album and hit-story rows.
     */
    private boolean isPrecise(){
        return "2".equals(matchType);
    }

    /**
     * 将搜索标签转换为TagBean
     *
     * @param tagNames
     * @return
     */
    private List<TagBean> createTags(List<SearchTagBean> tagNames) {
        // Wraps each label name in a TagBean, keeping the input order. Null or empty input returns
        // the immutable empty list, which the album row only reads.
        if (tagNames == null || tagNames.size() == 0) {
            return Collections.emptyList();
        } else {
            List<TagBean> mTags = new ArrayList<>();
            for (SearchTagBean tagName : tagNames) {
                TagBean tag = new TagBean(tagName.getLabelName());
                mTags.add(tag);
            }
            return mTags;
        }
    }

    /**
     * Prefers the base adapter's mContext and falls back to the construction context. The bt_buy
     * tap casts this result to Activity, so it must be one there.
     */
    @Override
    public Context getContext() {
        return mContext == null ? mFragCxt : mContext;
    }

    /**
     * Handles taps when set as the adapter's listener. Whole-row taps dispatch on the type of the
     * row's tag; child taps registered through addOnClickListener dispatch on the view id.
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, final View view, final int position) {
            // Story, album and subject rows each pulse to 1.05 scale and back over 300ms before
            // navigating. A tag of any other type, or a null tag, does nothing.
            Object object = view.getTag();
            if (object instanceof StoryBean) {

                ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.05F, 1f).setDuration(300).start();
                ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.05F, 1f).setDuration(300).start();

                final StoryBean storyBean = (StoryBean) object;
                if (searchAfterFragment != null) {
                    searchAfterFragment.PointContentClick(storyBean.getStoryid(), "story");
                }

                // A story that still needs buying opens product detail with source "tag". Any
                // other story starts playback with a list built from the playable stories in the
                // results.
                if (MemberStoryPlayUtils.isNeedToBuy(storyBean)) {
                    CommonProductsBean product = storyBean.getProduct();
                    KaishuJumpUtils.jumpVipProductDetail(getContext(), product, storyBean, "tag");
                } else {
                    toPlayStories(storyBean, false);
                }
            } else if (object instanceof AblumBean) {

                ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.05F, 1f).setDuration(300).start();
                ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.05F, 1f).setDuration(300).start();

                final AblumBean albumBean = (AblumBean) object;
                albumJumpTo(albumBean, false);
            } else if(object instanceof SearchResultSubjectBeanData.SubjectItem){
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.05F, 1f).setDuration(300).start();
                ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.05F, 1f).setDuration(300).start();

                final SearchResultSubjectBeanData.SubjectItem subjectItem = (SearchResultSubjectBeanData.SubjectItem) object;
                subjectItemJumpTo(subjectItem);
            }
        }


        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            int i = view.getId();
            // Each login-gated branch that finds no login calls KsRouterHelper.loginByPhone with
            // its own code and goes no further.
            if (i == R.id.tvadd) {
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(4);
                    return;
                }
                final StoryBean storyBean = (StoryBean) view.getTag();
                if (storyBean != null) {
                    KsRouterHelper.myAblumList(storyBean.getStoryid());
                }
            } else if(i == R.id.bt_buy){
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(0);
                }else{
                    CommonProductsBean product = (CommonProductsBean) view.getTag();
                    if(product == null)
                        return;
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("keyword", keyword);
                    // story_id is sent as the product's content id converted to an Integer. The
                    // product is marked with source "search" before payment starts, and
                    // getContext() is cast to Activity for the payment call.
                    jsonObject.put("story_id", Integer.valueOf(product.getContentid()));
                    AnalysisBehaviorPointRecoder.clickPricePay(jsonObject.toString());
                    //标记购买来源为搜索
                    product.setSourceCode("search");
                    KsPayManager.getKsPayManager().payForProductBuy((Activity)getContext(), product, 0);
                }
            } else if(i == R.id.rl_show_reviewcount){
                if(view.getTag() instanceof StoryBean){
                    StoryBean storyBean = (StoryBean)view.getTag();
                    CommonUtils.Jump2List(storyBean);
                }
            } else if (i == R.id.iv_state) {
                // A logged-in tap logs the download when the tag holds a story, then queues the
                // download with the inherited listener. A logged-out tap only opens login.
                StoryBean clickStoryBean = (StoryBean) view.getTag();
                if (LoginController.isLogined()) {
                    if(clickStoryBean != null){
                        AnalysisBehaviorPointRecoder.tag_download(clickStoryBean.getStoryname());
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("keyword", keyword);
                        jsonObject.put("story_id", Integer.valueOf(clickStoryBean.getStoryid()));
                        AnalysisBehaviorPointRecoder.search_result_download_story(jsonObject.toString());

                    }
                    addDownloadTask(clickStoryBean, myFileDownloadListener);
                } else {
                    KsRouterHelper.loginByPhone(2);
                }
            } else if (i == R.id.ll_search_result_play) {
                if (view.getTag() instanceof AblumBean) {
                    AblumBean ablum = (AblumBean) view.getTag();
                    StoryBean searchStoryBean = new StoryBean();
                    // A new StoryBean carries listeningStoryId cast to int. When that id is 0,
                    // null is passed, so ablumJump gets no starting story.
                    searchStoryBean.setStoryid((int)ablum.listeningStoryId);
                    if (searchAfterFragment != null) {
                        searchAfterFragment.PointButtonClick(ablum.getAblumid(), "album", "play");
                    }
                    // A paid ("01") album needs a product: a viewable product jumps into the
                    // album, and any other product opens product detail. A free ("00") album jumps
                    // in directly, and any other fee type does nothing.
                    if ("01".equals(ablum.getFeetype())) {
                        CommonProductsBean product = ablum.getProduct();
                        if (product == null) {
                            return;
                        }
                        if (product.isAvailableViewProduct()) {
                            OuterMemberStoryPlayUtils.ablumJump(getFragContext(), ablum, searchStoryBean.getStoryid() == 0 ? null : searchStoryBean);
                        } else {
                            VipProductDetailActivity_N.startActivity(getFragContext(), product.getProductid(), false, 0);
                        }
                    } else if ("00".equals(ablum.getFeetype())) {
                        OuterMemberStoryPlayUtils.ablumJump(getFragContext(), ablum, searchStoryBean.getStoryid() == 0 ? null : searchStoryBean);
                    }
                }

            } else if(i == R.id.ll_search_subject_play){
                if(view.getTag() instanceof SearchResultSubjectBeanData.SubjectItem) {
                    SearchResultSubjectBeanData.SubjectItem subjectItem = (SearchResultSubjectBeanData.SubjectItem) view.getTag();
                    // Needs the subject, the fragment and its presenter. The presenter loads the
                    // subject data, and then the play tap is reported with type "them".
                    if (subjectItem != null && searchAfterFragment != null && searchAfterFragment.getPresenter() != null) {
                        searchAfterFragment.getPresenter().loadSpecialData(subjectItem.getId(), getContext());
                        if (searchAfterFragment != null) {
                            searchAfterFragment.PointButtonClick(subjectItem.getId(), "them", "play");
                        }
                    }
                }
            } else if (i == R.id.ll_key_hit_story_layout) {
                if (view.getTag() instanceof StoryAblumRecommend) {
                    StoryAblumRecommend albumRecommend = (StoryAblumRecommend) view.getTag();
                    AblumBean ablumvalue = albumRecommend.ablumvalue;
                    StoryBean storyvalue = albumRecommend.storyvalue;
                    // The analytics story id falls back to 0 when the pair has no story, and
                    // nothing else happens in that case.
                    AnalysisBehaviorPointRecoder.search_story_click("clause_click", keyword,getSearchResultType(),String.valueOf(storyvalue == null?0:storyvalue.getStoryid()));
                    if(storyvalue != null){
                        // For a paid album with a product, a logged-in user with story id 0 jumps
                        // into the album without a story. A logged-in user with a story gets the
                        // product attached to the story, and the album opens at that story if it
                        // has an audition, was bought, or the member can play it; otherwise
                        // product detail opens. A logged-out user with an audition plays just this
                        // story as a preview; otherwise product detail opens. A paid album without
                        // a product does nothing, and a free album always jumps in at the story.
                        if (!"00".equals(ablumvalue.getFeetype())) {
                            CommonProductsBean product = ablumvalue.getProduct();
                            if(product != null) {
                                if(LoginController.isLogined()) {
                                    if(storyvalue.getStoryid() == 0){
                                        OuterMemberStoryPlayUtils.ablumJump(getFragContext(), ablumvalue, null);
                                    }else {
                                        storyvalue.setProduct(product);
                                        if (storyvalue.getAuditiduration() > 0 || storyvalue.isAlreadybuyed() || (MemberUtils.isMemberAvailable() && !MemberStoryPlayUtils.isNeedToBuy(storyvalue))) {
                                            if (LoginController.isLogined()) {
                                                OuterMemberStoryPlayUtils.ablumJump(getFragContext(), ablumvalue, storyvalue);
                                            } else {
                                                toPlayStories(storyvalue, false);
                                            }
                                        } else {
                                            VipProductDetailActivity_N.startActivity(getFragContext(), product.getProductid(), false, 0);
                                        }
                                    }
                                }else{
                                    if(storyvalue.getAuditiduration() > 0){
                                        toPlayStories(storyvalue, true);
                                    }else{
                                        VipProductDetailActivity_N.startActivity(getFragContext(), product.getProductid(), false, 0);
                                    }
                                }
                            }
                        }else{
                            OuterMemberStoryPlayUtils.ablumJump(getFragContext(), ablumvalue, storyvalue);
                        }
                    }
                }
            } else if(i == R.id.rl_lookmore){
                if(view.getTag() instanceof AblumBean){
                    final AblumBean albumBean = (AblumBean) view.getTag();
                    albumJumpTo(albumBean, false);
                }
            } else if(i == R.id.tv_subject_topmore){

                // The tag must be a SearchResultCategoryBeanData with an id above 0. The category
                // detail screen opens first, and the "more_late" tap is reported after it.
                Object itemTag = view.getTag();
                if (itemTag != null && itemTag instanceof SearchResultCategoryBeanData) {

                    SearchResultCategoryBeanData mData = (SearchResultCategoryBeanData) view.getTag();
                    if (mData == null || mData.getCategoryId() <= 0) {
                        return;
                    }
                    KsRouterHelper.allCategoriesDetail(mData.getCategoryName(), mData.getCategoryId(),0);
                    //查看更多
                    if (searchAfterFragment != null) {
                        searchAfterFragment.PointButtonClick(mData.getCategoryId(), "category", "more_late");
                    }
                }
            }
        }
    };
    /**
     * 专题跳转
     * @param subjectItem
     */
    private void subjectItemJumpTo(SearchResultSubjectBeanData.SubjectItem subjectItem) {
        // Opens the subject screen only for an id above 0, reporting the tap to the fragment
        // first. A null subject or a non-positive id does nothing.
        if (subjectItem == null) {
            return;
        }

        if (subjectItem != null && subjectItem.getId() > 0) {
            if (searchAfterFragment != null) {
                searchAfterFragment.PointContentClick(subjectItem.getId(), "them");
            }
            SpecialActivity.startActivity(getFragContext(), subjectItem.getId());
        }
    }


    /**
     * Applies notifyItemChangeBuyed(int) to each id in order. A null list does nothing, and an
     * empty list changes nothing.
     */
    public void notifyItemChangeBuyed(List<Integer> buyedList) {
        if (buyedList == null){
            return;
        }
        if (buyedList.size() == 1){
            notifyItemChangeBuyed(buyedList.get(0));
        }else {
            for (int i = 0; i < buyedList.size(); i++) {
                notifyItemChangeBuyed(buyedList.get(i));
            }
        }
    }

    /**
     * Scans the data for the first paid ("01") row whose album product has this product id, or
     * whose story product has it when the row has no album. It marks both the bean and its product
     * as bought and refreshes only that row. A row that has an album never has its story checked,
     * and only the first match is updated.
     */
    public void notifyItemChangeBuyed(int productId) {
        for (int index=0; index<getData().size(); index++){
            SearchResultShowItem baseShowItem = getData().get(index);
            if(baseShowItem == null || baseShowItem.recommend == null)
                continue;
            StoryAblumRecommend ablumRecommend = baseShowItem.recommend;
            if(ablumRecommend.ablumvalue != null){
                String feetype = ablumRecommend.ablumvalue.getFeetype();
                CommonProductsBean album = ablumRecommend.ablumvalue.getProduct();
                if ("01".equals(feetype) && album != null && (album.getProductid() == productId)){
                    ablumRecommend.ablumvalue.setAlreadybuy(1);
                    album.setAlreadybuy(1);
                    // The adapter position adds the header count to the data index, so with one
                    // header a match at index 4 refreshes position 5.
                    notifyItemChanged(index+getHeaderLayoutCount());
                    return;
                }
            }else if(ablumRecommend.storyvalue != null){
                String feetype = ablumRecommend.storyvalue.getFeetype();
                CommonProductsBean story = ablumRecommend.storyvalue.getProduct();
                if ("01".equals(feetype) && story != null && (story.getProductid() == productId)){
                    ablumRecommend.storyvalue.setAlreadybuy(1);
                    story.setAlreadybuy(1);
                    notifyItemChanged(index+getHeaderLayoutCount());
                    return;
                }
            }
        }
    }




    /**
     * Builds a playing list, points it at playStory and opens the player. A preview plays a list
     * holding only playStory. Otherwise the list holds the playable stories from the results, with
     * playStory put first if the list does not already contain it. The index is found by story id:
     * with playable stories A(1) and C(3), playing C gives [A, C] and index 1.
     */
    private void toPlayStories(StoryBean playStory, boolean isPreView) {
        ArrayList<StoryBean> stories;
        if(isPreView){
            stories = new ArrayList<>();
        }else {
            List<SearchResultShowItem> datas = getData();
            // Nothing plays when the adapter has no data.
            if (datas.isEmpty()) {
                return;
            }
            stories = getCanPlayData_Sec(datas);
        }

        if (!stories.contains(playStory)) {
            stories.add(0, playStory);
        }

        if(stories.size() == 0){
            return;
        }
        int index = -1;
        for (int i = 0; i < stories.size(); i++) {
            if (stories.get(i).getStoryid() == playStory.getStoryid()) {
                index = i;
                break;
            }
        }

        // The title, list and index are set before play is called. The player screen then opens
        // with the story's album id and its product id, or an empty string when the story has no
        // product.
        PlayingControlHelper.setTitle(tagName);
        PlayingControlHelper.setPlayingList(stories, index,null,null);
        PlayingControlHelper.play(getContext());

        String albumId = String.valueOf(playStory.ablumid);
        String productId = playStory.getProduct() != null ? String.valueOf(playStory.getProduct().getProductid()) : "";
        Context context = getContext();
        StoryPlayerActivity.show(context, albumId, productId, null);
    }

    /**
     * Collects, in list order, the story of each row that has one. It skips stories that still
     * need buying, video-sum stories and stories with ispreparation 1, as well as null rows and
     * rows without a story. A null list returns null.
     */
    private ArrayList<StoryBean> getCanPlayData_Sec(List<SearchResultShowItem> tempTagRecommend) {
        if(tempTagRecommend == null)
            return null;
        ArrayList<StoryBean> stories = new ArrayList<>();
        for (SearchResultShowItem baseShowItem : tempTagRecommend) {
            if(baseShowItem == null)
                continue;
            StoryAblumRecommend ablumRecommend = baseShowItem.recommend;
            if (ablumRecommend != null && ablumRecommend.storyvalue != null) {
                StoryBean story = ablumRecommend.storyvalue;
                if (MemberStoryPlayUtils.isNeedToBuy(story) || story.isVideoSumsType() || story.getIspreparation() == 1){
                    continue;
                }
                stories.add(story);
            }
        }
        return stories;
    }

    /**
     * Sets the color that setBgColorByMatchType paints in matchType "2". Rows already bound keep
     * their old color until they are bound again.
     */
    public void setCalculateColor(int color) {
        calculateColor = color;
    }
}
