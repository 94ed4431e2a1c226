/*
 * Binds story rows on a category sub-page: cover, titles, duration, play and comment counts, a
 * member tag, and a download icon with a donut progress ring. Each bound holder is stored in
 * mViewHolderArray under the story's id-type key. The shared download listener finds rows through
 * checkCurrentHolderRRR, which checks that the row's tag still carries that key before drawing
 * progress or completion. Tapping a row either queues every playable story from the parent
 * adapter's type-2 sections, or opens a product page for a paid story the user cannot play.
 * addCustomData must supply the parent adapter, or taps that should play do nothing.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.rendara.filedownloaderfinal.AliyunDownListener;
import com.cn.rendara.filedownloaderfinal.AliyunKsDownManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.trainingcamp.CourseDetail;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.AllCategoriesShowItem;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KaishuDownUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 所有分类 次级页 列表子项  数据类型为 StoryBean
 * 注释：此Adapter主要是处理下载
 */
public class AllCategoriesDetailStoryAdapter extends BaseQuickAdapter<StoryBean, BaseViewHolder> {

    /**
     * 进度条
     */
    private DonutProgress progressBar;
    /**
     * 下载完成的标志
     */
    private ImageView iv_state;

    /**
     * Maps a story's id-type key to the holder last bound for it. Entries are only added or
     * replaced, never removed, so a recycled holder can still sit under an older key; lookups must
     * go through checkCurrentHolderRRR.
     */
    protected HashMap<String, BaseViewHolder> mViewHolderArray;


    /**
     * One listener instance serves every row: it is registered with the download manager in
     * ylcDownloadState and handed to each new task in addDownloadTask. It resolves the row from
     * the task id on every callback.
     */
    protected final AliyunDownListener myFileDownloadListener = new AliyunDownListener() {


        @Override
        public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
            // A null holder means the row is off screen or now shows another story, so the update
            // is dropped.
            BaseViewHolder holder = checkCurrentHolderRRR(task.getId());
            if (holder == null) {
                return;
            }

            // Example: 512 of 2048 bytes gives 0.25 * 100 = 25. A zero total shows 0 instead of
            // dividing by zero.
            int progress = totalBytes != 0 ? (int) (((float) soFarBytes / totalBytes) * 100) : 0;

            updateDownloading(holder, progress, 0);
        }

