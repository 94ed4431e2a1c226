/*
 * Backs a product's lesson list in a RecyclerView with one sticky header: it binds each StoryBean
 * row and sends taps to downloads, course detail pages and analytics events. The owner passes in
 * product data, header info and click listeners through setters before binding. setProductData
 * also sets sortType, which the header reads. scrollToStoryId is shared state: toJumpCourseDetail
 * writes it and refreshes the list, and the header looks it up in the data to show and replay the
 * last-played lesson. Rows marked as previews (ispreparation 1) are greyed out, ignore clicks and
 * are dropped by getRealPlayList before any jump.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.base.BaseViewHolderDownload;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload;
import com.ks.kaishustory.adapter.groupadapter.IDowloadAllClick;
import com.ks.kaishustory.adapter.groupadapter.IDowloadOneClick;
import com.ks.kaishustory.adapter.groupadapter.ILastTimeClick;
import com.ks.kaishustory.adapter.groupadapter.ISortClick;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.ProductHeaderInfo;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.ShowPayTipEvent;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.pages.VipDetailMiddleStorysFragment;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.VipPlayPostionUtils;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.sobot.chat.utils.FastClickChecker;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 分组吸顶列表
 */
@NBSInstrumented
public class ProductVideoDetailListAdapter extends RecyclerArrayAdaperDownload<StoryBean> implements StickyRecyclerHeadersAdapter{
    private IDowloadAllClick mIDownlaodClickLisener;
    private IDowloadOneClick mIDownOneLisener;
    private ILastTimeClick mILastClickLisener;
    private ISortClick mISortLisener;
    private ProductHeaderInfo mHeaderInfo;
    private CommonProductsBean mProductData;
    /**
     * Copied from the product's issort in setProductData; a value of 1 makes the header show its
     * sort controls.
     */
    private int sortType;//排序方式
    /**
     * Written by toJumpCourseDetail and the setter. The header matches it against story ids, so -1
     * matches no real story and leaves the last-played row hidden.
     */
    private int scrollToStoryId = -1; //需要滚动到的故事的id标记
    private int searchToStoryId = -1; //需要滚动到的故事的id标记
    private StoryBean tempClickStory;
    /**
     * Flipped by each header sort tap. It picks the header's sort icon and the ranking value sent
     * to analytics.
     */
    public boolean isNormalSort = true; //判断排序状态
    /**
     * Counts bound rows that show the audition button. The auto-jump in setData runs only while
     * this is 0, and the count is only ever raised, so the auto-jump fires at most once for this
     * adapter.
     */
    private int tryListenCount = 0;
    private boolean isShowMoreCourse = true;//是否显示更多课程标记

    /**
     * Source tag passed as the second argument of every analytics event in this adapter.
     */
    private String mSourceCode;
    private String mStoryPointJson;
    private String mAlbumName;
    private int mAlbumId;

    public ProductVideoDetailListAdapter(Context context, String source) {
        super(context);
        // The inherited holder map is created here, before any bind, because setData puts every
        // bound row holder into it by the story's id key.
        mViewHolderArray = new HashMap<>();
        mSourceCode = source;
    }

