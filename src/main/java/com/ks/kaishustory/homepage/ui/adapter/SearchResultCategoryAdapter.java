/*
 * Adapter for a horizontal row of album cards in a category search result, showing at most four
 * albums from the list set through setmListData. Binding sizes each card, fills its cover, title,
 * story count and member flag, and attaches click handlers. A card click resolves which story to
 * open, possibly via a server lookup when only a locally remembered play position exists, and then
 * routes to playback or a product page. When the category reports more than four albums, the
 * fourth card shows a load-more area that opens the full category. setCategoryBeanData should be
 * called before setmListData, because only the latter triggers a rebind.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.SearchResultCategoryBeanData;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.bean.StoryLayoutItem;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.service.impl.HomeCommonServiceImpl;
import com.ks.kaishustory.homepage.ui.activity.StoryPlayerActivity;
import com.ks.kaishustory.homepage.ui.activity.VipProductDetailActivity_N;
import com.ks.kaishustory.homepage.ui.fragment.SearchAfterFragment;
import com.ks.kaishustory.homepage.utils.WantToListenManager;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.ExposureDataManager;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.OuterMemberStoryPlayUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.VipPlayPostionUtils;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.ksutils.ListUtils;
import com.calvetix.app.libmedia.utils.FastClickChecker;

import java.util.List;

/**
 * 分类
 */
public class SearchResultCategoryAdapter extends RecyclerView.Adapter<SearchResultCategoryAdapter.SearchResultCategoryViewHolder> {


    private ExposureDataManager instance;
    /**
     * Held by reference, not copied; onBindViewHolder, getItemCount and buildUI all read it
     * directly.
     */
    private List<AblumBean> mListData;
    /**
     * Supplies the category's total count that decides whether the load-more area appears, plus
     * the name and id used by the load-more click.
     */
    private SearchResultCategoryBeanData categoryBeanData;
    private StoryCustomShowItem storyCustomShowItem;
    private boolean showLookMoreForHopeListening;
    private int showMore;

    public static final String STORY_TYPE = "story";
    public static final String STORY_ABLUM_TYPE = "ablum";
    public static final String STORY_ISFINISH_FLAG = "1";

    private Context mContext;
    private final SearchAfterFragment searchAfterFragment;
    private FastClickChecker mFastClickChecker;


    public SearchResultCategoryAdapter(Context context, SearchAfterFragment searchAfterFragment) {
        this.searchAfterFragment = searchAfterFragment;
        mFastClickChecker = new FastClickChecker();
        this.mContext = context;

    }

