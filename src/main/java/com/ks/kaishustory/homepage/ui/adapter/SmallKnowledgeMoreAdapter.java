/*
 * Binds a sectioned list of dated short-knowledge entries on top of a download-aware base adapter.
 * Each header row carries a date, and each item row shows either an article or a story. Tapping a
 * row records its date as read in shared preferences, and the header card button checks that same
 * key before it requests the card. Tapping a story either opens the product page for a paid story
 * or builds a playlist from the free stories in the data and starts playback. Purchase
 * notifications mark matching paid stories as bought and refresh their rows.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V2;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.PlayingArticle;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.SmallKnowledgeMoreTypeSection;
import com.ks.kaishustory.homepage.data.protocol.XZSOne;
import com.ks.kaishustory.homepage.ui.activity.StoryPlayerActivity;
import com.ks.kaishustory.homepage.ui.activity.VipProductDetailActivity_N;
import com.ks.kaishustory.homepage.utils.KnowledgeCardUtil;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.TagsView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SmallKnowledgeMoreAdapter extends RecyclerArrayAdaperDownload_V2<SmallKnowledgeMoreTypeSection, BaseViewHolder> {

    /**
     * Column name, passed as the playlist title when playback starts.
     */
    private String mXiaozhishiName;
    /**
     * Column id, sent with the analytics events and the card request made from this adapter.
     */
    private int mColumnid;

    /**
     * These view fields are overwritten on every bind, so they only point at the row being bound.
     * Click handlers read their data from view tags, not from these fields.
     */
    private SimpleDraweeView seed_icon;
    private TextView storyName;
    private ImageView tv_ablum_flag;
    private TextView tv_show_time;
    private TextView tv_show_count;
    private ImageView iv_show_time;
    private ImageView iv_show_count;
    private View rl_show_count;
    private View ll_comment_count;

    private TextView tv_show_comment;
    /**
     * Set in the constructor. It switches the header divider and background, whether the count
     * shows plays or reads, and whether tapping a story that has an article opens the player page.
     */
    private boolean isStoryXZS = false;
    private View line;

    /**
     * Handles child clicks on the comment-count container registered in convert. The StoryBean
     * comes from the tag set on that container, so any other child, or a container without a
     * StoryBean tag, does nothing.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (view.getId() == R.id.ll_story_total_comments && view.getTag() instanceof StoryBean) {
                CommonUtils.Jump2List((StoryBean) view.getTag());
            }
        }
    };

    /**
     * Starts with no data and a new map from story id-type key to bound holder, which convert
     * fills for story rows.
     */
    public SmallKnowledgeMoreAdapter(int columnId, String columnName, boolean story_xiaozhishi) {
        super(R.layout.rrr_item_smallknowledge, R.layout.xzs_timeline_head_smallknowledge, null);
        mColumnid = columnId;
        mXiaozhishiName = columnName;
        isStoryXZS = story_xiaozhishi;
        mViewHolderArray = new HashMap<String, BaseViewHolder>();
    }

    /**
     * Binds a header row. The card button and its wrapper appear only when the section asks for
     * the card; otherwise the click listener is cleared, so a recycled header cannot keep an old
     * date's handler.
     */
    @Override
    protected void convertHead(BaseViewHolder holder, SmallKnowledgeMoreTypeSection timeLineSection) {
        ((TextView) holder.getView(R.id.tv_header)).setText(timeLineSection.header);
        View line = holder.getView(R.id.view_line);
        if(timeLineSection.isbShowXZSCard()){
            View iv_header = holder.getView(R.id.iv_header);
            iv_header.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(iv_header, View.VISIBLE);
            // Its wrapper holds its word, which shows and hides with it.
            ((View) iv_header.getParent()).setVisibility(View.VISIBLE);
            holder.getView(R.id.fuhe_real_head_layout).setBackgroundColor(Color.parseColor("#ffffff"));
            holder.getView(R.id.iv_header).setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                AnalysisBehaviorPointRecoder.v350_zhishi_card_click(mColumnid, timeLineSection.getmDateStr());
                // A user who is not logged in is sent to phone login, and the card is not
                // requested.
                if(!LoginController.isLogined()){
                    KsRouterHelper.loginByPhone(5);
                    return;
                }
                // The item click handler in convert writes this flag when any row carrying this
                // date is tapped, so the card stays locked until an entry from that day has been
                // opened.
                boolean bPlayedNow = (boolean) SPUtils.get("xiaozhishi_"+timeLineSection.getmDateStr(), false);
                if(!bPlayedNow){
                    ToastUtil.showMessage("收听后才能领取哦");
                    return;
                }else{
                    KnowledgeCardUtil.requestXZSCardInfo(getContext(), mColumnid, timeLineSection.getmDateStr(), false);
                }
            });
        }else{
            View iv_header = holder.getView(R.id.iv_header);
            iv_header.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(iv_header, View.GONE);
            ((View) iv_header.getParent()).setVisibility(View.GONE);
            holder.getView(R.id.iv_header).setOnClickListener(null);
        }
        // Only isStoryXZS decides the divider and the background. When it is false, it replaces
        // the white set above, so a card header in a non-story column ends up #f9f9f9.
        if(isStoryXZS){
            line.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(line, View.VISIBLE);
            holder.getView(R.id.fuhe_real_head_layout).setBackgroundColor(Color.parseColor("#ffffff"));
        }else{
            line.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(line, View.GONE);
            holder.getView(R.id.fuhe_real_head_layout).setBackgroundColor(Color.parseColor("#f9f9f9"));
        }
    }

    /**
     * Returns the context held by the base adapter, which is used for resources, navigation and
     * playback.
     */
    @Override
    public Context getContext(){
        return mContext;
    }


    /**
     * Binds an item row according to its content type. A row with no entry returns after the
     * shared setup, before any tag or row click listener is set.
     */
    @Override
    protected void convert(final BaseViewHolder holder, SmallKnowledgeMoreTypeSection item, int position) {
        super.convert(holder, item, position);
        tv_ablum_flag = holder.getView(R.id.tv_ablum_flag);
        seed_icon = holder.getView(R.id.seed_icon);
        storyName = holder.getView(R.id.seed_name);
        tv_show_time = holder.getView(R.id.tv_show_time);
        tv_show_count = holder.getView(R.id.tv_show_count);
        tv_show_comment = holder.getView(R.id.tv_show_reviewcount);
        iv_show_time = holder.getView(R.id.view_show_time_icon);
        iv_show_count = holder.getView(R.id.view_show_count_icon);
        rl_show_count = holder.getView(R.id.ll_story_total_play_times);
        ll_comment_count = holder.getView(R.id.ll_story_total_comments);
        TagsView storyTags = holder.getView(R.id.tv_tags);
        // Registers the comment container so that its clicks reach the adapter's child click
        // listener, such as innerItemListner.
        holder.addOnClickListener(R.id.ll_story_total_comments);

        XZSOne xzsOne = item.t;
        if(xzsOne == null) return;
        // Reset to visible on each bind, because the unknown-type branch hides it.
        rl_show_count.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(rl_show_count, View.VISIBLE);
        if("article".equals(xzsOne.contenttype)) { // 图文类型
            ll_comment_count.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(ll_comment_count, View.GONE);
            storyTags.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(storyTags, View.GONE);
            PlayingArticle articleBean = xzsOne.article;
            // Both the convert view and itemView carry the article. The date tag lets the row
            // click mark that day as read.
            holder.getConvertView().setTag(articleBean);
            holder.itemView.setTag(articleBean);
            holder.itemView.setTag(R.id.ks_xiaozhishi_date, item.getmDateStr());
            if(!TextUtils.isEmpty(articleBean.iconurl)) {
                ImagesUtils.bindFresco(seed_icon, articleBean.iconurl);
            }
            storyName.setText(articleBean.articlename);
            Resources res = getContext().getResources();
            iv_show_time.setImageDrawable(res.getDrawable(R.drawable.qinzi1_tuwen));
            String showTimeStr = "图文";
            tv_show_time.setText(showTimeStr);

            Drawable show_count_icon = res.getDrawable(R.drawable.qinzi1_see);
            iv_show_count.setImageDrawable(show_count_icon);
            String count = CommonUtils.playcountExchange(articleBean.readcount);
            tv_show_count.setText(count);

            // Articles cannot be downloaded, so the download views are hidden before the row click
            // setup below.
            hideDownloadViews(holder);
        } else if("story".equals(xzsOne.contenttype)) { // 故事类型
            if(xzsOne.story != null) {
                StoryBean storyBean = xzsOne.story;
                ll_comment_count.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(ll_comment_count, View.VISIBLE);
                storyTags.setTags(storyBean.labelNames, false);
                holder.getConvertView().setTag(storyBean);
                // Keyed by the story's id-type key, so this holder can be looked up by that key.
                mViewHolderArray.put(storyBean.getIdTypeKey(), holder);
                if(!TextUtils.isEmpty(storyBean.getIconurl())) {
                    ImagesUtils.bindFresco(seed_icon, storyBean.getIconurl());
                }
                storyName.setText(storyBean.getStoryname());
                Resources res = getContext().getResources();

                iv_show_time.setImageDrawable(res.getDrawable(R.drawable.subject_icon_time));
                String showTimeStr = DateTimeUtil.getDuration(storyBean.getDuration());
                tv_show_time.setText(showTimeStr);

                tv_show_comment.setText(String.valueOf(storyBean.getCommentcount()));

                ll_comment_count.setTag(storyBean);
                // Story columns show the play count with the number icon; other columns show the
                // read count with the eye icon.
                if(isStoryXZS){
                    Drawable show_count_icon = res.getDrawable(R.drawable.subject_icon_number);
                    iv_show_count.setImageDrawable(show_count_icon);
                    String count = CommonUtils.playcountExchange(storyBean.getPlaycount());
                    tv_show_count.setText(count);
                }else{
                    Drawable show_count_icon = res.getDrawable(R.drawable.qinzi1_see);
                    iv_show_count.setImageDrawable(show_count_icon);
                    String count = CommonUtils.playcountExchange(storyBean.getReadcount());
                    tv_show_count.setText(count);
                }

                // The story and its date go on the row, the download button and the progress bar,
                // so each click handler gets its data from the view it receives.
                holder.itemView.setTag(storyBean);
                holder.itemView.setTag(R.id.ks_xiaozhishi_date, item.getmDateStr());
                iv_state.setTag(storyBean);
                iv_state.setTag(R.id.ks_xiaozhishi_date, item.getmDateStr());
                progressBar.setTag(storyBean);
                progressBar.setTag(R.id.ks_xiaozhishi_date, item.getmDateStr());
                ylcDownloadState(holder, storyBean.getIdTypeKey());
                // The icon's wrapper holds its word, which shows where the icon does.
                ((View) iv_state.getParent()).setVisibility(View.VISIBLE);

                String feetype = storyBean.getFeetype();
                storyBean.setMemberFlagImageView(tv_ablum_flag,storyBean.getLeftTopTagImgResId());
                // A paid story (fee type 01) can lose the download button only if its product has
                // a positive id. When that product is not available to view, the button and its
                // wrapper become invisible but keep their space, and the button stops taking
                // clicks.
                if("01".equals(feetype)) {
                    // 只有需要购买的数据才设置为不可用的
                    CommonProductsBean product = storyBean.getProduct();
                    if(product != null && product.getProductid() > 0) {
                        if(product.isAvailableViewProduct()) {
                            iv_state.setClickable(true);
                        } else {
                            iv_state.setVisibility(View.INVISIBLE);
                            ((View) iv_state.getParent()).setVisibility(View.INVISIBLE);
                            iv_state.setClickable(false);
                        }
                    }
                } else {
                    iv_state.setClickable(true);
                }
                // Reads the story and date from the tag rather than a captured bean. The
                // column-specific download event is sent only when a date is present.
                iv_state.setOnClickListener(v -> {
                    VdsAgent.lambdaOnClick(v);
                    if(!LoginController.isLogined()){
                        KsRouterHelper.loginByPhone(2);
                        return;
                    }
                    StoryBean myStoryBean = (StoryBean) v.getTag();
                    String date = (String) v.getTag(R.id.ks_xiaozhishi_date);
                    if(myStoryBean != null) {
                        AnalysisBehaviorPointRecoder.tag_download(myStoryBean.getStoryname());
                        if(!TextUtils.isEmpty(date)){
                            AnalysisBehaviorPointRecoder.v350_download_story(mColumnid, date, myStoryBean.getStoryid(), "story");
                        }
                        addDownloadTask(myStoryBean, myFileDownloadListener);
                    }
                });
            }
        } else {
            // Any content type other than article or story hides the count row and shows a toast
            // on every bind.
            rl_show_count.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(rl_show_count, View.GONE);
            ToastUtil.showMessage("没有这种类型");
        }

        // Set for every row type. The handler works only from the tags on the view it receives.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                Object obj = v.getTag();
                String date = (String) v.getTag(R.id.ks_xiaozhishi_date);
                // Marks the row's date as read the first time it is tapped. The header card button
                // checks this flag.
                if(!TextUtils.isEmpty(date)){
                    boolean bread = (boolean) SPUtils.get("xiaozhishi_"+date, false);
                    if(!bread){
                        SPUtils.put("xiaozhishi_"+date, true);
                    }
                }
                if(obj != null && obj instanceof StoryBean) {
                    StoryBean storyBean = (StoryBean) obj;
                    if(storyBean == null) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    AnalysisBehaviorPointRecoder.tag_click_story(storyBean.getStoryname());
                    if(!TextUtils.isEmpty(date)){
                        AnalysisBehaviorPointRecoder.v350_story_click(mColumnid, date, storyBean.getStoryid(), "story");
                    }
                    String feetype = storyBean.getFeetype();
                    // A paid story opens the product detail page instead of playing. If the story
                    // has no product, nothing happens.
                    if("01".equals(feetype)) {
                        CommonProductsBean product = storyBean.getProduct();
                        if(null != product) {
                            VipProductDetailActivity_N.startActivity(getContext(), product, storyBean,"zhishi_deatil",0);
                        }
                    } else {
                        boolean showplayingpage = true;
                        // In non-story columns, a story linked to an article starts playing
                        // without the player page and opens the article document instead. For
                        // example, articleid 12 with isStoryXZS false plays in place and opens
                        // document 12.
                        if(!isStoryXZS && storyBean.getArticleid() > 0){
                            showplayingpage = false;
                            toPlayStroy(storyBean, showplayingpage);
                            CommonUtils.getAudioDocument(getContext(), storyBean.getArticleid(), "small_know_ledge");
                        }else{
                            toPlayStroy(storyBean, showplayingpage);
                        }
                    }
                } else if(obj != null && obj instanceof PlayingArticle) {
                    //触发动画
                    ObjectAnimator animator2 = ObjectAnimator.ofFloat(v, "scaleY", 1.0f,1.05f,1.0f).setDuration(300);
                    ObjectAnimator animator3 = ObjectAnimator.ofFloat(v, "scaleX", 1.0f,1.05f,1.0f).setDuration(300);
                    // Both scale animations run together, briefly enlarging the row by 5% over 300
                    // ms while the article document opens.
                    animator2.start();
                    animator3.start();
                    PlayingArticle articleBean = (PlayingArticle) obj;
                    if(articleBean == null) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    if(!TextUtils.isEmpty(date)){
                        AnalysisBehaviorPointRecoder.v350_story_click(mColumnid, date, articleBean.articleid, "article");
                    }
                    CommonUtils.getAudioDocument(getContext(), articleBean.articleid, "free_class");
                }
                // Every path through the handler ends with this exit call, matching the enter call
                // at the top.
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * A null list is ignored. Each id in the list runs the single-id update in turn, so an id that
     * matches no story changes no row.
     */
    public void notifyItemChangeBuyed(List<Integer> productids) {
        if(productids != null) {
            if(productids.size() == 1) {
                notifyItemChangeBuyed(productids.get(0));
            } else {
                for (int i = 0; i < productids.size(); i++) {
                    notifyItemChangeBuyed(productids.get(i));
                }
            }
        }
    }

    /**
     * 通知刷新状态，购买成功
     */
    private void notifyItemChangeBuyed(int productid) {
        // Marks every paid story with this product id as bought and refreshes its row.
        for (int datapostion = 0; datapostion < getData().size(); datapostion++) {
            SmallKnowledgeMoreTypeSection userSummaryTimeLineBean = getData().get(datapostion);
            if(userSummaryTimeLineBean == null || userSummaryTimeLineBean.t == null) continue;
            StoryBean storyExt = userSummaryTimeLineBean.t.story;
            if(storyExt != null) {
                    /*购买,显示信息*/
                String feetype = storyExt.getFeetype();
                CommonProductsBean product = storyExt.getProduct();
                if("01".equals(feetype) && product != null ) {
                    if(product.getProductid()==productid) {
                        storyExt.setAlreadybuy(1);
                        product.setAlreadybuy(1);
                        // Adding the header layout count turns a data position into an adapter
                        // position. For example, with one header view, data index 3 refreshes
                        // adapter position 4.
                        notifyItemChanged(datapostion + getHeaderLayoutCount());
                    }
                }
            }
        }
    }

    /**
     * Builds the playlist from every free story in the data, in list order, and starts it at the
     * tapped story.
     */
    private void toPlayStroy(StoryBean storyBean, boolean showstrplayer) {
        List<SmallKnowledgeMoreTypeSection> data = getData();
        if(data == null || data.isEmpty()) return;
        /**
         * 播放的时候,这里,要组成一个播放列表,
         */
        int playid_position = -1;
        ArrayList<StoryBean> playlist = new ArrayList<StoryBean>();
        for (int i = 0; i < getData().size(); i++) {
            /*小知识*/
            SmallKnowledgeMoreTypeSection userSummaryTimeLineBean = getData().get(i);
            if(userSummaryTimeLineBean.t == null) continue;
            StoryBean temStoryBean = userSummaryTimeLineBean.t.story;
            // For data of free story A, an article, paid story B and free story C, tapping C gives
            // the playlist A, C with start index 1.
            if(temStoryBean != null && !"01".equals(temStoryBean.getFeetype())) {
                playlist.add(temStoryBean);
            }
        }
        if(playlist.size() == 0) {
            return;
        }
        for (int i = 0; i < playlist.size(); i++) {
            StoryBean temStoryBean = playlist.get(i);
            // Stories are matched by story id. If the tapped story is not in the playlist, the
            // index stays -1 and is passed on unchanged.
            if(temStoryBean.getStoryid() == storyBean.getStoryid()) {
                playid_position = i;
                break;
            }
        }
        // Title, list and play are called in this order, so playback starts with the column name
        // and the new list already set.
        PlayingControlHelper.setTitle(mXiaozhishiName);
        PlayingControlHelper.setPlayingList(playlist, playid_position, null, null);
        PlayingControlHelper.play(getContext());
        // The player page opens only when asked for. The article path in the row click passes
        // false.
        if(showstrplayer){
            StoryPlayerActivity.show(getContext());
        }
    }





}
