/*
 * Binds a list with three row kinds (a group title, a header for one entry with a record button,
 * and rows of recorded works) and drives in-list audio playback and likes for the works rows.
 * convert fills each row, tags the clickable views with their data, and remembers each works row's
 * holder by voice URL so that later click and playback events can reach the right views. The click
 * handlers in innerItemClickListener read those tags and control playback through
 * RecordPlayServiceUtil. mAudioPlayCallBack then updates the play icon and progress bar of the row
 * that matches the reported URL. Per-item flags bplaying, isJustPause and tempProgress keep
 * playback state in the data list so that a rebind can restore it. Likes call a remote service and
 * then adjust the counts in the data list, and the record button and whole-row clicks call
 * stopAudio before leaving the list.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.SendMsgData;
import com.ks.kaishustory.bean.bandu.BanduBean;
import com.ks.kaishustory.bean.bandu.WorksItemData;
import com.ks.kaishustory.bean.trainingcamp.CourseDetail;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.MoreWorksBean;
import com.ks.kaishustory.homepage.data.protocol.MoreWorksMultItem;
import com.ks.kaishustory.homepage.service.impl.HomeMyWorksServiceImpl;
import com.ks.kaishustory.homepage.ui.activity.WorksDetailInfoActivity;
import com.ks.kaishustory.homepage.utils.RecordPlayServiceUtil;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.ToastUtil;
import com.calvetix.app.libmedia.audio.Callback;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class MoreWorksAdapter extends BaseMultiItemQuickAdapter<MoreWorksMultItem, BaseViewHolder> {
    /**
     * Handles taps on the three registered child views and on whole rows. Every branch reads its
     * data from the view tag set in convert, so the cast types here must match what convert stores
     * on each view.
     */
    public BaseAdapterOnItemClickListener innerItemClickListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            int id = view.getId();
            if (id == R.id.more_works_info_record_btn) {
                // The header row tags this button with its BanduBean even when that bean is null;
                // a null tag means there is no entry to record for, so the tap is ignored.
                BanduBean banduBean = (BanduBean) view.getTag();
                if (banduBean == null) {
                    return;
                }
                AnalysisBehaviorPointRecoder.shenglvqimeng_more_record_audio(getAnalyJsonText(view.getTag()));

                // Opens recording for this entry, then stops in-list playback, which resets the
                // playing row and unbinds the play service.
                KsRouterHelper.recordBegin(banduBean.getBanduid());
                stopAudio();
            } else if (id == R.id.works_more_record_icon_iv) {
                // The avatar carries the works item. Items with no voice URL cannot be played, so
                // the tap does nothing.
                MoreWorksBean.RecordWroksItem recordWroksItem = (MoreWorksBean.RecordWroksItem) view.getTag();
                if (recordWroksItem == null || TextUtils.isEmpty(recordWroksItem.voiceurl)) {
                    return;
                }
                AnalysisBehaviorPointRecoder.shenglvqimeng_more_audio_click(getAnalyJsonText(view.getTag()));
                // bplaying is recomputed from the service on each bind and changed by
                // playItemAudio and pauseItemAudio. It is the adapter's last known state for this
                // item, not a live query.
                if (!recordWroksItem.bplaying) {
                    //播放逻辑
                    if (!recordWroksItem.voiceurl.equals(RecordPlayServiceUtil.getPlayUrl())) {
                        //暂停其他播放信息
                        pauseOtherUrlStatu(recordWroksItem.voiceurl);
                    }
                    // The data flag is set before the view is touched. The icon is changed
                    // directly on the holder and not through a rebind.
                    playItemAudio(recordWroksItem.voiceurl);
                    //播放上一次的音频，操作ui
                    BaseViewHolder holder = checkCurrentHolderByVoiceUrl(recordWroksItem.voiceurl);
                    // The holder is null if the row was never bound or has been recycled to show a
                    // different item, because the lookup checks the holder's tag. In that case
                    // only the data changes.
                    if (holder != null) {
                        ImageView imageView2 = holder.getView(R.id.works_more_record_play_iv);
                        imageView2.setImageResource(R.drawable.icon_upload_pause_2x);
                    }
                    // Playback resumes only when the service still holds this same URL paused.
                    // Otherwise it starts fresh with the adapter callback. For example, pausing A
                    // and tapping A again resumes A where it stopped. Tapping B while A is paused
                    // first clears A's saved progress through pauseOtherUrlStatu, then starts B
                    // from the beginning.
                    if (recordWroksItem.voiceurl.equals(RecordPlayServiceUtil.getPlayUrl()) && RecordPlayServiceUtil.isPaused()) {
                        RecordPlayServiceUtil.reStart();
                    } else {
                        RecordPlayServiceUtil.play(mContext, recordWroksItem.voiceurl, recordWroksItem.recordid, mAudioPlayCallBack);
                    }

                } else {
                    //暂停逻辑
                    pauseItemAudio(recordWroksItem.voiceurl);
                    // Pause path: the item is marked paused in the data, and the current bar
                    // position is saved before the service pauses.
                    BaseViewHolder holder = checkCurrentHolderByVoiceUrl(recordWroksItem.voiceurl);
                    if (holder != null) {
                        ImageView imageView = holder.getView(R.id.works_more_record_play_iv);
                        imageView.setImageResource(R.drawable.icon_upload_play_2x);
                        ProgressBar progressBar = holder.getView(R.id.works_more_record_progressbar);
                        // Saved together with isJustPause, set just above, so that convert
                        // restores this position instead of zero when the row is rebound after
                        // scrolling.
                        recordWroksItem.tempProgress = progressBar.getProgress();
                    }
                    RecordPlayServiceUtil.pausePlay2();
                }

            } else if (id == R.id.works_more_zan_layout) {
                MoreWorksBean.RecordWroksItem recordWroksItem = (MoreWorksBean.RecordWroksItem) view.getTag();
                if (recordWroksItem == null) {
                    return;
                }
                // Per the convert comments, likes equal to 1 means already liked. Only an unliked
                // item sends a request, so a like cannot be undone from this list.
                if (recordWroksItem.likes == 0) {
                    likeOperate(recordWroksItem);
                } else {
                    ToastUtil.toast("你已点赞");
                }
            }
        }

        // Only works rows get an itemView tag in convert, so taps on title and header rows find no
        // works item here and do nothing.
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            Object o = view.getTag();
            if (o != null && o instanceof MoreWorksBean.RecordWroksItem) {
                MoreWorksBean.RecordWroksItem recordWroksItem = (MoreWorksBean.RecordWroksItem) o;
                //音频条目点击统计
                AnalysisBehaviorPointRecoder.shenglvqimeng_more_production_click(getAnalyJsonText(view.getTag()));
                // The detail screen receives only the record id. Playback is stopped after the
                // screen is started.
                WorksItemData worksItemData = new WorksItemData();
                worksItemData.recordid = recordWroksItem.recordid;
                WorksDetailInfoActivity.startActivity(mContext, worksItemData, false);
                stopAudio();
            }
        }
    };

    /**
     * Maps a voice URL to the last holder that bound that work. Holders are recycled, so an entry
     * may point to a holder now showing another item, and checkCurrentHolderByVoiceUrl rejects
     * such holders by comparing tags. Two works with the same URL would share one entry.
     */
    private HashMap<String, BaseViewHolder> mRecordHolderArray;
    /**
     * Captured from the header row in convert. Used as the message body and story name in
     * sendAppMsg and in the analytics JSON, so both stay null until that row has been bound.
     */
    private String mBanduName;
    private String mInfoIconUrl;

    /**
     * Starts with no data. Rows are supplied later through the base adapter's data list.
     */
    public MoreWorksAdapter() {
        super(null);
        if (mRecordHolderArray == null) {
            mRecordHolderArray = new HashMap<>();
        }
        // These type ids must equal the item types reported by MoreWorksMultItem and the cases in
        // convert. An unregistered type has no layout.
        addItemType(12, R.layout.item_more_works_title);
        addItemType(22, R.layout.item_more_works_info);
        addItemType(32, R.layout.item_more_works_records);
    }

    /**
     * Drops all holder references. Until rows rebind, callbacks and clicks find no holder and
     * update only the data.
     */
    public void recycleMap() {
        if (mRecordHolderArray != null) {
            mRecordHolderArray.clear();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MoreWorksMultItem item, int position) {
        int type = helper.getItemViewType();
        switch (type) {
            case 12:
                TextView titleTv = helper.getView(R.id.more_works_title_tv);
                titleTv.setText(item.groupTitle);
                break;
            case 22:
                BanduBean banduBean = item.banduInfo;
                SimpleDraweeView infoIconIv = helper.getView(R.id.works_more_icon_iv);
                TextView nameTv = helper.getView(R.id.more_works_info_titletv);
                TextView countTv = helper.getView(R.id.more_works_info_counttv);
                TextView infoRecordBtn = helper.getView(R.id.more_works_info_record_btn);
                // The tag is set even when the bean is null, so a recycled button never keeps an
                // older entry.
                infoRecordBtn.setTag(banduBean);
                if (banduBean != null) {
                    mBanduName = banduBean.getName();
                    String iconStr = banduBean.getIconurl();
                    if (!TextUtils.isEmpty(iconStr)) {
                        ImagesUtils.bindFresco(infoIconIv, iconStr);
                        mInfoIconUrl = banduBean.getIconurl();
                    }
                    //名字
                    nameTv.setText(banduBean.getName());
                    //个数
                    countTv.setText(String.format("%d个作品", banduBean.getRecordtotal()));
                }
                // Registers the record button for the adapter's child-click dispatch, which the
                // listener handles by view id.
                helper.addOnClickListener(R.id.more_works_info_record_btn);
                break;
            case 32:
                MoreWorksBean.RecordWroksItem recordWorks = item.recordWorksItem;
                SimpleDraweeView recordIconIv = helper.getView(R.id.works_more_record_icon_iv);
                ImageView recordPlayIcon = helper.getView(R.id.works_more_record_play_iv);
                ProgressBar progressBar = helper.getView(R.id.works_more_record_progressbar);
                TextView recordNameTv = helper.getView(R.id.more_works_record_titletv);
                TextView recordTimeTv = helper.getView(R.id.more_works_record_timetv);
                View zanLayout = helper.getView(R.id.works_more_zan_layout);
                TextView zanCountTv = helper.getView(R.id.works_more_zan_counttv);
                TextView zanIconView = helper.getView(R.id.works_more_zan_icon);
                // onProgress sets the bar to the raw progress value cast to int, so duration must
                // use the same unit for the bar to fill correctly.
                progressBar.setMax(recordWorks.duration);
                // Only the row whose URL equals the service's current URL while the service is
                // playing shows the pause icon. Every other row is marked not playing on each
                // bind.
                if (RecordPlayServiceUtil.isPlaying()) {
                    if (recordWorks.voiceurl.equals(RecordPlayServiceUtil.getPlayUrl())) {
                        recordWorks.bplaying = true;
                    } else
                        recordWorks.bplaying = false;
                } else {
                    recordWorks.bplaying = false;
                }
                if (recordWorks.bplaying) {
                    //正在播放
                    recordPlayIcon.setImageResource(R.drawable.icon_upload_pause_2x);
                } else {
                    //非正在播放
                    recordPlayIcon.setImageResource(R.drawable.icon_upload_play_2x);
                    //暂停过的条目恢复暂停时的进度
                    if (recordWorks.isJustPause) {
                        // Restores the position saved at pause time. For example, a work paused at
                        // 40 of 120 still shows 40 after being scrolled off and back.
                        progressBar.setProgress(recordWorks.tempProgress);
                    } else {
                        progressBar.setProgress(0);
                    }
                }
                // Registers this holder for the URL and tags the row with its item. The lookup
                // needs both to confirm that the holder still shows this work.
                mRecordHolderArray.put(recordWorks.voiceurl, helper);
                helper.itemView.setTag(recordWorks);
                zanLayout.setTag(recordWorks);
                recordIconIv.setTag(recordWorks);
                if (recordWorks != null) {
                    if (!TextUtils.isEmpty(recordWorks.headimgurl)) {
                        ImagesUtils.bindFresco(recordIconIv, recordWorks.headimgurl);
                    } else {
                        // Clears the image so that a recycled view does not keep another user's
                        // avatar.
                        recordIconIv.setImageURI((String) null);
                    }
                    //昵称
                    recordNameTv.setText(recordWorks.nickname);
                    //创建时间
                    recordTimeTv.setText(String.format("%s·录于%s", recordWorks.voicetypename, DateTimeUtil.getDateStringByPattern(Long.valueOf(recordWorks.createtime), "yyyy-MM-dd HH:mm")));
                    int likesTotal = recordWorks.likestotal;
                    int likesStatus = recordWorks.likes;
                    // With no likes the count is blank and the icon is the unliked style.
                    // Otherwise likes decides between the liked and unliked colors and icons.
                    if (likesTotal > 0) {
                        zanCountTv.setText(String.format("%d", likesTotal));
                        if (likesStatus == 1) { //已点过赞--显示红色
                            zanCountTv.setTextColor(Color.parseColor("#ff5000"));
                            zanIconView.setText(R.string.iconfont_like);
                            zanIconView.setTextColor(Color.parseColor("#ff5000"));
                        } else { // 未点过赞--显示灰色
                            zanCountTv.setTextColor(Color.parseColor("#999999"));
                            zanIconView.setText(R.string.iconfont_dislike);
                            zanIconView.setTextColor(Color.parseColor("#999999"));
                        }
                    } else {
                        zanCountTv.setText("");
                        zanCountTv.setTextColor(Color.parseColor("#999999"));
                        zanIconView.setText(R.string.iconfont_dislike);
                        zanIconView.setTextColor(Color.parseColor("#999999"));
                    }
                }
                // Without these registrations, taps on the like area and avatar would not reach
                // the child-click handler.
                helper.addOnClickListener(R.id.works_more_zan_layout);
                helper.addOnClickListener(R.id.works_more_record_icon_iv);
                break;
        }
    }

    /**
     * Marks only the first data item with this URL as playing. It does not notify the adapter,
     * because the caller updates the visible icon itself.
     */
    private void playItemAudio(String voiceUrl) {
        if (TextUtils.isEmpty(voiceUrl)) return;
        List<MoreWorksMultItem> temp = getData();
        if (temp == null || temp.isEmpty()) return;
        for (MoreWorksMultItem item : temp) {
            if (item.recordWorksItem != null && voiceUrl.equals(item.recordWorksItem.voiceurl)) {
                item.recordWorksItem.bplaying = true;
                break;
            }
        }
    }

    /**
     * Sets isJustPause as well as clearing bplaying, so that convert restores tempProgress rather
     * than resetting the bar to zero.
     */
    private void pauseItemAudio(String voiceUrl) {
        if (TextUtils.isEmpty(voiceUrl)) return;
        List<MoreWorksMultItem> temp = getData();
        if (temp == null || temp.isEmpty()) return;
        for (MoreWorksMultItem item : temp) {
            if (item.recordWorksItem != null && voiceUrl.equals(item.recordWorksItem.voiceurl)) {
                item.recordWorksItem.bplaying = false;
                item.recordWorksItem.isJustPause = true;
                break;
            }
        }
    }

    /**
     * Full reset for the first item with this URL (not playing, no pause memory, zero progress),
     * then a rebind of every row. Used by stopAudio and by the state-change callback.
     */
    private void stopAndResetStatu(String voiceUrl) {
        if (TextUtils.isEmpty(voiceUrl)) return;
        List<MoreWorksMultItem> temp = getData();
        if (temp == null || temp.isEmpty()) return;
        for (MoreWorksMultItem item : temp) {
            if (item.recordWorksItem != null && voiceUrl.equals(item.recordWorksItem.voiceurl)) {
                item.recordWorksItem.bplaying = false;
                item.recordWorksItem.isJustPause = false;
                item.recordWorksItem.tempProgress = 0;
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Resets every works item except the chosen one and clears their saved pause positions, so
     * only one item can show a paused position. Then it rebinds the whole list.
     */
    private void pauseOtherUrlStatu(String voiceUrl) {
        if (TextUtils.isEmpty(voiceUrl)) return;
        List<MoreWorksMultItem> temp = getData();
        if (temp == null || temp.isEmpty()) return;
        for (MoreWorksMultItem item : temp) {
            if (item.recordWorksItem != null && !voiceUrl.equals(item.recordWorksItem.voiceurl)) {
                item.recordWorksItem.bplaying = false;
                item.recordWorksItem.isJustPause = false;
                item.recordWorksItem.tempProgress = 0;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the mapped holder only if its row tag still names the same URL, whether the tag is a
     * works item's voiceurl or a CourseDetail's courseUrl. Otherwise it returns null, and callers
     * skip view updates.
     */
    private BaseViewHolder checkCurrentHolderByVoiceUrl(String voiceUrl) {
        BaseViewHolder holder = mRecordHolderArray.get(voiceUrl);
        if (holder == null) return null;
        Object o = holder.getConvertView().getTag();
        if (o != null && o instanceof MoreWorksBean.RecordWroksItem) {
            MoreWorksBean.RecordWroksItem recordWroksItem = (MoreWorksBean.RecordWroksItem) o;
            if (recordWroksItem != null && !TextUtils.isEmpty(recordWroksItem.voiceurl)) {
                if (!recordWroksItem.voiceurl.equals(voiceUrl)) return null;
                return holder;
            }
            return null;

        } else if (o != null && o instanceof CourseDetail) {
            CourseDetail courseDetail = (CourseDetail) o;
            if (courseDetail != null && courseDetail.courseUrl != null) {
                if (!courseDetail.courseUrl.equals(voiceUrl)) return null;
                return holder;
            }
        }
        return null;
    }

    //----------------------Audio相关-------------------------///
    private boolean isPlaySet = false;
    /**
     * Passed to the service when playback starts. It is the only path by which service events
     * reach the rows, and only state changes and progress are acted on.
     */
    private Callback mAudioPlayCallBack = new Callback() {
        @Override
        public void onPlayBegin(String voiceUrl, int currentIndex) {
        }

        @Override
        public void onPlayOver() {

        }

        @Override
        public void onSeekStart(long seekDuration) {

        }

        @Override
        public void onSeekComplete(long startPosition) {

        }

        @Override
        public void onPlaybackStatusChanged(String voiceUrl, int currentIndex, int stateCode) {
            // When the service reports state code 1 for a URL whose row is still bound, the row
            // returns to the play icon, its data is fully reset, and the bar goes to zero.
            if (stateCode == 1) {
                BaseViewHolder holder = checkCurrentHolderByVoiceUrl(voiceUrl);
                if (holder != null) {
                    ImageView imageView = holder.getView(R.id.works_more_record_play_iv);
                    imageView.setImageResource(R.drawable.icon_upload_play_2x);
                    stopAndResetStatu(voiceUrl);
                    ProgressBar progressBar = holder.getView(R.id.works_more_record_progressbar);
                    progressBar.setProgress(0);
                }
            }
        }


        @Override
        public void onCompletion(String voiceUrl, int stateCode, String msg) {

        }

        @Override
        public void onError(String voiceUrl, int stateCode, String errorStr) {

        }

        @Override
        public void onProgress(String voiceUrl, int currentIndex, long progress, long totalDuration, long totalReadSize) {
            Log.e("MoreWorksAdapter", "onprogress=" + progress + " ---duration=" + totalDuration);
            // Ticks with zero progress are ignored. Later ticks move the bar of the matching row,
            // but only while that row still shows this URL.
            if (progress > 0) {
                BaseViewHolder holder = checkCurrentHolderByVoiceUrl(voiceUrl);
                if (holder != null) {
                    if (!isPlaySet) {
                        ImageView imageView = holder.getView(R.id.works_more_record_play_iv);
                        imageView.setImageResource(R.drawable.icon_upload_pause_2x);
                        isPlaySet = true;
                    }
                    ProgressBar progressBar = holder.getView(R.id.works_more_record_progressbar);
                    progressBar.setProgress((int) progress);
                }
            }
        }
    };

    /**
     * The flag is cleared first, even when nothing is playing. Service cleanup (removing the
     * callback and unbinding) runs only while the service reports playing or paused.
     */
    public void stopAudio() {
        isPlaySet = false;
        if (RecordPlayServiceUtil.isPlaying() || RecordPlayServiceUtil.isPaused()) {
            // The data is reset first (which also rebinds every row), and then the icon of the
            // current row is set directly.
            stopAndResetStatu(RecordPlayServiceUtil.getPlayUrl());
            BaseViewHolder holder = checkCurrentHolderByVoiceUrl(RecordPlayServiceUtil.getPlayUrl());
            if (holder != null) {
                ImageView imageView = holder.getView(R.id.works_more_record_play_iv);
                imageView.setImageResource(R.drawable.icon_upload_play_2x);
            }

            // Detaches this adapter's callback and releases the service binding. A later play from
            // this list passes the callback again.
            RecordPlayServiceUtil.removePlayingCallBack(mAudioPlayCallBack);
            RecordPlayServiceUtil.unbindRecordPlayService(mContext);
        }
    }

    //-------------------点赞----------------------//
    @SuppressLint("CheckResult")
    private void likeOperate(MoreWorksBean.RecordWroksItem workItem) {
        // The server toggles the like and reports the resulting state in likesstatus, which
        // decides the analytics event and the local update. A null response or an error leaves the
        // list unchanged.
        if (workItem == null) return;
        new HomeMyWorksServiceImpl().workLikeControl(workItem.recordid)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(worksLikeBean -> {
                    if (worksLikeBean == null) {
                        return;
                    }
                    //点赞状态（0：取消点赞，1：点赞）
                    if (worksLikeBean.likesstatus == 0) {
                        //取消点赞-统计
                        AnalysisBehaviorPointRecoder.shenglvqimeng_more_nolike(getAnalyJsonText(workItem));
                        updateLikeState(workItem.recordid, false);
                    } else {
                        //点赞-统计
                        AnalysisBehaviorPointRecoder.shenglvqimeng_more_like(getAnalyJsonText(workItem));
                        updateLikeState(workItem.recordid, true);
                        // The like message is sent only after the server confirms a like, not
                        // after an unlike.
                        sendAppMsg(workItem);
                    }
                }, throwable -> {
                });
    }

    /**
     * Adjusts the first item with this record id: the count goes up or down by one and likes
     * becomes 1 or 0, then every row rebinds. For example, likestotal 3 and liked gives 4 with
     * likes 1, so the count is drawn in the liked color. Ids of zero or below are ignored.
     */
    private void updateLikeState(int recordId, boolean isLiked) {
        if (recordId <= 0) return;
        List<MoreWorksMultItem> tempList = getData();
        if (tempList == null || tempList.isEmpty()) return;
        for (MoreWorksMultItem item : tempList) {
            if (item.recordWorksItem != null && recordId == item.recordWorksItem.recordid) {
                if (isLiked) {
                    item.recordWorksItem.likestotal++;
                } else {
                    item.recordWorksItem.likestotal--;
                }
                item.recordWorksItem.likes = isLiked ? 1 : 0;
                break;
            }
        }
        notifyDataSetChanged();
    }

    private void sendAppMsg(MoreWorksBean.RecordWroksItem item) {
        if (item == null) {
            return;
        }
        // No message is sent without a logged-in user, or when the user likes their own work.
        MasterUser masterUser = LoginController.getMasterUser();
        if (masterUser == null) {
            return;
        } else {
            if (masterUser.getUserid().equals(item.userid)) {//自己对自己作品点赞 不需要发消息
                return;
            }
        }

        //向服务器发送点赞消息
        SendMsgData sendMsgData = new SendMsgData();
        sendMsgData.receiverid = item.userid;
        sendMsgData.contentid = item.recordid;
        // The body and image come from the header entry captured in convert, so they are null if
        // the header row never bound. The server's result and errors are ignored.
        sendMsgData.msgbody = mBanduName;
        sendMsgData.msgimg = mInfoIconUrl;
        sendMsgData.contenttype = 1;//点赞的时候 传1

        new KaishuServiceImpl().sendThumbsupMsg(sendMsgData)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(sendMsgResultBean -> {

                }, throwable -> {

                });

    }

    //统计json生成
    private String getAnalyJsonText(Object item) {
        // Builds the analytics JSON with a record-id and a story-name. A works item contributes
        // its recordid, a BanduBean its entry id, and any other object -1. A null item yields
        // null, and the caller passes that on unchanged.
        if (item == null) return null;
        JSONObject redPkgJson = new JSONObject();
        int banduId = -1;
        if(item instanceof MoreWorksBean.RecordWroksItem) {
            MoreWorksBean.RecordWroksItem temp = (MoreWorksBean.RecordWroksItem)item;
            banduId = temp.recordid;
        } else if(item instanceof BanduBean) {
            BanduBean temp = (BanduBean)item;
            banduId = temp.getBanduid();
        }
        try {
            redPkgJson.put("record-id", banduId);
            redPkgJson.put("story-name", mBanduName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return redPkgJson == null ? null : redPkgJson.toString();
    }
}
