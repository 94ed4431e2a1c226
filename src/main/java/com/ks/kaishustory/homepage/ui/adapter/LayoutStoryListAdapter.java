/*
 * Binds a sectioned list of stories and albums for one layout block, and routes taps on its rows
 * to playback, album pages, product detail or purchase. Each section header carries a "name;count"
 * string, and each item carries either a story or an album. convertHead draws the header rows, and
 * convert fills the item rows and stores the bound bean as the row's view tag. innerItemListner
 * later reads that tag to choose what a tap does. The album header sets bexistAblum, which a later
 * story header reads, so the album section has to be bound before the story section.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V2;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryAblumRecommend;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.section.StoryAblumRecommendSection;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.ui.activity.LayoutMoreStoryListActivity;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.kspay.kspayimpl.KsPayManager;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.storyaudioservice.PlayingJumpGlobalUtil;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.OuterMemberStoryPlayUtils;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Header rows use charge_listtype_head and item rows use rrr_item_common_story_list. The view
 * fields below only hold the views of whichever row was bound most recently, and each convert call
 * overwrites them.
 */
public class LayoutStoryListAdapter extends RecyclerArrayAdaperDownload_V2<StoryAblumRecommendSection, BaseViewHolder> {
    /**
     * Passed unchanged to LayoutMoreStoryListActivity when the "look more" button is tapped.
     */
    private int layoutid;
    /**
     * Set to true once the album header has been bound. It is never reset here, so it stays true
     * for later header binds.
     */
    boolean bexistAblum = false;
    /**
     * Forwarded to LayoutMoreStoryListActivity so the "more" page knows where it was opened from.
     */
    private final boolean isFromMemberCenter;
    /**
     * Used as the "title" in every analytics payload and as the list name passed to the player and
     * the "more" page. It stays null if the constructor is given null.
     */
    private String layoutString;
    private ImageView tv_ablum_flag;
    private SimpleDraweeView seed_icon;
    private TextView storyName;
    private TextView tv_show_time;
    private TextView tv_show_count;
    private View relativeLayout_show_count;
    private TextView updateDescTv;
    private Button buyBtn;
    private ImageView iv_story_duration;
    /**
     * Set by setAlbumMore and read only in convertHead to decide whether the "look more" entry
     * shows.
     */
    private boolean isHaveMoreAlbum;
    /**
     * Set by setStoryListStatus. When true, together with an album section and more albums, the
     * story header shows only the "look more" row.
     */
    private boolean isStoryListEmpty;
    /**
     * Click handling for the whole list, driven by each row's tag: a StoryBean or AblumBean tag
     * selects a branch, and any other tag only logs an empty payload.
     */
    public  BaseAdapterOnItemClickListener innerItemListner =new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Stays empty when the tag is neither bean type, so layout_click still fires, but with
            // "".
            String clickdata = "";
            Object obj = view.getTag();
            if (obj != null && obj instanceof StoryBean) {
                // 故事列表事件
                ObjectAnimator objectAnimatorsy = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.05f, 1f).setDuration(300);
                ObjectAnimator objectAnimatorsx = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.05f, 1f).setDuration(300);
                objectAnimatorsy.start();
                objectAnimatorsx.start();

                final StoryBean storyBean = (StoryBean) obj;
                if (storyBean == null) return;
                // 数据分析
                JSONObject jobdata = new JSONObject();
                jobdata.put("contentid", storyBean.getStoryid() + "");
                jobdata.put("contenttype", "故事");
                jobdata.put("title", layoutString);
                clickdata = jobdata.toString();

                // Stories that still need purchase open product detail tagged with source
                // "layout". All others start playback of the playable list at this story.
                if (MemberStoryPlayUtils.isNeedToBuy(storyBean)) {
                    CommonProductsBean dataProduct = storyBean.getProduct();
                    KaishuJumpUtils.jumpVipProductDetail(getContext(), dataProduct,storyBean,"layout");

                } else {
                    toPlayStroy(storyBean);
                }
            } else if (obj != null && obj instanceof AblumBean) {
                ObjectAnimator objectAnimatorsy = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.05f, 1f).setDuration(300);
                ObjectAnimator objectAnimatorsx = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.05f, 1f).setDuration(300);
                objectAnimatorsy.start();
                objectAnimatorsx.start();

                final AblumBean ablumBean = (AblumBean) obj;
                if (ablumBean == null) return;
                // 数据分析

                JSONObject jobdata = new JSONObject();
                jobdata.put("contentid", ablumBean.getAblumid() + "");
                jobdata.put("contenttype", "专辑");
                jobdata.put("title", layoutString);
                clickdata = jobdata.toString();

                // Albums with fee type "01" open product detail with no story. Any other fee type
                // opens the album's story list.
                if ("01".equals(ablumBean.getFeetype())) {
                    CommonProductsBean dataProduct = ablumBean.getProduct();
                    KaishuJumpUtils.jumpVipProductDetail(getContext(), dataProduct,null,"layout");
                } else {
                    SystemAblumListActivity.startActivity(getContext(), ablumBean);
                }
            }
            AnalysisBehaviorPointRecoder.layout_click(clickdata);
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Add-to-album button: the user must be logged in first, and the tag set on the view
            // supplies the story id.
            if (view.getId() == R.id.tvadd) {
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(0);
                    return;
                }

                StoryBean storyObj = (StoryBean) view.getTag();
                if (storyObj != null) {
                    KsRouterHelper.myAblumList(storyObj.getStoryid());
                }
            }else if (view.getId() == R.id.bt_buy){
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(0);
                }else{
                    CommonProductsBean productsBean = (CommonProductsBean) view.getTag();
                    if (productsBean == null){
                        return;
                    }
                    // Marks the purchase source before paying. The cast requires the adapter's
                    // context to be an Activity.
                    productsBean.setSourceCode("layout");
                    KsPayManager.getKsPayManager().payForProductBuy((Activity) getContext(),productsBean,0);
                }
            }
        }
    };
    private String keyword;
    private boolean isSearchType = false;

    /**
     * Stores the search flag and keyword together.
     */
    public void setSearchType(boolean isSearchType, String keyword) {
        this.isSearchType = isSearchType;
        this.keyword = keyword;
    }

    /**
     * The data list starts as null, so items arrive later through the base adapter. A fresh holder
     * map is created here because convert records story rows into it.
     */
    public LayoutStoryListAdapter(int layoutid, String layoutString, boolean isFromMemberCenter) {
        super(R.layout.rrr_item_common_story_list, R.layout.charge_listtype_head, null);
        mViewHolderArray = new HashMap<>();
        this.layoutid = layoutid;
        this.isFromMemberCenter = isFromMemberCenter;
        if (layoutString != null) {
            this.layoutString = layoutString;
        }
    }

    /**
     * Must be set before the headers bind, or be followed by a refresh, for the header layout to
     * reflect it.
     */
    public void setAlbumMore(boolean isHaveMoreAlbum) {
        this.isHaveMoreAlbum = isHaveMoreAlbum;
    }

    public void setStoryListStatus(boolean isStoryListEmpty) {
        this.isStoryListEmpty = isStoryListEmpty;
    }

    @Override
    protected void convertHead(final BaseViewHolder helper, StoryAblumRecommendSection item) {
        // A header without ";" still works for the title, because split returns the whole string
        // as element 0.
        TextView header = helper.getView(R.id.header);
        header.setText(item.header.split(";")[0]);

        RelativeLayout real_head_layout = helper.getView(R.id.fuhe_real_head_layout);
        View iv_head = helper.getView(R.id.iv_header);
        iv_head.setVisibility(View.GONE);

        // Compares the whole header string, so it matches only a header that is exactly "专辑", with
        // no count part.
        if ("专辑".equals(item.header)) {//专辑
            bexistAblum = true;

            real_head_layout.setVisibility(View.VISIBLE);
            View header_end = helper.getView(R.id.header_end);
            header_end.setVisibility(View.GONE);
            View linexxx = helper.getView(R.id.linexxx);
            linexxx.setVisibility(View.GONE);
            View rl_lookmore = helper.getView(R.id.rl_lookmore);
            rl_lookmore.setVisibility(View.GONE);
            View bt_lookmore = helper.getView(R.id.bt_lookmore);
            // Clears any listener left over from a recycled header row that showed "look more".
            bt_lookmore.setOnClickListener(null);
        } else { // 剩下/全部
            // With no stories but more albums than shown, the normal header is hidden and only the
            // "look more" row remains.
            if (isStoryListEmpty && bexistAblum && isHaveMoreAlbum) {
                real_head_layout.setVisibility(View.GONE);
                View linexxx = helper.getView(R.id.linexxx);
                linexxx.setVisibility(View.GONE);
                View rl_lookmore = helper.getView(R.id.rl_lookmore);
                rl_lookmore.setVisibility(View.VISIBLE);
                View bt_lookmore = helper.getView(R.id.bt_lookmore);
                // Logs the layout title, then opens the "more" page in album mode ("ablum").
                bt_lookmore.setOnClickListener(view -> {
                    JSONObject jobdata = new JSONObject();
                    jobdata.put("title", layoutString);
                    AnalysisBehaviorPointRecoder.layout_more(jobdata.toString());

                    LayoutMoreStoryListActivity.startActivity(getContext(), layoutid, layoutString, "ablum", isFromMemberCenter);
                });
            } else {
                real_head_layout.setVisibility(View.VISIBLE);

                View header_end = helper.getView(R.id.header_end);
                header_end.setVisibility(View.VISIBLE);
                // header_end is read again as a TextView to set the count text. This branch needs
                // a second ";" part, otherwise index 1 is out of range.
                TextView tv_show_time = helper.getView(R.id.header_end);
                tv_show_time.setText(String.format("共%s个故事", item.header.split(";")[1]));

                // Relies on bexistAblum having been set by an earlier bind of the album header.
                if (bexistAblum && isHaveMoreAlbum) {
                    View linexxx = helper.getView(R.id.linexxx);
                    linexxx.setVisibility(View.VISIBLE);

                    View rl_lookmore = helper.getView(R.id.rl_lookmore);
                    rl_lookmore.setVisibility(View.VISIBLE);
                    View bt_lookmore = helper.getView(R.id.bt_lookmore);
                    bt_lookmore.setOnClickListener(view -> {
                        JSONObject jobdata = new JSONObject();
                        jobdata.put("title", layoutString);
                        AnalysisBehaviorPointRecoder.layout_more(jobdata.toString());

                        LayoutMoreStoryListActivity.startActivity(getContext(), layoutid, layoutString, "ablum", isFromMemberCenter);
                    });
                } else {
                    View rl_lookmore = helper.getView(R.id.rl_lookmore);
                    rl_lookmore.setVisibility(View.GONE);
                    View linexxx = helper.getView(R.id.linexxx);
                    linexxx.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, final StoryAblumRecommendSection item, int position) {
        super.convert(helper, item, position);

        tv_ablum_flag = helper.getView(R.id.tv_ablum_flag);
        seed_icon = helper.getView(R.id.seed_icon);
        storyName = helper.getView(R.id.seed_name);

        tv_show_time = helper.getView(R.id.tv_show_time);
        tv_show_count = helper.getView(R.id.tv_show_count);
        relativeLayout_show_count = helper.getView(R.id.relativeLayout_show_count);
        View rl_show_reviewcount = helper.getView(R.id.rl_show_reviewcount);
        // The review-count block is hidden for every item row.
        rl_show_reviewcount.setVisibility(View.GONE);
        updateDescTv = helper.getView(R.id.tv_shoulu);
        buyBtn = helper.getView(R.id.bt_buy);
        iv_story_duration = helper.getView(R.id.view_show_time_icon);

        helper.addOnClickListener(R.id.iv_state);
        helper.addOnClickListener(R.id.bt_buy);
        // Each item holds either a story or an album. The story is checked first, and a row with
        // neither keeps only the generic setup.
        StoryAblumRecommend bean = item.t;

        relativeLayout_show_count.setVisibility(View.GONE);
        if (bean != null) { // 专辑or故事
            if (bean.storyvalue != null) {
                // An empty subhead makes the subtitle INVISIBLE rather than GONE, so it keeps its
                // space and rows stay aligned.
                if (TextUtils.isEmpty(bean.storyvalue.getSubhead())) {
                    View seed_name_sub = helper.getView(R.id.seed_name_sub);
                    seed_name_sub.setVisibility(View.INVISIBLE);
                } else {
                    View seed_name_sub = helper.getView(R.id.seed_name_sub);
                    seed_name_sub.setVisibility(View.VISIBLE);
                    TextView sub = helper.getView(R.id.seed_name_sub);
                    sub.setText(bean.storyvalue.getSubhead());
                }

                StoryBean storybean = bean.storyvalue;

                View convertView = helper.getConvertView();
                convertView.setTag(storybean);
                // Records which holder currently shows this story, keyed by its id-type key. The
                // same key is passed to ylcDownloadState below.
                mViewHolderArray.put(storybean.getIdTypeKey(), helper);

                if (!TextUtils.isEmpty(storybean.getIconurl()))
                    ImagesUtils.bindFresco(seed_icon, storybean.getIconurl());
                storyName.setText(storybean.getStoryname());
                tv_show_time.setText(DateTimeUtil.getDuration(storybean.getDuration()));
                // Play counts of zero or less hide the count block, and positive counts are
                // formatted by playcountExchange.
                if (storybean.getPlaycount() > 0) {
                    relativeLayout_show_count.setVisibility(View.VISIBLE);
                    tv_show_count.setText(CommonUtils.playcountExchange(storybean.getPlaycount()));
                } else {
                    relativeLayout_show_count.setVisibility(View.GONE);
                }
                // For stories, this grey line shows the album name rather than an update note.
                String lastupdatedesc = storybean.getAblumname();
                if (TextUtils.isEmpty(lastupdatedesc)) {
                    updateDescTv.setVisibility(View.GONE);
                } else {
                    updateDescTv.setVisibility(View.VISIBLE);
                    updateDescTv.setText(lastupdatedesc);
                    updateDescTv.setTextColor(Color.parseColor("#9b9b9b"));
                }
                // The story is stored on the item view, the download icon and the progress bar, so
                // each listener can recover it from whichever view was clicked.
                helper.itemView.setTag(storybean);
                iv_state.setTag(storybean);
                progressBar.setTag(storybean);
                ylcDownloadState(helper,storybean.getIdTypeKey());
                // Only fee type "01" stories that still need purchase swap the download icon for a
                // price button. Every other story hides the button and keeps the icon clickable.
                if ("01".equals(storybean.getFeetype())) {
                    if (MemberStoryPlayUtils.isNeedToBuy(storybean)) {
                        iv_state.setVisibility(View.INVISIBLE);
                        iv_state.setClickable(false);
                        buyBtn.setVisibility(View.VISIBLE);
                        CommonProductsBean product = storybean.getProduct();
                        // When the product is null the buy button is cleared of the text and tag
                        // of whatever row used this holder last.
                        if (product!=null){
                            buyBtn.setText(product.getStringRealityprice());
                            buyBtn.setTag(product);
                        } else {
                            buyBtn.setText("");
                            buyBtn.setTag(null);
                        }
                    } else {
                        iv_state.setClickable(true);
                        buyBtn.setVisibility(View.GONE);
                    }
                } else {
                    iv_state.setClickable(true);
                    buyBtn.setVisibility(View.GONE);
                }
                storybean.setMemberFlagImageView(tv_ablum_flag, storybean.getLeftTopTagImgResId());
                // Reads the story from the clicked view's tag rather than capturing it, so a
                // reused icon always acts on the story it currently shows. Logged-in users queue a
                // download, and others go to phone login with code 2.
                iv_state.setOnClickListener(clickView -> {
                    StoryBean localStoryObj = (StoryBean) clickView.getTag();
                    if (LoginController.isLogined()) {
                        addDownloadTask(localStoryObj,myFileDownloadListener);
                    } else {
                        KsRouterHelper.loginByPhone(2);
                    }
                });
                iv_story_duration.setImageDrawable(getContext().getResources().getDrawable(R.drawable.subject_icon_time));
            } else if (bean.ablumvalue != null) {
                // Same subtitle rule as stories: an empty subhead keeps its space as INVISIBLE.
                if (TextUtils.isEmpty(bean.ablumvalue.getSubhead())) {
                    View seed_name_sub = helper.getView(R.id.seed_name_sub);
                    seed_name_sub.setVisibility(View.INVISIBLE);
                } else {
                    View seed_name_sub = helper.getView(R.id.seed_name_sub);
                    seed_name_sub.setVisibility(View.VISIBLE);
                    TextView sub = helper.getView(R.id.seed_name_sub);
                    sub.setText(bean.ablumvalue.getSubhead());
                }
                AblumBean ablumBean = bean.ablumvalue;

                View convertView = helper.getConvertView();
                convertView.setTag(ablumBean);

                // Album update notes are shown in orange, while the story branch uses grey for its
                // album name.
                String lastupdatedesc = ablumBean.getLastupdatedesc();
                if (TextUtils.isEmpty(lastupdatedesc)) {
                    updateDescTv.setVisibility(View.GONE);
                } else {
                    updateDescTv.setVisibility(View.VISIBLE);
                    updateDescTv.setText(lastupdatedesc);
                    updateDescTv.setTextColor(Color.parseColor("#ffac2d"));
                }

                // 处理内购逻辑
                String feetype = ablumBean.getFeetype();
                CommonProductsBean product = ablumBean.getProduct();
                // With a product, the corner flag is drawn from the fee type and product icon.
                // Without one, the flag is hidden.
                if (product!=null){
                    product.setMemberFlagImageView(feetype,tv_ablum_flag,product.getLeftTopTagIcon());
                }else{
                    tv_ablum_flag.setVisibility(View.GONE);
                }
                // A paid-once album ("01") shows its price until bought and the arrow afterwards.
                // Other fee types hide the flag and show the arrow.
                if ("01".equals(feetype) ) {
                    // 买断专辑,处理是否已经购买逻辑
                    if (MemberStoryPlayUtils.isNeedToBuy(ablumBean)){
                        // 需要购买
                        iv_state.setVisibility(View.INVISIBLE);
                        buyBtn.setVisibility(View.VISIBLE);
                        if (product!=null){
                            buyBtn.setText(product.getStringRealityprice());
                            buyBtn.setTag(product);
                        }
                    }else {
                        // 已经购买
                        iv_state.setVisibility(View.VISIBLE);
                        buyBtn.setVisibility(View.GONE);
                    }
                } else { // 非买断产品不显示角标
                    tv_ablum_flag.setVisibility(View.GONE);
                    iv_state.setVisibility(View.VISIBLE);
                    buyBtn.setVisibility(View.GONE);
                }
                // For albums the download icon becomes a non-clickable arrow and the progress bar
                // is hidden, since albums are opened, not downloaded.
                iv_state.setImageResource(R.drawable.icon_arrow_right);
                iv_state.setClickable(false);
                progressBar.setVisibility(View.GONE);
                ImagesUtils.bindFresco(seed_icon, ablumBean.getIconurl());
                storyName.setText(ablumBean.getAblumname());
                // The album's story count replaces the duration text, for example "8个故事", with a
                // matching icon.
                tv_show_time.setText(String.format("%d个故事", ablumBean.getStorycount()));
                iv_story_duration.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_show_time2));
            }
        }

    }

    /**
     * 更新多个购买
     * @param mWechatMixMessageResultList 购买产品id
     */
    public void notifyItemChangeBuyed(List<Integer> mWechatMixMessageResultList) {
        // A null list does nothing. Otherwise each product id goes through the single-id update in
        // list order.
        if (mWechatMixMessageResultList == null){
            return;
        }
        if (mWechatMixMessageResultList.size() == 1){
            notifyItemChangeBuyed(mWechatMixMessageResultList.get(0));
        }else{
            for (int i = 0; i < mWechatMixMessageResultList.size(); i++) {
                notifyItemChangeBuyed(mWechatMixMessageResultList.get(i));
            }
        }
    }

    /**
     * 刷新购买状态
     * @param productid
     */
    public void notifyItemChangeBuyed(int productid) {
        // Scans every section and marks matching fee type "01" albums or stories, and their
        // products, as bought, then redraws that row. Several rows can share one product, and all
        // of them are updated.
        int size = getData().size();
        for (int i = 0; i < size; i++) {
            StoryAblumRecommendSection item = getData().get(i);
            if (item != null){
                if (item.t != null){
                    StoryAblumRecommend t = item.t;
                    if (t.ablumvalue!=null){
                        String feetype = t.ablumvalue.getFeetype();
                        CommonProductsBean product = t.ablumvalue.getProduct();
                        if ("01".equals(feetype)) {
                            if (product !=null &&  product.getProductid() == productid){
                                t.ablumvalue.setAlreadybuy(1);
                                product.setAlreadybuy(1);
                                // Data index i is shifted by the header view count. With one
                                // header view, item 3 is redrawn at adapter position 4.
                                notifyItemChanged(i+getHeaderLayoutCount());
                            }
                        }
                    }else if (t.storyvalue!=null){
                        String feetype = t.storyvalue.getFeetype();
                        CommonProductsBean product = t.storyvalue.getProduct();
                        if ("01".equals(feetype)) {
                            if (product !=null && product.getProductid() == productid){
                                t.storyvalue.setAlreadybuy(1);
                                product.setAlreadybuy(1);
                                notifyItemChanged(i+getHeaderLayoutCount());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts playback of the playable stories drawn from all sections, beginning at the tapped
     * one.
     */
    private void toPlayStroy(StoryBean storyBean) {
        List<StoryAblumRecommendSection> data = getData();
        if (data != null && !data.isEmpty()) {
            // An empty playable list returns without playing anything.
            List<StoryBean> canPlayData = OuterMemberStoryPlayUtils.getCanPlayData_Sec(data);
            if (canPlayData.size() == 0) {
                return;
            }
            // The first story whose id matches is chosen. If the tapped story is not in the
            // playable list, -1 is passed to the player.
            int playIndex = -1;
            for (int i = 0; i < canPlayData.size(); i++) {
                StoryBean story = canPlayData.get(i);
                if (story.getStoryid() == storyBean.getStoryid()) {
                    playIndex = i;
                    break;
                }
            }
            PlayingJumpGlobalUtil.jump1(getContext(), null, false, canPlayData, layoutString, playIndex);
        }
    }
}