        @Override
        public void completed(BaseDownloadTask task) {
            super.completed(task);

            // The holder is looked up again here because it may have been rebound since the last
            // progress call.
            BaseViewHolder holder = checkCurrentHolderRRR(task.getId());

            if (holder == null)
                return;

            updateDownloaded(holder);
        }
    };

    /**
     * Parent adapter whose sections supply the play queue. It is set only through addCustomData.
     */
    private AllCategoriesDetailAdapter allCategoriesDetailAdapter = null;

    public AllCategoriesDetailStoryAdapter() {
        // Starts with no data; rows arrive through addCustomData.
        super(R.layout.item_all_categories_detail_story, null);
        if (mViewHolderArray == null) {
            mViewHolderArray = new HashMap<>();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final StoryBean item, int position) {
        // These two fields are overwritten with the views of whichever row is being bound.
        // initDownloadState reads them right after, so they must be assigned before that call.
        progressBar = helper.getView(R.id.progress);
        iv_state = helper.getView(R.id.iv_state);
        SimpleDraweeView iv = helper.getView(R.id.seed_icon);

        ImageView story_vip_flag = helper.getView(R.id.iv_story_vip_flag);
        helper.setText(R.id.seed_name, item.getStoryname())
                .setText(R.id.seed_name_sub, item.getSubhead())
                .setText(R.id.tv_all_category_show_time, DateTimeUtil.getDuration(item.getDuration()))
                .setText(R.id.tv_all_category_show_count, CommonUtils.playcountExchange(item.getPlaycount()))
                .setText(R.id.tv_show_reviewcount, CommonUtils.playcountExchange(item.getCommentcount()));
        ImagesUtils.bindFresco(iv, item.getCoverurl());
        // Registers the holder and sets the download look first; the fee checks below may then
        // hide the icon again.
        initDownloadState(helper, item);
        // The icon's wrapper holds its word, which shows where the icon does.
        ((View) iv_state.getParent()).setVisibility(View.VISIBLE);

        // Fee type "01" marks a paid story. If it still needs buying, the icon and its wrapper are
        // hidden and made unclickable, so it cannot be downloaded from this list.
        if ("01".equals(item.getFeetype())) {
            if (MemberStoryPlayUtils.isNeedToBuy(item)) {
                iv_state.setVisibility(View.INVISIBLE);
                ((View) iv_state.getParent()).setVisibility(View.INVISIBLE);
                iv_state.setClickable(false);
            } else {
                iv_state.setClickable(true);
            }
        } else {
            story_vip_flag.setVisibility(View.GONE);
            iv_state.setClickable(true);
        }

        // Applies the story's own top-left tag image to the flag view, after the free-story branch
        // above has hidden it.
        item.setMemberFlagImageView(story_vip_flag, item.getLeftTopTagImgResId());
        initStoryClick(helper, item);
    }

    /**
     * item 点击响应事件
     *
     * @param helper
     * @param item
     */
    private void initStoryClick(BaseViewHolder helper, StoryBean item) {
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                // Even on this early exit the exit hook is called, so every enter call stays
                // paired with an exit.
                if (mContext == null || item == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if ("01".equals(item.getFeetype())) {//收费
                    // A paid story plays if it has a positive audition duration, is already
                    // bought, or the member is active and the story needs no purchase. Otherwise
                    // it routes to the product detail page with the source "classification"; with
                    // no product, nothing happens.
                    if (item.getAuditiduration() > 0 || item.isAlreadybuyed() || (MemberUtils.isMemberAvailable() && !MemberStoryPlayUtils.isNeedToBuy(item))) {
                        toPlayStroy(item);
                    } else {//跳详情
                        CommonProductsBean product = item.getProduct();
                        if (product != null) {
                            KsRouterHelper.vipProductDetail(product, false, false, 0, "classification");
                        }
                    }
                } else {
                    toPlayStroy(item);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Builds the queue from every type-2 section of the parent adapter and filters it through
     * getCanPlayData_Sec. The tapped story goes to the front if the filter dropped it. Example:
     * sections give A, B, C, and B needs buying; tapping B gives [B, A, C] at index 0, and tapping
     * C gives [A, C] at index 1.
     */
    private void toPlayStroy(StoryBean item) {
        List<StoryBean> list = new ArrayList<>();

        if (allCategoriesDetailAdapter == null) {
            return;
        }
        List<AllCategoriesShowItem> allData = allCategoriesDetailAdapter.getData();
        if (allData == null) {
            return;
        }

        for (int i = 0; i < allData.size(); i++) {
            if (allData.get(i) != null) {
                if (allData.get(i).getItemType() == 2) {
                    list.addAll(allData.get(i).storyList);
                }
            }
        }

        if (list.isEmpty()) {
            return;
        }

        //获取播放列表
        ArrayList<StoryBean> plays = getCanPlayData_Sec(list);
        // contains relies on StoryBean equality, but the index below is matched by story id.
        if (!plays.contains(item)) {
            plays.add(0, item);
        }
        if (plays.size() == 0)
            return;
        int playIndex = -1;

        for (int i = 0; i < plays.size(); i++) {
            if (plays.get(i).getStoryid() == item.getStoryid()) {
                playIndex = i;
                break;
            }
        }

        // The queue is set before play so the player starts at playIndex; then the player page
        // opens.
        PlayingControlHelper.setPlayingList(plays, playIndex, null, null);
        PlayingControlHelper.play(getContext());
        KsRouterHelper.storyPlayer("", "", false);
    }

    /**
     * Keeps stories in their original order, skipping any that need buying, are of the video-sum
     * type, or have ispreparation equal to 1.
     */
    private ArrayList<StoryBean> getCanPlayData_Sec(List<StoryBean> storys) {
        if (storys == null)
            return null;
        ArrayList<StoryBean> canPlaySoryList = new ArrayList<>();
        for (StoryBean storyBean : storys) {
            if (MemberStoryPlayUtils.isNeedToBuy(storyBean) || storyBean.isVideoSumsType() || storyBean.getIspreparation() == 1) {
                continue;
            } else {
                canPlaySoryList.add(storyBean);
            }
        }
        return canPlaySoryList;
    }

    /**
     * 初始化下载状态及下载按钮点击
     *
     * @param helper
     * @param item
     */
    private void initDownloadState(BaseViewHolder helper, final StoryBean item) {
        //下载状态的初始化
        helper.getConvertView().setTag(item);
        // Registering the key lets listener callbacks reach this row. The convert-view tag set
        // just above is what checkCurrentHolderRRR compares against the key.
        mViewHolderArray.put(item.getIdTypeKey(), helper);
        helper.itemView.setTag(item);
        iv_state.setTag(item);
        progressBar.setTag(item);

        //下载状态的更新与回调接口
        ylcDownloadState(helper, item.getIdTypeKey());
        // Downloading requires login; otherwise the phone login page opens with argument 2.
        iv_state.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                if (LoginController.isLogined()) {
                    addDownloadTask(item, myFileDownloadListener);
                } else {
                    KsRouterHelper.loginByPhone(2);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }



    /**
     * Plays only the given story, as a one-item queue starting at index 0, then opens the player
     * page.
     */
    private void jumpAndPlayStory(StoryBean item) {
        ArrayList<StoryBean> array = new ArrayList<>();
        array.add(item);
        PlayingControlHelper.setPlayingList(array, 0, null, null);
        PlayingControlHelper.toPlayAudio(mContext, item);
        KsRouterHelper.storyPlayer("", "", false);
    }


    /**
     * Checks run in order. An empty key shows a toast, and an already finished file shows a toast.
     * With no network it returns silently. On a 3G connection a confirm dialog defers the start
     * until the user agrees; otherwise the download starts at once. When goDownloading returns
     * true, the row switches to the waiting look at 0%.
     */
    private void addDownloadTask(final StoryBean item,
                                 AliyunDownListener listener) {

        if (TextUtils.isEmpty(item.getIdTypeKey())) {
            ToastUtil.tipDownloadIdEmpty();
            return;
        }

        if (AliyunKsDownManager.getInstance().isFinishRRR(item.getIdTypeKey(), item.getPath())) {
            ToastUtil.tipDownloaded();
            return;
        }

        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }

        if (CommonBaseUtils.is3GConnected()) {
            CommonUtils.show3GDownloadTipDialog(getContext(), v -> {
                VdsAgent.lambdaOnClick(v);
                if (KaishuDownUtils.goDownloading(item, listener))
                    updateHoldeWait(item.getIdTypeKey());
            });

            return;
        }

        if (KaishuDownUtils.goDownloading(item, listener))
            updateHoldeWait(item.getIdTypeKey());
    }


    /**
     * Returns the holder only if its convert view's tag is a StoryBean or CourseDetail whose
     * id-type key equals the requested key; any other tag gives null. Example: a holder stored
     * under "k1" is rebound to a story keyed "k2". A lookup for "k1" finds the holder, but the
     * tag's key "k2" does not match, so null is returned and stale progress is not drawn on the
     * wrong row.
     */
    private BaseViewHolder checkCurrentHolderRRR(String key) {
        BaseViewHolder holder = mViewHolderArray.get(key);
        if (holder == null) {
            return null;
        }

        Object holderItem = holder.getConvertView().getTag();
        if (holderItem == null) {
            return null;
        } else if (holderItem instanceof StoryBean) {
            StoryBean item = (StoryBean) holderItem;
            if (item == null)
                return null;
            else if (!item.getIdTypeKey().equals(key))
                return null;
        } else if (holderItem instanceof CourseDetail) {
            CourseDetail item = (CourseDetail) holderItem;
            if (item == null)
                return null;
            else if (!item.getIdTypeKey().equals(key))
                return null;
        } else {
            return null;
        }

        return holder;

    }

    /**
     * 获取 下载状态的数据回调 接口
     *
     * @return
     */
    public AliyunDownListener getFileDownloadListener() {
        // Returns the same instance used by every row, so callers can register or unregister it
        // with the download manager.
        return myFileDownloadListener;
    }

    /**
     * 开始显示进度 0%
     *
     * @param key
     */
    private void updateHoldeWait(String key) {
        // Only a row still showing this key is switched to the waiting look.
        BaseViewHolder holder = checkCurrentHolderRRR(key);
        if (holder == null) {
            return;
        }
        updateWait(holder, 0);

    }

    /**
     * 更新为下载完成
     *
     * @param holder
     */
    private void updateDownloaded(BaseViewHolder holder) {
        // Sets the ring to 100 but hides it, then shows the icon with the finished drawable.
        DonutProgress pb = holder.getView(R.id.progress);
        pb.setProgress(100);

        View progressView = holder.getView(R.id.progress);
        progressView.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(progressView, View.INVISIBLE);
        View stateView = holder.getView(R.id.iv_state);
        stateView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(stateView, View.VISIBLE);

        ImageView iv = holder.getView(R.id.iv_state);
        iv.setImageResource(R.drawable.down_over);

    }

    /**
     * 更新为下载异常或未开始
     *
     * @param holder
     */
    private void updateExceptionDownloaded(BaseViewHolder holder, int progress) {
        DonutProgress pb = holder.getView(R.id.progress);
        pb.setProgress(progress);

        // A positive saved progress shows the error icon for a partial download. Zero or less
        // shows the same start icon as a story never downloaded.
        if (progress > 0) {
            View progressView = holder.getView(R.id.progress);
            progressView.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(progressView, View.INVISIBLE);
            View stateView = holder.getView(R.id.iv_state);
            stateView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(stateView, View.VISIBLE);

            ImageView iv = holder.getView(R.id.iv_state);
            iv.setImageResource(R.drawable.down_eception);
        } else {
            View progressView = holder.getView(R.id.progress);
            progressView.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(progressView, View.INVISIBLE);
            View stateView = holder.getView(R.id.iv_state);
            stateView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(stateView, View.VISIBLE);

            ImageView iv = holder.getView(R.id.iv_state);
            iv.setImageResource(R.drawable.down_begin);
        }

    }

    /**
     * 更新为未下载
     *
     * @param holder
     */
    private void updateNotDownloaded(BaseViewHolder holder) {
        // Resets the ring to 0 so a recycled row does not show another story's progress.
        DonutProgress pb = holder.getView(R.id.progress);
        pb.setProgress(0);

        View progressView = holder.getView(R.id.progress);
        progressView.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(progressView, View.INVISIBLE);
        View stateView = holder.getView(R.id.iv_state);
        stateView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(stateView, View.VISIBLE);

        ImageView iv = holder.getView(R.id.iv_state);
        iv.setImageResource(R.drawable.down_begin);


    }

    /**
     * 隐藏所有的进度条和下载完成的图片控制
     *
     * @param holder
     */
    protected void hideDownloadViews(BaseViewHolder holder) {
        // Hides both the ring and the icon; it is protected, so subclasses can use it.
        View progressView = holder.getView(R.id.progress);
        progressView.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(progressView, View.INVISIBLE);
        View stateView = holder.getView(R.id.iv_state);
        stateView.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(stateView, View.INVISIBLE);
    }

    /**
     * 更新为正在下载
     *
     * @param holder
     * @param progress
     * @param elapsed
     */
    private void updateDownloading(BaseViewHolder holder, int progress, long elapsed) {
        // Downloading shows only the ring; the icon is hidden until a finished or error state
        // brings it back.
        if (holder.getView(R.id.progress).getVisibility() != View.VISIBLE) {
            View progressView = holder.getView(R.id.progress);
            progressView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(progressView, View.VISIBLE);
        }
        DonutProgress pb = holder.getView(R.id.progress);
        pb.setProgress(progress);
        View stateView = holder.getView(R.id.iv_state);
        stateView.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(stateView, View.INVISIBLE);
    }

    /**
     * 更新为下载等待进入
     *
     * @param holder
     * @param progress
     */
    private void updateWait(BaseViewHolder holder, int progress) {
        // Looks the same as downloading, but takes the progress the manager has saved for a
        // waiting task.
        if (holder.getView(R.id.progress).getVisibility() != View.VISIBLE) {
            View progressView = holder.getView(R.id.progress);
            progressView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(progressView, View.VISIBLE);
        }
        DonutProgress pb = holder.getView(R.id.progress);
        pb.setProgress(progress);
        View stateView = holder.getView(R.id.iv_state);
        stateView.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(stateView, View.INVISIBLE);
    }


    /**
     * 下载状态的更新
     *
     * @param storyId
     */
    protected void ylcDownloadState(BaseViewHolder holder, String storyId) {
        // The storyId argument is the id-type key. With no record in the download manager, the row
        // shows the not-downloaded look and no listener is registered.
        if (holder == null || storyId == null)
            return;

        StoryBean storyBean = AliyunKsDownManager.getInstance().getItem(storyId);
        if (storyBean == null) {
            updateNotDownloaded(holder);
            return;
        }

        //注册下载进度监听
        AliyunKsDownManager.getInstance().addFileDownloadListener(myFileDownloadListener);
        //根据不同的状态更新控件
        if (AliyunKsDownManager.getInstance().isReady()) {
            // States are tested in this order: waiting, finished, downloading, then anything else
            // as an exception with its saved progress. If the manager is not ready, the views keep
            // whatever they showed before.
            if (AliyunKsDownManager.getInstance().isWaitingRRR(storyId)) {
                int pro = AliyunKsDownManager.getInstance().getProgressRRR(storyId, storyBean.getPath());
                updateWait(holder, pro);
            } else if (AliyunKsDownManager.getInstance().isFinishRRR(storyId, storyBean.getPath())) {
                updateDownloaded(holder);
            } else if (AliyunKsDownManager.getInstance().isDownloadingRRR(storyId)) {
                int pro = AliyunKsDownManager.getInstance().getProgressRRR(storyId, storyBean.getPath());
                updateDownloading(holder, pro, 0);
            } else {//未下载，出异常
                int pro = AliyunKsDownManager.getInstance().getProgressRRR(storyId, storyBean.getPath());
                updateExceptionDownloaded(holder, pro);
            }
        }
    }

    public Context getContext() {
        return mContext;
    }
    /**
     * Stores the parent adapter before appending rows, so taps on the new rows can build a play
     * queue.
     */
    public void addCustomData(List<StoryBean> storyBeanList, AllCategoriesDetailAdapter adapter){
        allCategoriesDetailAdapter = adapter;
        addData(storyBeanList);
    }
}