    @NonNull
    @Override
    public SearchResultCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only one view type exists, so every row inflates the same card layout.
        return new SearchResultCategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result_category_recycle_view_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SearchResultCategoryViewHolder holder, int position) {
        // getItemCount already returns 0 in this case; this guard only matters if a bind arrives
        // after the list was emptied.
        if (mListData == null || mListData.isEmpty()) {
            return;
        }
        AblumBean ablumBean = mListData.get(position);
        if (ablumBean == null) {
            return;
        }
        holder.itemView.setTag(ablumBean);

        // buildUI runs first so the card's size and load-more area are set before handleEvent
        // fills content and replaces the click listeners.
        buildUI(holder, position);
        handleEvent(holder, ablumBean, position);
    }

    /**
     * Upper bound on cards shown; position THREE_LINE - 1, which is 3, is the only card that can
     * carry the load-more area.
     */
    public static final int THREE_LINE = 4;

    @Override
    public int getItemCount() {

        if (mListData == null || mListData.isEmpty()) {
            return 0;
        }


        // Seven albums give 4 items; two albums give 2.
        return mListData.size() <= THREE_LINE ? mListData.size() : THREE_LINE;
    }

    private void handleEvent(SearchResultCategoryViewHolder holder, AblumBean albumBean, int position) {
        if (albumBean == null) return;

        // Repeats the plain tag from onBindViewHolder, so the bound album is the tag even if this
        // method is reached another way.
        holder.itemView.setTag(albumBean);
        // Keyed tag stored separately from the plain tag, so code that reads the
        // layout_group_search_exposure key can find the album without clashing with other tag
        // users.
        holder.itemView.setTag(R.id.layout_group_search_exposure, albumBean);


        albumBean.getAblumid();


        //set story_numbers
        if (albumBean.getStorycount() > 0) {
            // A count of 12 yields "12个故事全"; the next check clears it again unless the album's
            // isfinish value is "1".
            String story_numer = String.format("%d个故事全", albumBean.getStorycount());
            holder.story_numbers.setText(story_numer);
        } else {
            holder.story_numbers.setText("");
        }

        if (!"1".equals(albumBean.getIsfinish())) {
            holder.story_numbers.setText("");
        }

        // The icon URL is preferred, and the cover URL is used only when the icon is empty.
        if (TextUtils.isEmpty(albumBean.getIconurl())) {
            ImagesUtils.bindFresco(holder.main_img, albumBean.getCoverurl());
        } else {
            ImagesUtils.bindFresco(holder.main_img, albumBean.getIconurl());
        }

        holder.title.setText(albumBean.getAblumname());

        holder.img_bottom_bg.setVisibility(View.VISIBLE);

        String feetype = albumBean.getFeetype();

        CommonProductsBean commonProductsBean = albumBean.getProduct();
        if (commonProductsBean != null) {
            // The product decides whether and how the member flag is shown from the fee type and
            // its top-left tag icon; without a product the flag is hidden.
            commonProductsBean.setMemberFlagImageView(feetype, holder.ivAlbumVipFlag, commonProductsBean.getLeftTopTagIcon());
        } else {
            holder.ivAlbumVipFlag.setVisibility(View.GONE);
        }

        if (albumBean.story != null) {
            handleAblumClickEvent(albumBean, holder, false, position);
        } else if (albumBean.story == null && isLocalPlayed(albumBean)) {
            albumBean.story = changeStoryBean(albumBean);
            handleAblumClickEvent(albumBean, holder, true, position);
        } else if (albumBean.story == null && (!isLocalPlayed(albumBean))) {
            handleAblumClickEvent(albumBean, holder, false, position);
        }







    }

    /**
     * A stored story id of -1 means nothing was remembered. Fee type "01" looks up by product id,
     * and any other fee type looks up by album id. With fee type "01" and no product, the result
     * is false.
     */
    private boolean isLocalPlayed(AblumBean albumData) {
        // The fee type comparison is written null-safe, as elsewhere.
        boolean isvip = "01".equals(albumData.getFeetype());
        if (isvip) {
            if (albumData.getProduct() == null) {
                return false;
            }
            return VipPlayPostionUtils.getProductPlayStoryId(albumData.getProduct().getProductid()) == -1 ? false
                    : true;
        } else {
            albumData.getAblumid();
            return VipPlayPostionUtils.getAblumPlayStoryId(albumData.getAblumid()) == -1 ? false : true;
        }
    }

    private void handleFreeStoryTypeClickEvent(StoryLayoutItem item) {


        PlayingControlHelper.toPlayAudio(mContext, item.story);
        StoryPlayerActivity.show(mContext);

    }

    private void buildUI(SearchResultCategoryViewHolder holder, int position) {
        boolean hasLoadMore = false;

        // The load-more area needs a known total above four. The list size alone is not enough,
        // since getItemCount caps it.
        if (categoryBeanData != null && categoryBeanData.getTotal_count() > THREE_LINE) {


            hasLoadMore = true;

        }

        if (mListData.size() >= THREE_LINE) {
            // The load-more card keeps the width from the layout and only gains a 15dp left
            // margin.
            if (position == THREE_LINE - 1 && hasLoadMore) {
                holder.llayout_right_load_more.setVisibility(View.VISIBLE);
                int layout_w = holder.llayout_left_content.getLayoutParams().width;
                int layout_h = holder.llayout_left_content.getLayoutParams().height;
                LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(layout_w, layout_h);
                linearLayout.setMargins(ScreenUtil.dp2px(15), 0, 0, 0);
                holder.llayout_left_content.setLayoutParams(linearLayout);

            } else {
                holder.llayout_right_load_more.setVisibility(View.GONE);
                // Other cards in a full row use (screen − 4×15dp) / 3.15. At 1080px wide and 45px
                // per 15dp, that is 900 / 3.15 ≈ 285px.
                int mWidth = (int) ((ScreenUtil.getScreenWith() - ScreenUtil.dp2px(15) * 4) / 3.15f);
                int layout_h = holder.llayout_left_content.getLayoutParams().height;

                LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(mWidth, layout_h);
                linearLayout.setMargins(ScreenUtil.dp2px(15), 0, 0, 0);
                holder.llayout_left_content.setLayoutParams(linearLayout);
            }

        } else {
            holder.llayout_right_load_more.setVisibility(View.GONE);
            // With fewer than four albums the divisor is exactly 3, in integer math: 900 / 3 =
            // 300px.
            int mWidth = (ScreenUtil.getScreenWith() - ScreenUtil.dp2px(15) * 4) / 3;
            int layout_h = holder.llayout_left_content.getLayoutParams().height;

            LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(mWidth, layout_h);
            linearLayout.setMargins(ScreenUtil.dp2px(15), 0, 0, 0);
            holder.llayout_left_content.setLayoutParams(linearLayout);
        }




    }

    /**
     * A fresh listener is set on every bind, so a recycled holder's old listener capturing another
     * album is replaced.
     */
    private void handleAblumClickEvent(AblumBean ablumBean, SearchResultCategoryViewHolder holder, boolean readLocalFlag,
                                       int position) {
        //点击文章 跳到播放详情页
        holder.llayout_left_content.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(View v) {
                // Both views were registered with mFastClickChecker in the view holder, so repeat
                // taps inside its interval are dropped.
                if (mFastClickChecker.isFastClick(holder.llayout_left_content)) {
                    return;
                }

                if (ablumBean == null) {
                    return;
                }

                String abID = null;
                String productID = null;
                String storyID = null;
                StoryBean story = ablumBean.story;
                AblumBean ablumData = ablumBean;
                // In the flag-true case the bean only carries a story id and name. Full story data
                // is fetched with the story, product and album ids before handleData runs. The
                // fetch is asynchronous, and a failed fetch leads to no navigation.
                if (readLocalFlag) {
                    if (story == null || ablumData == null) {
                        return;
                    }
                    storyID = String.valueOf(story.getStoryid());
                    abID = String.valueOf(ablumData.getAblumid());
                    if (ablumBean.getProduct() != null) {
                        productID = String.valueOf(ablumBean.getProduct().getProductid());
                    }
                    new HomeCommonServiceImpl().getStroyInfo(storyID, productID, abID)
                            .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                            .subscribe(storyBean -> {
                                handleData(storyBean, ablumData, ablumBean);
                            }, throwable -> {

                            });
                } else {
                    // Here the same album serves as both the fee-type source and the jump target.
                    handleData(story, ablumData, ablumData);

                }
            }
        });

        holder.llayout_right_load_more.setOnClickListener(view -> {
            if (mFastClickChecker.isFastClick(holder.llayout_right_load_more)) {
                return;
            }

            // Only reachable while the load-more area is visible, which buildUI allows only when
            // categoryBeanData is non-null. The trailing 0 is passed through unchanged.
            KsRouterHelper.allCategoriesDetail(categoryBeanData.getCategoryName(), categoryBeanData.getCategoryId(), 0);
            if (searchAfterFragment != null) {
                // A click event with the "category" and "more_top" labels is reported only if a
                // fragment was supplied.
                searchAfterFragment.PointButtonClick(categoryBeanData.getCategoryId(), "category", "more_top");
            }



        });

    }

    /**
     * ablumData decides the route from its fee type and product, while ablumDataForJump is what
     * gets opened. Both are the same album in every shown call.
     */
    private void handleData(StoryBean story, AblumBean ablumData, AblumBean ablumDataForJump) {
        if (ablumData != null) {

            // Fee type "00" always opens the album, with or without a story.
            if ("00".equals(ablumData.getFeetype())) {
                OuterMemberStoryPlayUtils.ablumJump(mContext, ablumDataForJump, story);
            } else {
                CommonProductsBean productsBean = ablumData.getProduct();
                // With any other fee type and no product, nothing is opened, but the update mark
                // below is still cleared.
                if (productsBean != null) {
                    if (story == null) {
                        OuterMemberStoryPlayUtils.ablumJump(mContext, ablumDataForJump, story);
                    } else {
                        story.setProduct(productsBean);
                        int productAuditiDuration = story.getAuditiduration();
                        // Purchase is needed when the member check fails or MemberStoryPlayUtils
                        // reports the story as needing purchase.
                        boolean needToBuy = !MemberUtils.isMemberAvailable() || MemberStoryPlayUtils.isNeedToBuy(story);
                        // The story opens when it has a positive audition duration, is already
                        // bought, or no purchase is needed. Otherwise the product detail page
                        // opens.
                        if (productAuditiDuration > 0 || story.isAlreadybuyed() || !needToBuy) {
                            OuterMemberStoryPlayUtils.ablumJump(mContext, ablumDataForJump, story);
                        } else {
                            VipProductDetailActivity_N.startActivity(mContext, productsBean.getProductid(), false, 0);
                        }
                    }
                }
            }


            //点击后，之后的更新数字变为0；
            WantToListenManager instance = WantToListenManager.getInstance();
            // Resets the stored update count for this album to 0 and clears the album's own
            // updateCount. notifyDataSetChanged then rebinds every card, not just this one.
            instance.updateMark(ablumData.getAblumid(), ablumData.getStorycount(), 0, false);
            ablumData.updateCount = 0;
            notifyDataSetChanged();

        }
    }

    /**
     * Rebuilds a minimal StoryBean from the play position remembered for the album's product (fee
     * type "01") or for the album itself.
     */
    public StoryBean changeStoryBean(AblumBean albumData) {
        if (albumData == null) {
            return null;
        }
        String feetype = albumData.getFeetype();

        String strStoryName = "";
        int nStoryid = 0;
        boolean isvip = "01".equals(feetype);
        if (isvip) {
            CommonProductsBean pruductData = albumData.getProduct();
            if (pruductData != null) {
                int productid = pruductData.getProductid();
                strStoryName = VipPlayPostionUtils.getProductPlayStoryName(productid);
                nStoryid = VipPlayPostionUtils.getProductPlayStoryId(productid);
            }
        } else {
            strStoryName = VipPlayPostionUtils.getAblumPlayStoryName(albumData.getAblumid());
            nStoryid = VipPlayPostionUtils.getAblumPlayStoryId(albumData.getAblumid());
        }

        // Both a non-empty name and a positive id are required, so an unremembered id of -1 or a
        // missing product returns null.
        if (!TextUtils.isEmpty(strStoryName) && nStoryid > 0) {
            return new StoryBean(nStoryid, strStoryName);
        }
        return null;

    }


    //获取首页更多数据item 内部数据
    private String getMoreJsonText(StoryCustomShowItem storyCustomShowItem, int specialPosition) {
        // A null item yields an empty string, not an empty JSON object.
        if (storyCustomShowItem == null) {
            return "";
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("layoutNumber", storyCustomShowItem.layoutIndex);
        jsonObject.put("layout", storyCustomShowItem.layout);
        jsonObject.put("title", storyCustomShowItem.title);
        jsonObject.put("layoutid", storyCustomShowItem.layoutid);
        jsonObject.put("shownumber", storyCustomShowItem.shownumber);
        // specialPosition is written as given, next to the item's layout fields.
        jsonObject.put("position", specialPosition);

        // Only the first label id is used; with no labels the type becomes "-".
        if (!ListUtils.isEmpty(storyCustomShowItem.labelId)) {
            jsonObject.put("type", storyCustomShowItem.labelId.get(0));
        } else {
            jsonObject.put("type", "-");
        }

        return jsonObject.toString();

    }

    public void setmListData(List<AblumBean> mListData) {
        this.mListData = mListData;
        // The whole list is rebound. Any categoryBeanData set earlier takes effect here, since
        // setCategoryBeanData does not notify.
        notifyDataSetChanged();


    }


    /**
     * Inner rather than static so it can register its clickable views with the adapter's shared
     * mFastClickChecker.
     */
    class SearchResultCategoryViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llayout_left_content;
        private LinearLayout llayout_right_load_more;
        private SimpleDraweeView main_img;
        private ImageView mIvUpdate;
        private TextView title;
        private TextView subtitle;
        private TextView story_numbers;
        private ImageView img_bottom_bg;
        private ImageView ivAlbumVipFlag;

        public SearchResultCategoryViewHolder(@NonNull View v) {
            super(v);
            llayout_left_content = v.findViewById(R.id.ll_layout_main);
            llayout_right_load_more = v.findViewById(R.id.llayout_right_hope_listen_and_listening);

            main_img = v.findViewById(R.id.img_hope_listen_and_listening);
            img_bottom_bg = v.findViewById(R.id.img_hope_listen_and_listening_layout_bottom_bg);
            title = v.findViewById(R.id.txt_titile_hope_listen_and_listening);

            //副标题
            subtitle = v.findViewById(R.id.txt_subtitile_hope_listen_and_listening);

            story_numbers = v.findViewById(R.id.txt_hope_listen_and_listening_story_numbers);

            mIvUpdate = v.findViewById(R.id.iv_update);

            ivAlbumVipFlag = v.findViewById(R.id.iv_album_vip_flag);

            // Registration happens once per holder creation, so each recycled holder's views stay
            // registered.
            mFastClickChecker.setView(llayout_left_content);

            mFastClickChecker.setView(llayout_right_load_more);

        }
    }

    /**
     * Does not rebind. Cards already on screen keep their load-more state until the next bind.
     */
    public void setCategoryBeanData(SearchResultCategoryBeanData categoryBeanData) {
        this.categoryBeanData = categoryBeanData;
    }
}
