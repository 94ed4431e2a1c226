/*
 * Binds story rows in a category list, wires each row's download button to a shared download
 * manager, and plays a tapped story or opens its product page. convert fills a row's text and
 * cover, reads the item's download state, and sets tap handlers. Each bound row's holder is stored
 * under the story's id-type key. The single shared listener looks holders up by task id, so
 * progress and completion repaint the row currently showing that story. setStoryList must be
 * called beforehand, because taps build the play queue from that list.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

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

public class AllCategoriesDetailItemStoryAdapter {

    private Context mContext;
    /**
     * Holds the views of the row most recently bound by convert; initDownloadState reads these
     * fields, so they are only valid during that call.
     */
    private DonutProgress progressBar;
    private ImageView iv_state;
    /**
     * Maps a story's id-type key to the holder last bound for it; a later bind with the same key
     * replaces the entry.
     */
    protected HashMap<String, BaseViewHolder> mViewHolderArray;
    private AllCategoriesDetailAdapter allCategoriesDetailAdapter = null;
    private List<StoryBean> mStoryList;

    public void setStoryList(List<StoryBean> mStoryList) {
        this.mStoryList = mStoryList;
    }

    public AllCategoriesDetailItemStoryAdapter(Context context) {
        mContext = context;
        if (mViewHolderArray == null) {
            mViewHolderArray = new HashMap<>();
        }
    }

    /**
     * Called once per row bind; all download views are reset here because recycled holders keep
     * the previous item's visibility and icon.
     */
    public void convert(BaseViewHolder holder, StoryBean item, int position) {
        progressBar = holder.getView(R.id.progress);
        iv_state = holder.getView(R.id.iv_state);
        ImageView iv_story_vip_flag = holder.getView(R.id.iv_story_vip_flag);
        holder.setText(R.id.seed_name, item.getStoryname())
                .setText(R.id.seed_name_sub, item.getSubhead())
                .setText(R.id.tv_all_category_show_time, DateTimeUtil.getDuration(item.getDuration()))
                .setText(R.id.tv_all_category_show_count, CommonUtils.playcountExchange(item.getPlaycount()))
                .setText(R.id.tv_show_reviewcount, CommonUtils.playcountExchange(item.getCommentcount()));


        SimpleDraweeView icon = holder.getView(R.id.seed_icon);

        ImagesUtils.bindFresco(icon, item.getCoverurl());

        // Forces the state icon visible before the download state is read, so a row previously
        // hidden for a purchase-only item becomes usable again.
        iv_state.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(iv_state, View.VISIBLE);
        initDownloadState(holder, item);
        // Runs after initDownloadState so that for fee type "01" items needing purchase, the
        // download icon is hidden and made non-clickable whatever state was just painted.
        if ("01".equals(item.getFeetype())) {
            if (!MemberStoryPlayUtils.isNeedToBuy(item)) {
                iv_state.setClickable(true);
            } else {//需要购买时不提供下载
                iv_state.setVisibility(View.INVISIBLE);
                iv_state.setClickable(false);
            }
        } else {
            iv_story_vip_flag.setVisibility(View.GONE);
            iv_state.setClickable(true);
        }

        item.setMemberFlagImageView(iv_story_vip_flag, item.getLeftTopTagImgResId());
        initStoryClick(holder, item);
    }

    private void initStoryClick(BaseViewHolder holder, final StoryBean item) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                // For fee type "01", the product page opens only when the item has no audition
                // time, is not bought, and either membership is unavailable or purchase is needed;
                // every other case plays. A null product makes the tap do nothing.
                if (getContext() != null && item != null) {
                    if ("01".equals(item.getFeetype())) {
                        if (!(item.getAuditiduration() > 0) && !item.isAlreadybuyed() && (!MemberUtils.isMemberAvailable() || MemberStoryPlayUtils.isNeedToBuy(item))) {
                            //跳转到详情页面购买
                            CommonProductsBean productsBean = item.getProduct();
                            if (productsBean != null) {
                                KsRouterHelper.vipProductDetail(productsBean, false, false, 0, "classification");
                            }
                        } else {
                            toPlayStory(item);
                        }
                    } else {
                        toPlayStory(item);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Does nothing until setStoryList has supplied a non-empty list; the tapped item is always
     * played even if the filter below drops it.
     */
    private void toPlayStory(StoryBean item) {
        if (mStoryList == null || mStoryList.isEmpty()) return;
        // If the tapped item is not in the filtered list (by equals), it is put first. Example:
        // list [A needing purchase, B, C]: tapping A gives [A, B, C] at index 0, while tapping C
        // gives [B, C] at index 1.
        ArrayList<StoryBean> canPlayData_Sec = getCanPlayData_Sec(mStoryList);
        if (!canPlayData_Sec.contains(item))
            canPlayData_Sec.add(0, item);
        if (canPlayData_Sec.size() == 0) return;

        int index = -1;
        // The start index is found by comparing story ids with ==, not by list position.
        for (int i = 0; i < canPlayData_Sec.size(); i++) {
            StoryBean storyBean = canPlayData_Sec.get(i);
            if (storyBean.getStoryid() == item.getStoryid()) {
                index = i;
                break;
            }
        }
        PlayingControlHelper.setPlayingList(canPlayData_Sec, index, null, null);
        PlayingControlHelper.play(getContext());
        KsRouterHelper.storyPlayer("", "", false);
    }

    /**
     * 过滤掉无法播放的
     */
    private ArrayList<StoryBean> getCanPlayData_Sec(List<StoryBean> datas) {
        // Skips items that need purchase, are video-sum type, or have ispreparation equal to 1;
        // order is kept and null input gives null.
        if (datas == null) return null;
        ArrayList<StoryBean> playDatas = new ArrayList<>();
        for (StoryBean data : datas) {
            if (MemberStoryPlayUtils.isNeedToBuy(data))
                continue;
            if (data.isVideoSumsType() || data.getIspreparation() == 1)
                continue;
            playDatas.add(data);
        }
        return playDatas;
    }

    /**
     * Tags the convert view with the item; checkCurrentHolder later compares that tag's key to
     * reject holders that have been recycled to another story.
     */
    private void initDownloadState(BaseViewHolder holder, final StoryBean item) {
        //绑定views
        holder.getConvertView().setTag(item);
        mViewHolderArray.put(item.getIdTypeKey(), holder);
        holder.itemView.setTag(item);
        iv_state.setTag(item);
        progressBar.setTag(item);
        ylcDownloadState(holder, item.getIdTypeKey());

        // Downloads need a login; otherwise the tap routes to phone login with argument 2 and no
        // task is added.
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
     * Plays one story alone as a one-item queue at index 0, unlike toPlayStory, which queues the
     * whole filtered list.
     */
    private void jumpAndPlayStory(final StoryBean item) {
        ArrayList<StoryBean> mList = new ArrayList<>();
        mList.add(item);
        PlayingControlHelper.setPlayingList(mList, 0, null, null);
        PlayingControlHelper.toPlayAudio(mContext, item);
        KsRouterHelper.storyPlayer("", "", false);
    }

    /**
     * Checks run in order: an empty key gives a toast, an already finished file gives a toast, and
     * no network returns silently. On mobile data (is3GConnected), the download starts only from
     * the tip dialog's click handler. In every started case the row shows the waiting ring at 0
     * only when goDownloading reports true.
     */
    private void addDownloadTask(final StoryBean mStoryBean, final AliyunDownListener mFileDownloadListener) {
        if (TextUtils.isEmpty(mStoryBean.getIdTypeKey())) {
            ToastUtil.tipDownloadIdEmpty();
            return;
        }
        if (AliyunKsDownManager.getInstance().isFinishRRR(mStoryBean.getIdTypeKey(), mStoryBean.getPath())) {
            ToastUtil.tipDownloaded();
            return;
        }

        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        if (CommonBaseUtils.is3GConnected()) {
            CommonUtils.show3GDownloadTipDialog(getContext(), v -> {
                VdsAgent.lambdaOnClick(v);
                if (KaishuDownUtils.goDownloading(mStoryBean, mFileDownloadListener))
                    updateHoldWait(mStoryBean.getIdTypeKey());
            });
        } else {
            if (KaishuDownUtils.goDownloading(mStoryBean, mFileDownloadListener))
                updateHoldWait(mStoryBean.getIdTypeKey());
        }
    }

    /**
     * Returns the stored holder only if its convert view is still tagged with a StoryBean or
     * CourseDetail whose key equals mkey. Any other tag, or a mismatched key, means the row now
     * shows something else, so callers skip the repaint.
     */
    private BaseViewHolder checkCurrentHolder(String mkey) {
        BaseViewHolder holderTag = mViewHolderArray.get(mkey);
        if (holderTag == null) return null;
        Object mDownloadInfo = holderTag.getConvertView().getTag();
        if (null != mDownloadInfo && mDownloadInfo instanceof StoryBean) {
            StoryBean storyBean = (StoryBean) mDownloadInfo;
            if (storyBean == null) return null;
            if (!storyBean.getIdTypeKey().equals(mkey)) {
                return null;
            }
        } else if (null != mDownloadInfo && mDownloadInfo instanceof CourseDetail) {
            CourseDetail courseDetail = (CourseDetail) mDownloadInfo;
            if (courseDetail == null) return null;
            if (!courseDetail.getIdTypeKey().equals(mkey)) {
                return null;
            }
        } else {
            return null;
        }
        return holderTag;
    }


    /**
     * A single listener instance is shared by all rows; it is registered with the manager in
     * ylcDownloadState and passed to goDownloading, and each callback resolves its row from the
     * task's id used as the key.
     */
    protected final AliyunDownListener myFileDownloadListener = new AliyunDownListener() {
        @Override
        public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
            // Percent is truncated, for example 512 of 2048 bytes gives 25. A total of 0 leaves 0,
            // which avoids dividing by zero.
            int progress = 0;
            if (totalBytes != 0) {
                progress = (int) (((float) (soFarBytes) / totalBytes) * 100);
            }
            BaseViewHolder mHolder = checkCurrentHolder(task.getId());
            if (mHolder == null) {
                return;
            }
            updateDownloading(mHolder, progress, 0);

        }

        @Override
        public void completed(BaseDownloadTask task) {
            super.completed(task);
            BaseViewHolder mHolder = checkCurrentHolder(task.getId());
            if (mHolder == null) {
                return;
            }
            updateDownloaded(mHolder);
        }
    };


    public Context getContext() {
        return mContext;
    }

    /**
     * Exposes the shared listener so other code can register or remove the same instance.
     */
    public AliyunDownListener getFileDownloadListener() {
        return myFileDownloadListener;
    }

    /**
     * Shows the waiting state only if the row for this key is still on screen and unrecycled.
     */
    private void updateHoldWait(String key) {
        BaseViewHolder holder = checkCurrentHolder(key);
        if (null == holder) {
            return;
        }
        updateWait(holder, 0);
    }

    /**
     * Finished: the ring is set to 100 and hidden, and the state icon shows down_over.
     */
    private void updateDownloaded(BaseViewHolder mHolder) {
        DonutProgress progressBar = ((DonutProgress) mHolder.getView(R.id.progress));
        progressBar.setProgress(100);
        View progress = mHolder.getView(R.id.progress);
        progress.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(progress, View.INVISIBLE);
        View iv_state = mHolder.getView(R.id.iv_state);
        iv_state.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(iv_state, View.VISIBLE);
        ((ImageView) mHolder.getView(R.id.iv_state)).setImageResource(R.drawable.down_over);
    }

    /**
     * Used for tasks the manager knows but which are not waiting, finished or downloading. Partial
     * progress above 0 shows down_eception, and 0 shows down_begin like a fresh item; the ring
     * stays hidden in both cases.
     */
    private void updateExceptionDownloaded(BaseViewHolder mHolder, int progress) {
        DonutProgress progressBar = ((DonutProgress) mHolder.getView(R.id.progress));
        progressBar.setProgress(progress);
        if (progress > 0) {
            View progress1 = mHolder.getView(R.id.progress);
            progress1.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(progress1, View.INVISIBLE);
            View iv_state = mHolder.getView(R.id.iv_state);
            iv_state.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(iv_state, View.VISIBLE);
            ((ImageView) mHolder.getView(R.id.iv_state)).setImageResource(R.drawable.down_eception);
        } else {
            View progress1 = mHolder.getView(R.id.progress);
            progress1.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(progress1, View.INVISIBLE);
            View iv_state = mHolder.getView(R.id.iv_state);
            iv_state.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(iv_state, View.VISIBLE);
            ((ImageView) mHolder.getView(R.id.iv_state)).setImageResource(R.drawable.down_begin);
        }


    }

    /**
     * Used when the manager has no task for the key: the ring is reset to 0 and the start icon
     * shown.
     */
    private void updateNotDownloaded(BaseViewHolder mHolder) {
        DonutProgress progressBar = ((DonutProgress) mHolder.getView(R.id.progress));
        progressBar.setProgress(0);
        View progress = mHolder.getView(R.id.progress);
        progress.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(progress, View.INVISIBLE);
        View iv_state = mHolder.getView(R.id.iv_state);
        iv_state.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(iv_state, View.VISIBLE);
        ((ImageView) mHolder.getView(R.id.iv_state)).setImageResource(R.drawable.down_begin);
    }

    /**
     * Hides both the ring and the state icon, leaving no download control on the row.
     */
    protected void hideDownloadViews(BaseViewHolder mHolder) {
        View progress = mHolder.getView(R.id.progress);
        progress.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(progress, View.INVISIBLE);
        View iv_state = mHolder.getView(R.id.iv_state);
        iv_state.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(iv_state, View.INVISIBLE);
    }

    /**
     * The ring replaces the state icon while downloading; its visibility is only changed when it
     * is not already visible.
     */
    private void updateDownloading(BaseViewHolder mHolder, int progress, long speed) {
        if (mHolder.getView(R.id.progress).getVisibility() != View.VISIBLE) {
            View progress1 = mHolder.getView(R.id.progress);
            progress1.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(progress1, View.VISIBLE);
        }
        DonutProgress progressBar = ((DonutProgress) mHolder.getView(R.id.progress));
        progressBar.setProgress(progress);

        View iv_state = mHolder.getView(R.id.iv_state);
        iv_state.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(iv_state, View.INVISIBLE);
    }

    /**
     * Same display as downloading, used for queued tasks and right after a task is added.
     */
    private void updateWait(BaseViewHolder mHolder, int progress) {

        if (mHolder.getView(R.id.progress).getVisibility() != View.VISIBLE) {
            View progress1 = mHolder.getView(R.id.progress);
            progress1.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(progress1, View.VISIBLE);
        }
        DonutProgress progressBar = ((DonutProgress) mHolder.getView(R.id.progress));
        progressBar.setProgress(progress);

        View iv_state = mHolder.getView(R.id.iv_state);
        iv_state.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(iv_state, View.INVISIBLE);
    }

    /**
     * Order matters: waiting is checked before finished and finished before downloading, so a key
     * matching several checks gets the first state. If the manager is not ready, the row is left
     * unchanged.
     */
    protected void ylcDownloadState(BaseViewHolder holder, String key) {
        if (holder == null || key == null) return;

        StoryBean info = AliyunKsDownManager.getInstance().getItem(key);

        if (info != null) {
            // Registers the shared listener whenever a known task is bound, so progress for rows
            // restored from earlier sessions reaches this adapter.
            AliyunKsDownManager.getInstance().addFileDownloadListener(myFileDownloadListener);
            if (AliyunKsDownManager.getInstance().isReady()) {
                if (AliyunKsDownManager.getInstance().isWaitingRRR(key)) {//下载等待
                    updateWait(holder, AliyunKsDownManager.getInstance().getProgressRRR(key, info.getPath()));
                } else if (AliyunKsDownManager.getInstance().isFinishRRR(key, info.getPath())) {//下载完毕
                    updateDownloaded(holder);
                } else if (AliyunKsDownManager.getInstance().isDownloadingRRR(key)) {//下载中
                    updateDownloading(holder, AliyunKsDownManager.getInstance().getProgressRRR(key, info.getPath()), 0);
                } else {//可继续下载
                    updateExceptionDownloaded(holder, AliyunKsDownManager.getInstance().getProgressRRR(key, info.getPath()));
                }
            }
        } else {//还未添加该任务
            updateNotDownloaded(holder);
        }
    }


}
