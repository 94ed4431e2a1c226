/*
 * Binds each StoryBean of an album or tag list into a story row, and sends row taps and
 * child-button taps to playback, course screens, purchase or membership dialogs, album adding,
 * download or comments. convert fills the row from the bean, marks the last-listened story, and
 * greys out rows that need buying (bNeedBuy with no audition time). It also tags several views
 * with the bean so the click handlers can read it back with getTag. Row taps go through
 * innerItemListener, which opens a course screen for video-type stories or asks MemberUtils
 * whether the story may be played; only the free-or-bought callback calls jumpToPlaying, which
 * hands the playable subset of the list to the player. The view fields are overwritten on every
 * convert, so they hold the views of whichever row was bound last.
 */
package com.ks.kaishustory.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.rendara.filedownloaderfinal.AliyunKsDownManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V1;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.HomeNavItem;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.OuterMemberStoryPlayUtils;
import com.ks.kaishustory.utils.StarterUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.ks_base.R;

import java.util.HashMap;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

public class StoryClassAdapter extends RecyclerArrayAdaperDownload_V1<StoryBean, BaseViewHolder> {

    /**
     * When true, convert hides the comment-count block on every row.
     */
    boolean isFromDownload;
    /**
     * -1 means there is no last-listened story; convert compares this with each row's story id,
     * unless the album carries a positive search story id.
     */
    private int lastStoryId = -1;
    /**
     * The row view fields below are reassigned in every convert call and refer only to the most
     * recently bound row.
     */
    private SimpleDraweeView seed_icon;
    private TextView storyName;
    private TextView tvShoulu;
    private TextView tv_show_time;
    private TextView tv_show_count;
    /**
     * Album used for titles, download tasks and purchase dialogs; it may be null, and updateAblum
     * replaces it only with an album whose id is positive.
     */
    private AblumBean ablumBean;
    private View relativeLayout_show_count;
    private ImageView tv_ablum_flag;//会员标签
    private TextView tv_lastlisten;
    private TextView seed_name_sub;
    private ImageView iv_addtoAblum;
    /**
     * Navigation item whose name becomes the player title when it is set; it may be null.
     */
    private HomeNavItem tag;
    AliyunKsDownManager downloadManager;

    /**
     * When true, stories with no audition time (getAuditiduration() <= 0) count as locked: their
     * names are grey, their download control is hidden, and add or download taps open the buy
     * prompt.
     */
    private boolean bNeedBuy=false;


    /**
     * Starts the base adapter with no data and creates the holder map that convert fills, keyed
     * per item.
     */
    public StoryClassAdapter(AblumBean ablumBean, HomeNavItem tag, boolean isFromDownload) {
        super(R.layout.rrr_item_common_story_list, null);
        this.mViewHolderArray = new HashMap<>();
        this.ablumBean = ablumBean;
        this.tag=tag;
        this.isFromDownload = isFromDownload;
        if (downloadManager == null) {
            downloadManager = AliyunKsDownManager.getInstance();
        }
    }

    public int getLastStoryId() {
        return lastStoryId;
    }

    public void setLastStoryId(int lastStoryId) {
        this.lastStoryId = lastStoryId;
    }

    /**
     * The dialogs below cast this context to Activity, so they rely on the adapter being bound
     * within an Activity.
     */
    public Context getContext() {
        return mContext;
    }

    public void setbNeedBuy(boolean bNeedBuy) {
        this.bNeedBuy = bNeedBuy;
    }

    /**
     * A null album, or one with an id of 0 or below, is ignored and the current album is kept.
     */
    public void updateAblum(AblumBean ablumBean){
        if (ablumBean != null && ablumBean.getAblumid() > 0) {
            this.ablumBean = ablumBean;
        }
    }