    /**
     * Stores album name and id for analytics; the owner sets them, and they are kept separate from
     * the product bean.
     */
    public void setPointAlbumInfo(String albumName, int albumId){
        mAlbumName = albumName;
        mAlbumId = albumId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent){
        // Inflated with attachToRoot false because the sticky-header decoration, not the inflater,
        // places the header view.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_header_video_layout, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder arg0, int arg1) {
        // Header visibility rules: sortType 1 or a registered download-all listener shows the top
        // layout, and in either case the download-all button is hidden whenever that listener
        // exists. Example: sortType 0 with no listener hides the whole top layout.
        HeaderViewHolder holder = (HeaderViewHolder)arg0;
        if(sortType == 1){
            holder.mOrderLayout.setVisibility(View.VISIBLE);
            if(mIDownlaodClickLisener != null){
                holder.downloadLayout.setVisibility(View.GONE);
            }
        }else if(mIDownlaodClickLisener != null){
            holder.mOrderLayout.setVisibility(View.VISIBLE);
            holder.downloadLayout.setVisibility(View.GONE);
        }else{
            holder.mOrderLayout.setVisibility(View.GONE);
        }

        // The count text needs both beans. Example: isfinish 1 gives "已全部更新", and isfinish 0 with
        // loadallstorycount 12 gives "已更新12个课程". If either bean is missing, the text is empty.
        String numStr = "";
        if(mProductData != null && mHeaderInfo != null){
            if(mProductData.getIsfinish() == 1){
                numStr = "已全部更新";
            }else {
                numStr = "已更新"+ mHeaderInfo.loadallstorycount +"个课程";
            }
        }
        holder.mShowNumTv.setText(numStr);

        if(isNormalSort){
            holder.mOrderIv.setImageResource(R.drawable.ic_sort_zheng);
        }else{
            holder.mOrderIv.setImageResource(R.drawable.ic_sort_dao);
        }

        //上次播放

        String tempStoryStr = "";
        // Linear scan for the last-played story. If nothing matches, the name stays empty and the
        // id stays 0, which hides the row below.
        int tempStoryId = 0;
        for(int i=0 ; i< getDatas().size() ; i++){
            if(getDatas().get(i).getStoryid() == scrollToStoryId){
                tempStoryStr = getDatas().get(i).getStoryname();
                tempStoryId = getDatas().get(i).getStoryid();
                break;
            }
        }

        // Runs on every header bind, so the stored analytics JSON always follows the current
        // scrollToStoryId match.
        setStoryInfoPointJson(tempStoryStr, tempStoryId);

        if(!TextUtils.isEmpty(tempStoryStr)){
            holder.lastTimeNameTv.setText(String.format("上次播放: %s", tempStoryStr));
            holder.lastTimeLayout.setVisibility(View.VISIBLE);
        }else{
            // The row is hidden here when no name is found, and shown again above when a later
            // bind finds one.
            holder.lastTimeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Uses fastjson's JSONObject, whose put throws no checked exception, so there is no try/catch
     * here, unlike the org.json objects built elsewhere.
     */
    private void setStoryInfoPointJson(String name, int id){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("story-name", name);
        jsonObject.put("story-id", id);
        if (mProductData != null){
            jsonObject.put("product_id", mProductData.getProductid());
            jsonObject.put("is_buyed",   mProductData.isAlreadybuyed()? "Y":"N");
        }
        mStoryPointJson = jsonObject.toString();
    }

    //上次播放监听
    public void setILastTimeClickListener(ILastTimeClick l){
        mILastClickLisener = l;
    }

    //下载所有监听
    public void setIDowloadAllClickListener(IDowloadAllClick l){
        mIDownlaodClickLisener = l;
    }

    //下载一个监听
    public void setIDownOneListener(IDowloadOneClick l){
        mIDownOneLisener = l;
    }

    //排序监听
    public void setmISortClickListener(ISortClick l){
        mISortLisener = l;
    }

    /**
     * Holds the sticky header's views. Its click handlers read the adapter's current fields when
     * tapped, not values captured at bind time.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private ImageView mOrderIv;
        private View mOrderLayout;
        private TextView mShowNumTv;
        private View downloadLayout;
        private LinearLayout sortLayout;
        private View lastTimeLayout;
        private TextView lastTimeNameTv;
        private View layout_delete;

        public HeaderViewHolder(View view) {
            super(view);
            mOrderLayout = view.findViewById(R.id.vip_detail_mid_top_layout);
            sortLayout = view.findViewById(R.id.vipdetail_sort_layout);
            mOrderIv = view.findViewById(R.id.vipdetail_sort_iv);
            mShowNumTv = view.findViewById(R.id.vipdetail_top_storycount_tv);
            downloadLayout = view.findViewById(R.id.group_header_download_all);

            //上次播放
            lastTimeLayout = view.findViewById(R.id.vip_detail_mid_top_listen_layout);
            lastTimeNameTv = view.findViewById(R.id.listento_pre_tv);

            layout_delete = view.findViewById(R.id.layout_delete);

            // orderList flips isNormalSort first, so the listener receives the new sort state, not
            // the old one.
            sortLayout.setOnClickListener(v -> {
                orderList();
                if(mISortLisener != null){
                    mISortLisener.clickToSort(isNormalSort);
                }
            });

            downloadLayout.setOnClickListener(v -> {
                if(mIDownlaodClickLisener != null){
                    mIDownlaodClickLisener.clickToDownLoad();
                }
            });

            // Always asks the listener to scroll first, then opens the story only if it is among
            // the non-preview rows. For a preview or an id that is not in the list, only the
            // scroll happens.
            lastTimeLayout.setOnClickListener(v -> {
                if(mILastClickLisener != null){
                    //滚动到上次播放的故事
                    mILastClickLisener.clickToScroll(scrollToStoryId);

                    //获取真实列表数据，过滤预告
                    List<StoryBean> tempStoryList = getRealPlayList();

                    if(tempStoryList == null || tempStoryList.isEmpty()){
                        return;
                    }
                    for(int i=0; i< tempStoryList.size(); i++){
                        if(tempStoryList.get(i).getStoryid() == scrollToStoryId){
                            clickItem(tempStoryList.get(i), true, false);
                            break;
                        }
                    }
                }
            });
        }
    }

    /**
     * A null argument is ignored and the previous product is kept. Otherwise the product's issort
     * becomes the header's sortType.
     */
    public void setProductData(CommonProductsBean data){
        if(data == null){
            return;
        }
        mProductData = data;
        sortType = mProductData.getIssort();
    }

    public int getScrollToStoryId() {
        return scrollToStoryId;
    }

    public void setScrollToStoryId(int scrollToStoryId) {
        this.scrollToStoryId = scrollToStoryId;
    }

    public int getSearchToStoryId() {
        return searchToStoryId;
    }

    public void setSearchToStoryId(int searchToStoryId) {
        this.searchToStoryId = searchToStoryId;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same holder type, so viewType is not read.
        return new ProductListViewHolder(parent);
    }

    @NBSInstrumented
    class  ProductListViewHolder extends BaseViewHolderDownload<StoryBean> {
        public SimpleDraweeView seed_icon;
        public TextView storyNameTv,tv_show_count,mTvCommentCount,tv_show_time, tvItemCourseMoretip;
        public LinearLayout buy_bt;
        private TextView tvshoulu;
        private View addDownloadLayout, bottomTimeView, relativeLayout_show_count, layoutMoreTip;
        private TextView yugaoTv, yugaoUpdateTimeTv;
        public View llCommentCount;

        //防快速点击
        private FastClickChecker fastClickChecker = new FastClickChecker();

        public ProductListViewHolder(ViewGroup parent) {
            super(parent, R.layout.product_video_detail_list);
            fastClickChecker.setView(itemView);
            fastClickChecker.setTimeSpan(3*1000);

            tvshoulu = $(R.id.tv_shoulu);
            seed_icon = $(R.id.seed_icon);
            storyNameTv = $(R.id.seed_name);
            bottomTimeView = $(R.id.relativeLayout_middle_bottom);
            tv_show_time = $(R.id.tv_show_time);//播时间
            addDownloadLayout = $(R.id.linearLayout_right);
            buy_bt = $(R.id.bt_buy);

            yugaoTv = $(R.id.detail_item_yugao_tv);
            yugaoUpdateTimeTv = $(R.id.yugao_update_time_tv);
            relativeLayout_show_count = $(R.id.relativeLayout_show_count);
            llCommentCount = $(R.id.ll_comment_count);
            tv_show_count = $(R.id.tv_show_count);
            mTvCommentCount = $(R.id.tv_comment_count);
            layoutMoreTip = $(R.id.layout_more_tip);
            tvItemCourseMoretip = $(R.id.item_course_moretip_tv);
            // Taps within 3000 ms of the last accepted tap on this row are dropped. Before the
            // first bind the tag is null and the tap does nothing.
            itemView.setOnClickListener(v -> {
                if (fastClickChecker.isFastClick(itemView)) {
                    return;
                }
                Object tag = v.getTag();
                if(mProductData != null && tag != null && tag instanceof StoryBean){
                    StoryBean story = (StoryBean) tag;
                    clickItem(story, true, false);
                }
            });

            // iv_state and progressBar are inherited from the download holder base. A download
            // starts only for logged-in users, and only when the story needs no purchase or has
            // audition time.
            iv_state.setOnClickListener(v -> {
                StoryBean info = (StoryBean)v.getTag();
                if(info == null){
                    return;
                }
                if(!LoginController.isLogined()){
                    KsRouterHelper.loginByPhone(2);
                    return;
                }
                int course = 0;
                if(mProductData != null){
                    course = mProductData.getContenttype();
                    // The product is attached before the isNeedToBuy check so that a story
                    // arriving without one is judged against this page's product.
                    if(info.getProduct() == null){
                        info.setProduct(mProductData);
                    }
                }
                org.json.JSONObject object = new org.json.JSONObject();
                try {
                    object.put("story_id", info.getStoryid());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(!MemberStoryPlayUtils.isNeedToBuy(info, mProductData)){
                    // Content types 4 and 7 log the mama_detail download event; all other types
                    // log the vip_story one. Example: an unbought story with auditiduration 0 logs
                    // nothing and does not download.
                    if(course == 4 || course == 7){
                        //手动下载埋点
                        AnalysisBehaviorPointRecoder.mama_detail_download(object.toString(),
                                mSourceCode);
                    }else{
                        AnalysisBehaviorPointRecoder.vip_story_download(object.toString(), mSourceCode);
                    }
                    if(mIDownOneLisener != null){
                        mIDownOneLisener.clickOneToDownload(info);
                    }
                } else {
                    //已经有试看的情况 点击下载按钮可以下载
                    if(info.getAuditiduration() > 0){
                        if(course == 4 || course == 7){
                            AnalysisBehaviorPointRecoder.mama_detail_download(object.toString(),
                                    mSourceCode);
                        }else{
                            AnalysisBehaviorPointRecoder.vip_story_download(object.toString(), mSourceCode);
                        }
                        if(mIDownOneLisener != null){
                            mIDownOneLisener.clickOneToDownload(info);
                        }
                    }
                }
            });


            // The tapped story is kept in tempClickStory. The audition event is always logged, but
            // the course detail page opens only when isNeedToBuy is false.
            buy_bt.setOnClickListener(v -> {
                tempClickStory = (StoryBean) v.getTag();
                if(tempClickStory == null){
                    return;
                }
                org.json.JSONObject jsonObject = new org.json.JSONObject();
                try {
                    jsonObject.put("story_id", tempClickStory.getStoryid());
                    CommonProductsBean product = tempClickStory.getProduct();
                    if(product != null){
                        jsonObject.put("product_id", product.getProductid());
                        jsonObject.put("is_buyed", product.isAlreadybuyed()? "Y":"N");
                    }
                    AnalysisBehaviorPointRecoder.mama_detail_audition(jsonObject.toString(), mSourceCode);

                    if(!MemberStoryPlayUtils.isNeedToBuy(tempClickStory, mProductData)){
                        toJumpCourseDetail(tempClickStory.getStoryid(), tempClickStory.getStoryname());
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }

        @Override
        public void setData(StoryBean data) {
            super.setData(data);
            // Registers this holder under the story's id key so that download progress can be
            // routed back to the row showing that story. A later bind of another story replaces
            // the key.
            setDownloadId(data.getIdTypeKey());
            mViewHolderArray.put(data.getIdTypeKey(),this);
            if(!TextUtils.isEmpty(data.getIconurl())){
                ImagesUtils.bindFresco(seed_icon,data.getIconurl());
            }
            storyNameTv.setText(data.getStoryname());

            //设置是否显示 “收”
            tvshoulu.setVisibility(View.GONE);
            // Wrapping is reset on every bind because a recycled holder may carry settings from an
            // earlier row.
            storyNameTv.setSingleLine(false);
            storyNameTv.setMaxLines(2);

            //设置评论数
            mTvCommentCount.setText(CommonUtils.playcountExchange(data.getCommentcount()));
            llCommentCount.setOnClickListener(v -> CommonUtils.Jump2List(data));

            //是否能让上次播放显示“收”
            if ((PlayingControlHelper.lasterstoryid > 0 && PlayingControlHelper.lasterstoryid == data.getStoryid() && mProductData != null && mProductData.getIsfinish() == 0)
                || (scrollToStoryId > 0 && scrollToStoryId == data.getStoryid())) {
            }else{
                tvshoulu.setVisibility(View.GONE);
                tvshoulu.setTextColor(tv_show_time.getTextColors());
            }

            //展示播放量
            if(data.getPlaycount() > 0){
                relativeLayout_show_count.setVisibility(View.VISIBLE);
                tv_show_count.setText(CommonUtils.playcountExchange(data.getPlaycount()));
            }else{
                relativeLayout_show_count.setVisibility(View.GONE);
            }

            tv_show_time.setText(DateTimeUtil.getDuration(data.getDuration()));

            //是否能播放
            int avaliableAudition = data.getAuditiduration();

            //是否为预告
            if(data.getIspreparation() == 1){//预告
                //改变story字体颜色
                storyNameTv.setTextColor(Color.parseColor("#BDBDBD"));
                // Previews show their planned sale time and hide the duration row, the download
                // block and the audition button, since clickItem rejects them anyway.
                yugaoTv.setVisibility(View.VISIBLE);
                yugaoUpdateTimeTv.setVisibility(View.VISIBLE);
                yugaoUpdateTimeTv.setText(String.format("更新: %s",
                        DateTimeUtil.getDateStringByPattern(data.getSaletime(), "yyyy-MM-dd HH:mm")));
                bottomTimeView.setVisibility(View.GONE);
                addDownloadLayout.setVisibility(View.GONE);
                buy_bt.setVisibility(View.GONE);
            }else{//非预告
                //改变story字体颜色
                storyNameTv.setTextColor(Color.parseColor("#404040"));
                yugaoTv.setVisibility(View.GONE);
                yugaoUpdateTimeTv.setVisibility(View.GONE);
                bottomTimeView.setVisibility(View.VISIBLE);

                //1、空值处理
                if(mProductData == null){
                    //没能获取到该商品 则完全按照 isAlreadybuyed 来
                    if(data.isAlreadybuyed()){
                        //下载按钮
                        addDownloadLayout.setVisibility(View.GONE);
                        buy_bt.setVisibility(View.GONE);
                    }else {
                        if (avaliableAudition > 0) {
                            //下载按钮
                            addDownloadLayout.setVisibility(View.GONE);

                            //试听按钮
                            buy_bt.setVisibility(View.VISIBLE);

                            //自动播放逻辑
                            if (VipDetailMiddleStorysFragment.isToPlayAttempt() && tryListenCount == 0) {
                                VipDetailMiddleStorysFragment.setToPlayAttempt(false);
                                itemView.post(() -> toJumpCourseDetail(data.getStoryid(), data.getStoryname()));
                            }
                            tryListenCount++;
                        } else {
                            //下载按钮
                            addDownloadLayout.setVisibility(View.GONE);
                            buy_bt.setVisibility(View.GONE);
                        }
                    }
                }else{
                    //获取到该商品
                    if(mProductData != null && mProductData.isAvailableViewProduct()){
                        addDownloadLayout.setVisibility(View.GONE);
                        buy_bt.setVisibility(View.GONE);
                    }else if(mProductData != null && mProductData.isNotbuyed()){
                        //未购买且可试听时显示试听按钮
                        if (avaliableAudition > 0) {
                            //下载按钮
                            addDownloadLayout.setVisibility(View.GONE);

                            //试听按钮
                            buy_bt.setVisibility(View.VISIBLE);

                            //自动播放逻辑
                            if (VipDetailMiddleStorysFragment.isToPlayAttempt() && tryListenCount == 0) {
                                VipDetailMiddleStorysFragment.setToPlayAttempt(false);
                                itemView.post(() -> toJumpCourseDetail(data.getStoryid(), data.getStoryname()));
                            }
                            tryListenCount++;
                        } else {
                            //下载按钮
                            addDownloadLayout.setVisibility(View.GONE);
                            buy_bt.setVisibility(View.GONE);
                        }
                    }else{
                        //2、其他情况处理
                        addDownloadLayout.setVisibility(View.GONE);
                        buy_bt.setVisibility(View.GONE);
                    }
                }
            }

            // indexOf finds the row's position in the data so the "more courses" tip appears only
            // under the last row. Example: with 10 stories, only index 9 shows it.
            int currentPos = mObjects.indexOf(data);
            //更多课程逻辑
            if(isShowMoreCourse && mProductData != null && currentPos == mObjects.size()-1){
                layoutMoreTip.setVisibility(View.VISIBLE);
                // The "more courses" tip reads mProductData, so it is shown only when product data
                // is set. Isfinish 0 means the product is
                // still being serialized.
                if(mProductData.getIsfinish() == 0){//连载中
                    tvItemCourseMoretip.setText(R.string.str_more_course_tips);
                }else{
                    tvItemCourseMoretip.setText(R.string.str_no_more_course);
                }
            }else{
                layoutMoreTip.setVisibility(View.GONE);
            }

            // Sets the progress maximum to 100, so the download progress shown in this bar is on a
            // 0–100 scale.
            progressBar.setMax(100);

            // Tags are set last so that every click listener set up in the constructor reads the
            // story bound in this call.
            itemView.setTag(data);
            iv_state.setTag(data);
            progressBar.setTag(data);
            buy_bt.setTag(data);

            // The state button is made visible and clickable on every bind, so no earlier row's
            // state carries over to a recycled holder.
            iv_state.setVisibility(View.VISIBLE);
            iv_state.setClickable(true);
        }
    }

    /**
     * 记录播放位置并跳转课程详情
     */
    private void toJumpCourseDetail(int storyId, String storyName){
        // The stored id is the one the header scans for when it shows "上次播放". The per-product
        // record is skipped when the product id is not positive.
        scrollToStoryId = storyId;
        if(mProductData != null && mProductData.getProductid() > 0) {
            VipPlayPostionUtils.setProductPlayStoryId(mProductData.getProductid(), storyId, storyName);
        }

        // toJumpCourseDetail sets scrollToStoryId, and this rebind makes the header's "last
        // played" line use it. During the auto-jump this is posted from setData, so the rebind
        // runs after the current layout pass.
        notifyDataSetChanged();
        // Opens the course detail for the story; the other arguments are fixed for every call from
        // this adapter.
        KsRouterHelper.accomCourseDetail(storyId, -1, "",true);
    }

    //获取真实播放列表情况
    public List<StoryBean> getRealPlayList(){
        // Returns null when there is no data, but an empty list when every story is a preview, so
        // callers check for both.
        if(mObjects == null || mObjects.isEmpty()){
            return null;
        }

        List<StoryBean> tempList = new ArrayList<>();
        for(StoryBean story : mObjects){
            if(story.getIspreparation() != 1){
                tempList.add(story);
            }
        }
        return tempList;
    }

    /**
     * Logs the click, then jumps when the product grants full access or the story needs no
     * purchase. Otherwise it only shows a toast, and isTryAgainCalled chooses the wording.
     * Previews and calls made before product data is set do nothing.
     */
    public void clickItem(StoryBean story, boolean isTryListen, boolean isTryAgainCalled) {
        if (mProductData == null || story == null) {
            return;
        }
        if(story.getIspreparation() == 1){//预告不支持点击
            return;
        }

        //商品详情点击列表埋点
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            // Ids are sent as strings here, while the sort event sends the raw product id.
            object.put("story_id", story.getStoryid()+ "");
            if(mProductData != null){
                object.put("product_id", mProductData.getProductid() + "");
                object.put("is_buyed", mProductData.isAlreadybuyed()?"Y":"N");
            }
            AnalysisBehaviorPointRecoder.mama_detail_click_class(object.toString(), mSourceCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //有权限 直接跳转
        if(mProductData != null && mProductData.isAvailableViewProduct()){
            // Even with full access, the jump needs at least one non-preview story in the list.
            List<StoryBean> spFilterList = getRealPlayList();
            if(spFilterList == null || spFilterList.isEmpty()){
                return;
            }

            toJumpCourseDetail(story.getStoryid(), story.getStoryname());
            return;
        }

        boolean isNeedToBuy = MemberStoryPlayUtils.isNeedToBuy(story, mProductData);
        if (!isNeedToBuy) {
            toJumpCourseDetail(story.getStoryid(), story.getStoryname());
        } else if (isTryAgainCalled) {
            ToastUtil.showMessage("该商品还不支持试看,购买后才能查看哦~");
        } else {
            ToastUtil.showMessage("购买后才能查看哦~");
        }
    }

    /**
     * Reverses the rows in place and flips the sort flag, then rebinds everything, which also
     * redraws the header icon. An empty or null list changes neither.
     */
    private void orderList(){
        List<StoryBean> tempList = getDatas();
        if(tempList == null || tempList.isEmpty()){
            return;
        }
        Collections.reverse(tempList);
        isNormalSort = !isNormalSort;
        notifyDataSetChanged();

        if(mProductData != null){
            org.json.JSONObject object = new org.json.JSONObject();
            try {
                object.put("product_id", mProductData.getProductid());
                // The ranking value uses the state after the flip: "DESC" when isNormalSort is
                // true, "ASC" otherwise.
                object.put("ranking", isNormalSort?"DESC":"ASC");
                object.put("is_buyed", mProductData.isAlreadybuyed()?"Y":"N");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            AnalysisBehaviorPointRecoder.mama_detail_ranking_click(object.toString(), mSourceCode);
        }
    }

    /**
     * Builds a centred purchase dialog for the current product and logs its show, close, cancel
     * and pay events. Content type 4 is labelled "微课" and every other type "收费故事".
     */
    private void popBuyTip() {

        if(mProductData != null){
            if(mProductData.getContenttype() == 4){
                AnalysisBehaviorPointRecoder.pay_dialog_show(mProductData.getProductname(), "微课");
            }else{
                AnalysisBehaviorPointRecoder.pay_dialog_show(mProductData.getProductname(), "收费故事");
            }
        }

        ViewHolder holder;
        holder = new ViewHolder(R.layout.dialog_to_buy_tip);
        final DialogPlus dialog = DialogPlus.newDialog(getContext())
                .setContentHolder(holder)
                .setGravity(Gravity.CENTER)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .setOnDismissListener(new OnDismissListener() {
                                          @Override
                                          public void onDismiss(DialogPlus mdialog) {
                                              if(mProductData != null){
                                                  if(mProductData.getContenttype() == 4){
                                                      AnalysisBehaviorPointRecoder.pay_dialog_close(mProductData.getProductname(), "微课");
                                                  }else{
                                                      AnalysisBehaviorPointRecoder.pay_dialog_close(mProductData.getProductname(), "收费故事");
                                                  }
                                              }
                                          }
                                      }
                )
                .setContentBackgroundResource(R.drawable.rectangle_buytip_white_corner_bg)
                .setMargin(ScreenUtil.dp2px(35), 0, ScreenUtil.dp2px(35), 0)
                .create();

        // One listener serves both buttons. It closes the dialog first, then tells them apart by
        // view id. A pay tap logs the price and posts ShowPayTipEvent on the bus only when product
        // data exists.
        View.OnClickListener l = v -> {
            if (dialog != null)
                dialog.dismiss();
            int id = v.getId();
            if (id == R.id.dialog_buy_tip_cancel_tv) {//取消
                if(mProductData != null){
                    if(mProductData.getContenttype() == 4){
                        AnalysisBehaviorPointRecoder.pay_dialog_cancel(mProductData.getProductname(), "微课");
                    }else{
                        AnalysisBehaviorPointRecoder.pay_dialog_cancel(mProductData.getProductname(), "收费故事");
                    }
                }
            } else if (id == R.id.dialog_buy_tip_pay_tv) {// 去购买
                if(mProductData != null){
                    if(mProductData.getContenttype() == 4){
                        AnalysisBehaviorPointRecoder.pay_dialog_pay(String.valueOf(mProductData.getProductid()), String.valueOf(mProductData.getRealityprice()), "微课");
                    }else{
                        AnalysisBehaviorPointRecoder.pay_dialog_pay(String.valueOf(mProductData.getProductid()), String.valueOf(mProductData.getRealityprice()), "收费故事");
                    }

                    BusProvider.getInstance().post(new ShowPayTipEvent());
                }
            }
        };
        TextView title = (TextView) dialog.findViewById(R.id.dialog_buy_tip_title_tv);
        SimpleDraweeView seedIcon = (SimpleDraweeView) dialog.findViewById(R.id.dialog_buy_tip_seed_icon);
        TextView nameTv = (TextView) dialog.findViewById(R.id.dialog_buy_tip_name_tv);
        TextView priceTv = (TextView) dialog.findViewById(R.id.dialog_buy_tip_price_tv);
        View cancleTv = dialog.findViewById(R.id.dialog_buy_tip_cancel_tv);
        View payTv = dialog.findViewById(R.id.dialog_buy_tip_pay_tv);
        cancleTv.setOnClickListener(l);
        payTv.setOnClickListener(l);


        // The title depends on the content type: 1, 2, 3 and 13 have their own wording, and any
        // other type falls back to the "微课" text. Without product data, the dialog shows its
        // layout defaults.
        if (mProductData != null){
            switch (mProductData.getContenttype()) {
                case 1:
                    title.setText("您需要先购买专辑");
                    break;
                case 2:
                    title.setText("您需要先购买故事");
                    break;
                case 3:
                    title.setText("您需要先购买年包");
                    break;
                case 13:
                    title.setText("您需要先购买课程");
                    break;
                default:
                    title.setText("您需要先购买微课");
            }
            if (!TextUtils.isEmpty(mProductData.getIconurl())) {
                ImagesUtils.bindFresco(seedIcon, mProductData.getIconurl());
            }
            nameTv.setText(mProductData.getProductname());
            // The price text is the product's price string with a "¥" prefix added here.
            priceTv.setText(String.format("¥%s", mProductData.getStringShowpriceWithoutYuan()));
        }
        dialog.show();
    }

    public void setHeaderInfo(ProductHeaderInfo info) {
        this.mHeaderInfo = info;
    }

    /**
     * When false, setData hides the "more courses" tip on every row, including the last.
     */
    public void setShowMoreCourse(boolean showMoreCourse) {
        isShowMoreCourse = showMoreCourse;
    }

    @Override
    public long getHeaderId(int position) {
        // Every position reports the same id, so all rows share one sticky header that stays
        // pinned over the whole list.
        return 1;
    }
}
