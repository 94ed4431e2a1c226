/*
 * Shows downloaded or downloading stories and courses as swipeable list rows, and handles row
 * taps, child-button taps and deletes. convert fills each row's title, subtitle, duration, play
 * count and icon, tags every clickable view with the row's StoryBean, and stores the holder in
 * mViewHolderArray under the item's id-type key. Deleting, by the swipe button or by a long press
 * with a confirm dialog, records analytics, removes the row, deletes the download task and the
 * saved images, and posts a DeleteOneStory event. The public innerItemListner field checks
 * purchase or membership before it builds a reversed play queue, or routes video-type items to
 * their course screens.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.rendara.filedownloaderfinal.AliyunKsDownManager;
import com.cn.rendara.filedownloaderfinal.DownloaderManager;
import com.cn.rendara.filedownloaderfinal.image.AudioDownloadImage;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V1;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.DeleteOneStory;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.ui.activity.MyAblumListActivity;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.OuterMemberStoryPlayUtils;
import com.ks.kaishustory.utils.StarterUtils;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.tubb.smrv.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import me.drakeet.materialdialog.MaterialDialog;

public class DownloadStoryRecyclerAdapter extends RecyclerArrayAdaperDownload_V1<StoryBean, BaseViewHolder> {
    /**
     * These view fields are overwritten on every convert call, so they only hold the views of the
     * row being bound at that moment and are not safe to read outside convert.
     */
    private TextView seed_name,subTitleTv;
    private SimpleDraweeView seed_icon;
    private View relativeLayout_show_count;
    private View smContentView;
    private SwipeMenuLayout swipeMenuLayout;
    private View btDelete;
    private View iv_add;
    private TextView tv_show_count;
    private ImageView tv_ablum_flag;
    /**
     * Chooses the course analytics events over the story ones in the delete and click handlers;
     * the icon binding branches on it too, but both of its branches make the same call.
     */
    private boolean isFromWeike;//是否是课程
    private boolean isFromDownloading;//是否是下载中故事

    /**
     * Creates the key-to-holder map that convert fills. isFromDownloading stays false, so deletes
     * are logged with the my-download events rather than the downloading one.
     */
    public DownloadStoryRecyclerAdapter(boolean isFromWeike) {
        super(R.layout.new_item_download_story, null);
        this.isFromWeike = isFromWeike;
        this.isFromDownloading = false;
        mViewHolderArray = new HashMap<String, BaseViewHolder>();
    }

    /**
     * Same as the one-argument constructor, but it lets the caller mark the list as in-progress
     * downloads. This switches delete analytics to down_loading_delete_story and is passed on to
     * ylcDownloadState.
     */
    public DownloadStoryRecyclerAdapter(boolean isFromWeike,boolean isFromDownloading) {
        super(R.layout.new_item_download_story, null);
        this.isFromWeike = isFromWeike;
        this.isFromDownloading = isFromDownloading;
        mViewHolderArray = new HashMap<String, BaseViewHolder>();
    }

    /**
     * The click handlers cast this context to Activity for their dialogs, so the adapter has to
     * run with an Activity context.
     */
    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, final StoryBean item, int position) {
        // super.convert runs first. progressBar and iv_state, which are tagged further down, are
        // inherited fields and are not looked up in this method.
        super.convert(helper, item, position);
        tv_ablum_flag = helper.getView(R.id.tv_ablum_flag);
        seed_name = helper.getView(R.id.seed_name);
        subTitleTv = helper.getView(R.id.seed_name_sub);
        seed_icon = helper.getView(R.id.seed_icon);
        swipeMenuLayout = helper.getView(R.id.sml);
        btDelete = helper.getView(R.id.tv_delete);
        iv_add = helper.getView(R.id.tvadd);
        smContentView = helper.getView(R.id.smContentView);
        swipeMenuLayout.setSwipeEnable(true);
        helper.getView(R.id.tv_show_reviewcount).setVisibility(View.GONE);
        TextView tv_show_time = helper.getView(R.id.tv_show_time);
        tv_show_count = helper.getView(R.id.tv_show_count);
        relativeLayout_show_count = helper.getView(R.id.relativeLayout_show_count);
        helper.getView(R.id.rl_show_reviewcount).setVisibility(View.GONE);
        // For a null item only the review views are hidden and swipe is enabled; every other view
        // keeps the content it had before.
        if (item != null) {

            tv_show_time.setText(DateTimeUtil.getDuration(item.getDuration()));
            // The play-count block shows only for positive counts; a count of zero or below hides
            // it.
            if (item.getPlaycount() > 0) {
                relativeLayout_show_count.setVisibility(View.VISIBLE);
                tv_show_count.setText(CommonUtils.playcountExchange(item.getPlaycount()));
            } else {
                relativeLayout_show_count.setVisibility(View.GONE);
            }
            helper.getView(R.id.bt_buy).setVisibility(View.GONE);
            // Taps on these two views go to the adapter's child-click listener, which
            // innerItemListner implements in onItemChildClick.
            helper.addOnClickListener(R.id.tvadd);
            helper.addOnClickListener(R.id.iv_state);
            helper.getView(R.id.bt_buy).setVisibility(View.GONE);
            helper.getView(R.id.tv_shoulu).setVisibility(View.GONE);
            String subhead = item.getSubhead();
            if (TextUtils.isEmpty(subhead)) {
                // INVISIBLE rather than GONE keeps the subtitle's space, so rows with and without
                // a subtitle lay out the same.
                subTitleTv.setVisibility(View.INVISIBLE);
            } else {
                subTitleTv.setVisibility(View.VISIBLE);
                subTitleTv.setText(subhead);
            }
            item.setMemberFlagImageView(tv_ablum_flag,item.getLeftTopTagImgResId());
            // Both delete handlers read the bean from the view tag, not from the captured item.
            // The tags are reset to the current item below on every bind, so a reused view deletes
            // the item it now shows.
            smContentView.setOnLongClickListener(view -> {
                        // 长按删除，弹窗确认
                        onDeleteItemEvent((StoryBean) view.getTag(),true);
                        return true;
                    });
            // The swipe menu's delete button removes the item at once, with no confirm dialog.
            btDelete.setOnClickListener(v -> {
                onDeleteItemEvent((StoryBean) v.getTag(),false);
            });
            seed_name.setText(item.getStoryname());
            // Online, the icon is loaded from the network when an icon URL exists, else cleared.
            // Offline, it always falls back to the locally saved image, whose file name is the
            // story id.
            if (CommonBaseUtils.isNetworkAvailableNoTip()) {
                if (!TextUtils.isEmpty(item.getIconurl())) {
                    if (isFromWeike) {
                        ImagesUtils.bindFresco(seed_icon, item.getIconurl());
                    } else {
                        ImagesUtils.bindFresco(seed_icon, item.getIconurl());
                    }
                } else {
                    seed_icon.setImageURI((String) null);
                }
            } else {
                // The local image key is the story id as text; for example, story 123 looks up the
                // file for "123". deleteItem removes images by the same key.
                String coverurl = String.valueOf(item.getStoryid());
                String path = AudioDownloadImage.getInstance().getSdcardFilePath(coverurl, 1);
                LogUtil.d("download_adapter","file://" + path);
                seed_icon.setImageURI("file://" + path);
            }
            // Every view that fires a handler carries the bean, because the handlers get their
            // item only from getTag.
            helper.getConvertView().setTag(item);
            // A later bind of the same id-type key replaces the stored holder, so the map points
            // at the latest holder that showed that item.
            mViewHolderArray.put(item.getIdTypeKey(), helper);
            helper.itemView.setTag(item);
            progressBar.setTag(item);
            iv_state.setTag(item);
            iv_add.setTag(item);
            btDelete.setTag(item);
            smContentView.setTag(item);
            swipeMenuLayout.setSwipeEnable(true);

            // Items that need buying are greyed out and hide the state icon and its word, so no
            // download-state binding is done for them.
            if(!MemberStoryPlayUtils.isNeedToBuy(item)){
                seed_name.setTextColor(getContext().getResources().getColor(R.color.black_494949));
                helper.getView(R.id.tv_state_word).setVisibility(View.VISIBLE);
                ylcDownloadState(helper, item.getIdTypeKey(),isFromDownloading);
            }else{
                seed_name.setTextColor(getContext().getResources().getColor(R.color.gray_9b9b9b));
                helper.getView(R.id.iv_state).setVisibility(View.INVISIBLE);
                helper.getView(R.id.tv_state_word).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * A view with no bean tag is ignored. Analytics is logged only for story ids above zero: the
     * downloading list uses down_loading_delete_story for both courses and stories, while the
     * other lists use my_download_delete_classes or my_download_delete_story. Logging happens
     * before the dialog, so a long press that is cancelled is still counted.
     */
    private void onDeleteItemEvent(StoryBean item,boolean isLongClick) {
        if(item==null){
            return;
        }
        if (isFromWeike) {
            if (item.getStoryid()>0) {
                if(isFromDownloading){
                    AnalysisBehaviorPointRecoder.down_loading_delete_story(String.valueOf(item.getStoryid()));
                }else{
                    AnalysisBehaviorPointRecoder.my_download_delete_classes(String.valueOf(item.getStoryid()));
                }
            }
        } else {
            if (item.getStoryid()>0) {
                if(isFromDownloading){
                    AnalysisBehaviorPointRecoder.down_loading_delete_story(String.valueOf(item.getStoryid()));
                }else{
                    AnalysisBehaviorPointRecoder.my_download_delete_story(String.valueOf(item.getStoryid()));
                }
            }
        }
        if(!isLongClick){
            deleteItem(item);
        }else{
            final MaterialDialog dialog = new MaterialDialog(getContext());
            dialog.setTitle(getContext().getString(R.string.str_list_item_delete_confirm_dialog_title));
            dialog.setMessage(getContext().getString(R.string.str_list_item_delete_confirm_dialog_content));
            // Yes closes the dialog and then deletes; No only closes it, and the list is left as
            // it was.
            dialog.setPositiveButton(getContext().getString(R.string.str_list_item_delete_confirm_dialog_button_yes), view -> {
                dialog.dismiss();
                deleteItem(item);
            });
            dialog.setNegativeButton(getContext().getString(R.string.str_list_item_delete_confirm_dialog_button_no), view -> dialog.dismiss());
            dialog.show();
        }

    }

    private void deleteItem(@NonNull StoryBean item) {
        // The removal is announced before the list is changed because indexOf must still find the
        // item. The header count turns the data index into an adapter position. An item that is
        // already missing is not deleted again.
        int index = getData().indexOf(item);
        if (index < 0) {
            return;
        }
        // For example, with one header row and the item at data index 2, position 3 is removed.
        notifyItemRemoved(index + getHeaderLayoutCount());
        getData().remove(item);
        // If AliyunKsDownManager reports this key as downloading, nextTask is called after the
        // task is deleted so the queue goes on. Otherwise only the task is deleted.
        if (AliyunKsDownManager.getInstance().isDownloadingRRR(item.getIdTypeKey())) {
            DownloaderManager.getInstance().deleteTask(item);
            AliyunKsDownManager.getInstance().nextTask();
        } else {
            DownloaderManager.getInstance().deleteTask(item);
        }
        AudioDownloadImage.getInstance().deleteIconAndCoverImage(String.valueOf(item.getStoryid()));
        // Other listeners on the bus learn of the removal from this event; the adapter itself has
        // already updated its data.
        BusProvider.getInstance().post(new DeleteOneStory(item));
    }

    @Override
    protected void updateDownloaded(BaseViewHolder helper) {
        DonutProgress donutProgress = helper.getView(R.id.progress);
        donutProgress.setProgress(100);
        helper.getView(R.id.progress).setVisibility(View.INVISIBLE);
        ImageView imageView = helper.getView(R.id.iv_state);
        imageView.setImageResource(R.drawable.down_over);
        helper.getView(R.id.iv_state).setVisibility(View.VISIBLE);
    }

    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Both axes pulse from 1 to 1.05 and back to 1 over 300 ms. The animation runs even
            // when the tag is null and nothing else happens.
            ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.05f, 1f).setDuration(300).start();
            ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.05f, 1f).setDuration(300).start();
            StoryBean downloadStory = (StoryBean) view.getTag();
            if (downloadStory == null) {
                return;
            }
            // The analytics label is "课程" for course lists and "故事" otherwise, logged only for
            // story ids above zero.
            if (isFromWeike) {
                if (downloadStory.getStoryid()>0) {
                    AnalysisBehaviorPointRecoder.my_download_content_click("课程", String.valueOf(downloadStory.getStoryid()));
                }
            } else {
                if (downloadStory.getStoryid()>0) {
                    AnalysisBehaviorPointRecoder.my_download_content_click("故事", String.valueOf(downloadStory.getStoryid()));
                }
            }

            // Non-video items go through MemberUtils.handleStoryProductMember, which reports
            // access through this listener; playback starts only from productFreeOrBuyedProductOk.
            if(!downloadStory.isVideoSumsType()) {
                MemberUtils.handleStoryProductMember(downloadStory, downloadStory.getProduct(), new MemberUtils.BuyedProductOrBuyedMemberListener() {
                    @Override
                    public void noBuyProductAndNoBuyMember() {
                        // The confirm button opens the product page only when the story has a
                        // product with an id above zero; otherwise it just closes the dialog.
                        DialogFactory.showCommonDialog2("购买后收听","该内容需购买后才能收听","查看详情","稍后再说", (Activity) getContext(), dialogView -> {
                            if (downloadStory.getProduct() != null &&  downloadStory.getProduct().getProductid()>0) {
                                StarterUtils.startActivity(mContext,  downloadStory.getProduct().getProductid(),false,0,"my-download");
                            }
                        },null);
                    }

                    @Override
                    public void noBuyProductAndBuyedMemberAndMemberInvalid(int message) {

                        // Values 2 and 3 each get their own dialog with click analytics: 2 leads
                        // to KsRouterHelper.openMember, and 3 leads to the product page when the
                        // product id is positive. Any other value shows the same dialog as the
                        // low-membership-level case.
                        switch (message){
                            case 2:
                                AnalysisBehaviorPointRecoder.page_code_popup_show("my-download", "renew_fee");
                                DialogFactory.showCommonDialog2("会员已到期","立即续费享畅听","立即续费", "我知道了",(Activity) getContext(), dialogView -> {
                                    AnalysisBehaviorPointRecoder.page_code_popup_click("my-download", "renew_fee", "my-download");
                                    KsRouterHelper.openMember("my-download");
                                },dialogView -> {
                                    AnalysisBehaviorPointRecoder.page_code_popup_click("my-download", "i_known", "my-download");
                                    AnalysisBehaviorPointRecoder.page_code_popup_close("my-download");
                                });
                                break;
                            case 3:
                                AnalysisBehaviorPointRecoder.page_code_popup_show("my-download", "product_detail");
                                DialogFactory.showCommonDialog2("会员已冻结", "如有疑问，请联系客服", "继续收听","我知道了", (Activity) getContext(), dialogView -> {
                                    AnalysisBehaviorPointRecoder.page_code_popup_click("my-download", "stay_tuned", "my-download");
                                    if (downloadStory.getProduct() != null && downloadStory.getProduct().getProductid() > 0) {
                                        StarterUtils.startActivity(getContext(),downloadStory.getProduct().getProductid(),false,0,"my-download");
                                    }
                                },dialogView -> {
                                    AnalysisBehaviorPointRecoder.page_code_popup_click("my-download", "i_known", "my-download");
                                    AnalysisBehaviorPointRecoder.page_code_popup_close("my-download");

                                });
                                break;
                            default:
                                noBuyProductAndBuyedMemberAndMemberLevelLow();
                                break;

                        }

                    }

                    @Override
                    public void productFreeOrBuyedProductOk() {

                        runPlay(downloadStory);
                    }

                    @Override
                    public void noBuyProductAndBuyedMemberAndMemberLevelLow() {
                        DialogFactory.showCommonDialog2("暂时无法收听","请开通会员继续享畅听～","开通会员",(Activity) getContext(),"my-download");
                    }
                });
            }else{
                // Video types are checked in this order and the first match wins. The first two
                // need a positive banduid and articleid, the fragment type needs only banduid, and
                // the course type needs a positive story id and passes -1 as the second id. An
                // item that matches none of them does nothing.
                if (downloadStory.isVideoVoiceType() && downloadStory.getBanduid()>0  && downloadStory.getArticleid() > 0){
                    if (downloadStory.getProduct() != null){
                        downloadStory.getProduct().getProductid();
                    }
                    KsRouterHelper.trainingCampCourse(Long.valueOf(downloadStory.getStoryid()),downloadStory.getPath(),downloadStory.getCoverurl());
                }else if (downloadStory.isVideoAnswerVoiceType() && downloadStory.getBanduid()>0 && downloadStory.getArticleid() > 0){
                    KsRouterHelper.campPracticeVideo(Long.valueOf(downloadStory.getStoryid()),downloadStory.getPath(),downloadStory.getCoverurl());
                }else if (downloadStory.isVideoFragmentVoiceType()  && downloadStory.getBanduid()>0 ){
                    // The fragment, course and small-class routes store the item's product on
                    // KaishuApplication before they navigate; the first two routes do not.
                    KaishuApplication.setBelongProductBean(downloadStory.getProduct());
                    KsRouterHelper.accomCourseDetail(downloadStory.getBanduid() ,downloadStory.getStoryid(),downloadStory.getPath(),false);
                }else if (downloadStory.isVideoCourseVoiceType()  && downloadStory.getStoryid()>0){
                    KaishuApplication.setBelongProductBean(downloadStory.getProduct());
                    KsRouterHelper.accomCourseDetail(downloadStory.getStoryid() ,-1,downloadStory.getPath(),false);
                }
                else if(downloadStory.isVideoSmallClassVoiceType()){
                    //小班课类型
                    KaishuApplication.setBelongProductBean(downloadStory.getProduct());
                    // This branch needs the product id, so it does nothing without a product.
                    if (downloadStory.getProduct() != null) {
                        KsRouterHelper.trainingCampSmallClassFromHis(String.valueOf(downloadStory.getProduct().getProductid()),
                                downloadStory.getStoryid(),downloadStory.getPath(),downloadStory.getCoverurl());
                    }
                }

            }

        }

        // Builds the queue from every playable item in the list, not only the tapped one, reversed
        // against display order. For example, if A, B and C are shown and all playable, the queue
        // is C, B, A and tapping B starts at index 1. If the tapped item was filtered out, indexOf
        // gives -1 and setPlayingList receives that value.
        private void runPlay(StoryBean downloadStory) {
            long currentTimeMillis = System.currentTimeMillis();
            // 过滤出可以播放的数据
            ArrayList<StoryBean> canPlayData = OuterMemberStoryPlayUtils.getCanPlayData(getData());

            if(canPlayData == null || canPlayData.size() == 0){
                //无一可以播放则什么都不做
                return;
            }
            // These logs only report how many milliseconds have passed since the method started.
            LogUtil.e(" downstoryplaytime111="+(System.currentTimeMillis()-currentTimeMillis));

            // Any exception while setting the queue, starting playback or opening the player is
            // printed and swallowed, so the tap then has no visible effect.
            try {
                Collections.reverse(canPlayData);
                LogUtil.e(" downstoryplaytime11111="+(System.currentTimeMillis()-currentTimeMillis));

                PlayingControlHelper.setPlayingList(canPlayData, canPlayData.indexOf(downloadStory), downloadStory.getProduct(),null);
                PlayingControlHelper.setTitle("我下载的");
                LogUtil.e(" downstoryplaytime11111="+(System.currentTimeMillis()-currentTimeMillis));

                PlayingControlHelper.play(getContext());
                // The player screen opens only after play has been called on the queue that was
                // just set.
                StarterUtils.startStoryPlayer(null, null, false,null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtil.e(" downstoryplaytime222="+(System.currentTimeMillis()-currentTimeMillis));

        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // super runs first; then the tapped view's id picks the action.
            super.onItemChildClick(adapter, view, position);
            int id = view.getId();
            // Adding to an album needs a login. A logged-out user is sent to phone login and the
            // tap goes no further. Otherwise MyAblumListActivity opens in "add" mode with the
            // story id as text.
            if (id == R.id.tvadd) {
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(0);
                    return;
                }
                StoryBean downloadStory = (StoryBean) view.getTag();
                if (downloadStory != null) {
                    String storyId = String.valueOf(downloadStory.getStoryid());
                    Intent intent = new Intent(getContext(), MyAblumListActivity.class);
                    intent.putExtra("type", "add");
                    intent.putExtra("clickStoryId", storyId);
                    getContext().startActivity(intent);
                }
            } else if (id == R.id.iv_state) {
                StoryBean downloadStory = (StoryBean) view.getTag();
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(0);
                } else {
                    addDownloadTask(null, downloadStory, myFileDownloadListener);
                }
            }
        }
    };

}