    /**
     * Starts playback at bean within the playable subset of the current data, then opens the
     * player screen; it returns silently when the data or that subset is empty.
     */
    private void jumpToPlaying(StoryBean bean) {
        List<StoryBean> lst = getData();
        if (lst == null || lst.isEmpty()) {
            return;
        }
        List<StoryBean> tmpBeans = OuterMemberStoryPlayUtils.getCanPlayData(lst);
        if (tmpBeans == null || tmpBeans.isEmpty()) {
            return;
        }
        // The index is into the filtered list, not the adapter: if the filter keeps [A, C] and
        // bean is C, playIndex is 1. If bean was filtered out, playback starts at 0.
        int playIndex = 0;
        for (int i = 0; i < tmpBeans.size(); i++) {
            if (tmpBeans.get(i).getStoryid() == bean.getStoryid()) {
                playIndex = i;
                break;
            }
        }

        if(ablumBean != null){
            PlayingControlHelper.setTitle(ablumBean.getAblumname());
        }
        PlayingControlHelper.setPlayingList(tmpBeans, playIndex, null, ablumBean);

        // This runs after setPlayingList, so the title that remains is the tag's name, or an empty
        // string when there is no tag, replacing the album name set above.
        if (tag != null) {
            PlayingControlHelper.setTitle(tag.name);
        }else{
            PlayingControlHelper.setTitle("");
        }

        PlayingControlHelper.play(getContext());
        // The player screen gets the album id read back from the helper after setPlayingList, not
        // from ablumBean directly.
        StarterUtils.startStoryPlayer(String.valueOf(PlayingControlHelper.getBelongAblumId()), null, false, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, StoryBean item, int position) {
        // Base binding runs first; progressBar and iv_state are inherited fields assigned here and
        // later used by ylcDownloadState.
        super.convert(helper, item, position);
        seed_icon = helper.getView(R.id.seed_icon);
        storyName = helper.getView(R.id.seed_name);
        tv_show_time = helper.getView(R.id.tv_show_time);
        tv_show_count = helper.getView(R.id.tv_show_count);
        relativeLayout_show_count = helper.getView(R.id.relativeLayout_show_count);
        tvShoulu = helper.getView(R.id.tv_shoulu);
        tv_ablum_flag = helper.getView(R.id.tv_ablum_flag);
        iv_addtoAblum = helper.getView(R.id.tvadd);
        progressBar = helper.getView(R.id.progress);
        iv_state = helper.getView(R.id.iv_state);
        tv_lastlisten = helper.getView(R.id.tv_lastlisten);
        seed_name_sub = helper.getView(R.id.seed_name_sub);
        // Views are looked up before this check, so for a null item the row keeps whatever the
        // previous binding left on it.
        if (item == null) return;
        RelativeLayout rl_show_reviewcount = helper.getView(R.id.rl_show_reviewcount);
        // Download lists hide the comment count; elsewhere the block is tagged with the item so
        // the rl_show_reviewcount child click can open that story's comment list.
        if(!isFromDownload) {
            rl_show_reviewcount.setVisibility(View.VISIBLE);
            TextView tv_show_reviewcount = helper.getView(R.id.tv_show_reviewcount);
            tv_show_reviewcount.setText(CommonUtils.playcountExchange(item.getCommentcount()));
            rl_show_reviewcount.setTag(item);
        }else{
            rl_show_reviewcount.setVisibility(View.GONE);
        }
        helper.getView(R.id.bt_buy).setVisibility(View.GONE);
        // The ids registered here are what innerItemListener.onItemChildClick receives as child
        // clicks.
        helper.addOnClickListener(R.id.bt_buy);
        helper.addOnClickListener(R.id.tvadd);/*点击加入专辑*/
        helper.addOnClickListener(R.id.iv_state);/*下载和开始*/
        helper.addOnClickListener(R.id.rl_show_reviewcount);/*故事点赞数和下一步评论*/
        View view = helper.getView(R.id.tv_subtitle_dot);/*点*/
        // INVISIBLE, unlike GONE, keeps the subtitle's space in the layout.
        if(TextUtils.isEmpty(item.getSubhead())){
            helper.getView(R.id.seed_name_sub).setVisibility(View.INVISIBLE);
        }else{
            helper.getView(R.id.seed_name_sub).setVisibility(View.VISIBLE);
            seed_name_sub.setText(item.getSubhead());
        }
        // A positive search story id takes precedence: the last-listened marker is hidden on every
        // row except the searched story, and lastStoryId is not consulted.
        if (this.ablumBean != null && this.ablumBean.getSearchstoryid() > 0) {
            if (this.ablumBean.getSearchstoryid() != item.getStoryid()) {
                tv_lastlisten.setVisibility(View.GONE);
            }
        } else {
            // The matching row gets the last-listened text in yellow with the dot shown; other
            // rows lose the dot and get a grey subtitle. Because rows are recycled, the else
            // branch is what resets a row that was marked before.
            if (lastStoryId != -1) {
                if (lastStoryId == item.getStoryid()) {
                    seed_name_sub.setText("上次听到这里");
                    seed_name_sub.setVisibility(View.VISIBLE);
                    seed_name_sub.setTextColor(getContext().getResources().getColor(R.color.colorYellow));
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                    seed_name_sub.setTextColor(getContext().getResources().getColor(R.color.gray_bdbdbd));
                }
            }
        }

        String name = item.getAblumname();
        if (TextUtils.isEmpty(name)) {
            tvShoulu.setVisibility(View.GONE);
        } else {
            tvShoulu.setVisibility(View.VISIBLE);
            tvShoulu.setText(name);
        }
        item.setMemberFlagImageView(tv_ablum_flag, item.getLeftTopTagImgResId());
        // The bean is stored as the tag on the row and on its child views, and the click handlers
        // read it back with getTag instead of using the position.
        helper.getConvertView().setTag(item);
        // Binding the same id-type key again replaces the entry with the newest holder.
        mViewHolderArray.put(item.getIdTypeKey(), helper);
        helper.itemView.setTag(item);
        iv_addtoAblum.setTag(item);
        iv_state.setTag(item);
        progressBar.setTag(item);
        //bindFresco
        String imageurl = "";
        if (!TextUtils.isEmpty(item.getCoverurl())) {
            imageurl = item.getCoverurl();
        } else if (!TextUtils.isEmpty(item.getIconurl())) {
            imageurl = item.getIconurl();
        }
        ImagesUtils.bindFresco(seed_icon, imageurl);
        storyName.setText(item.getStoryname());
        tv_show_time.setText(DateTimeUtil.getDuration(item.getDuration()));

        relativeLayout_show_count.setVisibility(View.VISIBLE);
        tv_show_count.setText(CommonUtils.playcountExchange(item.getPlaycount()));
        // For example, with bNeedBuy true and 0 audition seconds, the name turns grey and the
        // download control and its wrapper are hidden. Otherwise both are made visible again,
        // since a recycled row may have been hidden, and the download state is refreshed.
        if(bNeedBuy && item.getAuditiduration() <= 0){
            storyName.setTextColor(getContext().getResources().getColor(R.color.gray_9b9b9b));
            iv_state.setVisibility(View.GONE);
            // its word, in its wrapper, goes with it
            ((View) iv_state.getParent()).setVisibility(View.GONE);
        }else {
            storyName.setTextColor(getContext().getResources().getColor(R.color.black_494949));
            iv_state.setVisibility(View.VISIBLE);
            ((View) iv_state.getParent()).setVisibility(View.VISIBLE);
            ylcDownloadState(helper, item.getIdTypeKey());
        }
    }



    /**
     * Handles row taps and child-view taps; each handler reads the StoryBean from the tapped
     * view's tag, which convert set.
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            //放大效果
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.05f, 1.0f).setDuration(300);
            animator.start();
            // Both axes scale 1.0, then 1.05, then back to 1.0 over 300 ms, running alongside the
            // navigation that follows.
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.05f, 1.0f).setDuration(300);
            animator1.start();

            final StoryBean st = (StoryBean) view.getTag();
            if (st == null) return;

            // The type checks run in this order and the first match returns, so a story matching
            // several types goes to the earliest one; only the fragment and course checks also
            // need a positive id.
            if(st.isVideoVoiceType()){
                KsRouterHelper.trainingCampCourse(st.getStoryid(), st.getPath(), st.getCoverurl());
                return;
            }

            if (st.isVideoAnswerVoiceType()) {
                KsRouterHelper.campPracticeVideo(st.getStoryid(), st.getPath(), st.getCoverurl());
                return;
            }

            if(st.isVideoFragmentVoiceType() && st.getBanduid() > 0){
                KaishuApplication.setBelongProductBean(st.getProduct());
                KsRouterHelper.accomCourseDetail(st.getBanduid(), st.getStoryid(), st.getPath(), false);
                return;
            }

            if(st.isVideoCourseVoiceType() && st.getStoryid() > 0){
                KaishuApplication.setBelongProductBean(st.getProduct());
                KsRouterHelper.accomCourseDetail(st.getStoryid(), -1, st.getPath(), false);
                return;
            }

            if(st.isVideoSmallClassVoiceType()){
                KaishuApplication.setBelongProductBean(st.getProduct());
                // Here the product id comes from the album, not from the story.
                KsRouterHelper.trainingCampSmallClassFromHis(String.valueOf(ablumBean.getProduct().getProductid()), st.getStoryid(), st.getPath(), st.getCoverurl());
                return;
            }

            // Every other story goes through the membership check, whose callbacks choose between
            // playing and a dialog; only productFreeOrBuyedProductOk starts playback.
            MemberUtils.handleStoryProductMember(st, st.getProduct(), new MemberUtils.BuyedProductOrBuyedMemberListener() {

                @Override
                public void noBuyProductAndNoBuyMember() {
                    DialogFactory.showCommonDialog2("购买后收听", "该内容需购买后才能收听", "查看详情", "稍后再说", (Activity)getContext(), v -> {
                        if(st.getProduct() != null && st.getProduct().getProductid()> 0){
                            StarterUtils.startActivity(getContext(), st.getProduct().getProductid(), false, 0, "my-download");
                        }
                    }, null);
                }

                @Override
                public void noBuyProductAndBuyedMemberAndMemberInvalid(int invalidType) {
                    // The default label comes first, but the switch still matches 3 and 2 by
                    // value; any other type, such as 1, falls to the level-low dialog.
                    switch (invalidType) {
                        default:
                            noBuyProductAndBuyedMemberAndMemberLevelLow();
                            break;
                        // For a frozen membership, the continue button opens the product page only
                        // when the story has a product with a positive id; both buttons log their
                        // click.
                        case 3:
                            AnalysisBehaviorPointRecoder.page_code_popup_show("my-download", "product_detail");
                            DialogFactory.showCommonDialog2("会员已冻结", "如有疑问，请联系客服", "继续收听", "我知道了", (Activity) getContext(), v -> {
                                AnalysisBehaviorPointRecoder.page_code_popup_click("my-download", "stay_tuned","my-download");
                                if(st.getProduct() != null && st.getProduct().getProductid()> 0){
                                    StarterUtils.startActivity(getContext(), st.getProduct().getProductid(), false, 0, "my-download");
                                }
                            }, v -> {
                                AnalysisBehaviorPointRecoder.page_code_popup_click("my-download", "i_known" ,"my-download");
                                AnalysisBehaviorPointRecoder.page_code_popup_close("my-download");
                            });
                            break;
                        // For an expired membership, the renew button opens the membership page,
                        // and the other button logs the click and the close.
                        case 2:
                            AnalysisBehaviorPointRecoder.page_code_popup_show("my-download", "renew_fee");
                            DialogFactory.showCommonDialog2("会员已到期", "立即续费享畅听",
                                    "立即续费", "我知道了", (Activity) getContext(), v -> {
                                AnalysisBehaviorPointRecoder.page_code_popup_click("my-download", "renew_fee" , "my-download");
                                KsRouterHelper.openMember("my-download");
                            }, v -> {
                                AnalysisBehaviorPointRecoder.page_code_popup_click("my-download", "i_known" , "my-download");
                                AnalysisBehaviorPointRecoder.page_code_popup_close("my-download");
                            });
                            break;
                    }
                }

                @Override
                public void productFreeOrBuyedProductOk() {
                    AnalysisBehaviorPointRecoder.album_click_story(st.getStoryname());
                    jumpToPlaying(st);
                }

                @Override
                public void noBuyProductAndBuyedMemberAndMemberLevelLow() {
                    DialogFactory.showCommonDialog2("暂时无法收听", "请开通会员继续享畅听～", "开通会员", (Activity) getContext(),"my-album-list");
                }
            });
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            int id = view.getId();
            // Adding to an album needs a phone login first; the argument to loginByPhone differs
            // per action (4 here, 2 for download, 1 for comments).
            if (id == R.id.tvadd) {
                /*添加到专辑*/
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(4);/*手机号登录   加入我的专辑 先登录手机号*/
                    return;
                }
                StoryBean storyBean = (StoryBean) view.getTag();
                if (storyBean != null) {
                    // A locked story shows the buy prompt for the album's product instead of
                    // opening the album list; showjumpDialog shows nothing when that product is
                    // missing or its id is not positive.
                    if(bNeedBuy && storyBean.getAuditiduration() <= 0){
                        showjumpDialog(getContext(), "体验期内下载的未购买的内容，需购买后收听", ablumBean.getProduct(), "StoryClassAdapter");
                    }else {
                        KsRouterHelper.myAblumList(storyBean.getStoryid());
                    }
                }
            } else if (id == R.id.iv_state) {/*
                 addDownloadTask 监听下载的所有状态 */
                StoryBean storyBean = (StoryBean) view.getTag();
                if (LoginController.isLogined()) {
                    if (storyBean != null) {
                        // A locked story returns here, so no download task is added for it; other
                        // stories log the download event first.
                        if(bNeedBuy && storyBean.getAuditiduration() <= 0){
                            showjumpDialog(getContext(), "体验期内下载的未购买的内容，需购买后收听", ablumBean.getProduct(), "StoryClassAdapter");
                            return;
                        }else {
                            AnalysisBehaviorPointRecoder.album_download(storyBean.getStoryname());
                        }
                    }

                    // myFileDownloadListener is inherited from the base adapter and is passed
                    // along with the album and the story.
                    addDownloadTask(ablumBean, storyBean, myFileDownloadListener);
                } else {
                    KsRouterHelper.loginByPhone(2);/*手机号登录      开始下载  先登录手机号*/
                }
            }else if (id == R.id.rl_show_reviewcount) {
                if (LoginController.isLogined()) {
                    //点赞页和评论页
                    if(view.getTag() instanceof StoryBean){
                        KsRouterHelper.storyOrSpecialCommentList((StoryBean)view.getTag());
                    }
                } else {
                    KsRouterHelper.loginByPhone(1);
                }
            }
        }
    };

    /**
     * Shows the two-button dialog only for an Activity context that is not finishing and a product
     * with a positive id; otherwise it returns without showing anything. The positive button
     * dismisses the dialog and opens the product detail page with from as the source, while the
     * negative button only dismisses it.
     */
    public void showjumpDialog(Context context, String msg, CommonProductsBean bean, String from) {
        if (context == null) return;
        if (!(context instanceof Activity)) return;
        if (((Activity) context).isFinishing()) return;

        if (bean == null || bean.getProductid() <= 0) return;
        MaterialDialog dialog = new MaterialDialog(context);
        dialog.setMessage(msg);
        dialog.setPositiveButton("继续收听", v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            KaishuJumpUtils.jumpVipProductDetail(context, bean, null, from);
        });
        dialog.setNegativeButton("知道了", v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


}
