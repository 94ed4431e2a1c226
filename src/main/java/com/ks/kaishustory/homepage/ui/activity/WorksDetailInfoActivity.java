/*
 * Shows the detail page for one recorded work. The work arrives as a WorksItemData intent extra,
 * and the presenter loads the details, which come back through onLoadWorksInfoSuccess to fill the
 * banner, the names, the rank and the grid of users who liked it. The play button drives
 * RecordPlayServiceUtil, which reports back through Callback.onPlaybackStatusChanged to keep the
 * icon and the bplaying flag in step. A like tap goes to the presenter, whose success callback
 * updates the count, the list, the grid span and an event-bus notification, and then sends a
 * thumbs-up message. The isNeedShare flag chooses between a share button and the like area, and
 * between two families of analytics events.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.SendMsgData;
import com.ks.kaishustory.bean.bandu.WorksItemData;
import com.ks.kaishustory.event.NotifyChangeWithParamEvent;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.WorksBanduData;
import com.ks.kaishustory.homepage.data.protocol.WorksDetailInfoBean;
import com.ks.kaishustory.homepage.data.protocol.WorksLikeBean;
import com.ks.kaishustory.homepage.data.protocol.WorksRecordData;
import com.ks.kaishustory.homepage.data.protocol.WorksUserInfo;
import com.ks.kaishustory.homepage.presenter.WorksDetailInfoPresenter;
import com.ks.kaishustory.homepage.presenter.view.WorksDetailInfoView;
import com.ks.kaishustory.homepage.ui.adapter.WorksInfoLikedAdapter;
import com.ks.kaishustory.homepage.utils.RecordPlayServiceUtil;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.share.CommonShareCleanUtils;
import com.calvetix.app.libmedia.audio.Callback;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;

import java.util.List;

import org.json.JSONException;

@Route(path = "/ks_home_center/works_detail_info")
@NBSInstrumented
public class WorksDetailInfoActivity extends KSAbstractActivity implements Callback, WorksDetailInfoView {

    public NBSTraceUnit _nbs_trace;

    /**
     * The work passed in by the caller; its recordid keys the like request, the share link, the
     * bus event and every analytics payload.
     */
    private WorksItemData mWorksItem;
    private WorksDetailInfoPresenter mWorksDetailInfoPresenter;

    private RecyclerView mLikedGridRecyclerview;
    private WorksInfoLikedAdapter mLikedAdapter;
    /**
     * view_one and view_two are alternative author blocks; renderingIconAndName shows exactly one
     * of them, depending on voicetype.
     */
    private View view_two; //作品用户头像1
    private View view_one; //作品用户头像2
    private SimpleDraweeView topView; //顶部banner
    private ImageView backIcon;
    private ImageView shareIcon;
    private TextView midTextview;
    private ImageView mPlayIv;
    private TextView mRankTv;
    private TextView mShareBtn;
    private LinearLayout mZanLayout;
    private TextView mZanIcon; //点赞
    private TextView mLikedCountTv;

    /**
     * Second portrait: it gets the author image for works whose voicetype is not 3, or the
     * partner's head image for voicetype 3.
     */
    private SimpleDraweeView sdv_head_portrait_second;

    /**
     * Reflects the server's view of whether the current user liked this work; it is set on load
     * and after each like result, and blocks repeat taps.
     */
    boolean isLiked = false;

    /**
     * These record fields stay at their defaults until initWorksRecordInfo runs. Share and message
     * code that reads them before the load finishes sees null or 0.
     */
    private int msgRecordId;
    private String msgRecordUserid;
    private String mShareTitle, mShareContent, mShareIconUrl;
    private int mLikesTotal;
    private String mRecordVoiceUrl;
    private String mRecordNickName;

    /**
     * True while the grid uses fewer than 7 spans, so that onLikeControlSuccess knows to widen it
     * back to 7 when the list reaches 7.
     */
    private boolean isLessSeven;

    /**
     * Chosen by the caller. True gives the share layout and the share-side analytics events; false
     * gives the like layout and the detail-side events.
     */
    private boolean isNeedShare = false;

    /**
     * Entry point for other screens. The two extra keys must match the ones read back in
     * initView(Bundle).
     */
    public static void startActivity(Context context, WorksItemData worksItemData, boolean isNeedShare) {
        Intent intent = new Intent(context, WorksDetailInfoActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
        // context such as an application or service context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("key_is_need_share", isNeedShare);
        // WorksItemData travels as a Serializable, which is why initView reads it back with
        // getSerializable and a cast.
        intent.putExtra("key_works_data", worksItemData);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A missing bundle leaves isNeedShare false and mWorksItem null, which triggers finish()
        // just below.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isNeedShare = bundle.getBoolean("key_is_need_share", false);
            mWorksItem = (WorksItemData) bundle.getSerializable("key_works_data");
        }
        if (mWorksItem == null) {
            finish();
        }
        // The presenter must exist before initView(), because view listeners call into it, and the
        // data request is sent only after all views are bound, so the callbacks find them
        // non-null.
        mWorksDetailInfoPresenter = new WorksDetailInfoPresenter(this, this);
        initView();
        mWorksDetailInfoPresenter.getWorksInfoData(mWorksItem);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_works_detailinfo_layout;
    }

    @Override
    protected void onDestroy() {
        if (isNeedShare) {
            AnalysisBehaviorPointRecoder.recording_read_share_back();
        } else {
            AnalysisBehaviorPointRecoder.recording_read_detail_back();
        }
        // The playback callback is removed and the service unbound when something is playing or
        // this screen has started playback.
        if (RecordPlayServiceUtil.isPlaying() || mRecordPlayStarted) {
            RecordPlayServiceUtil.removePlayingCallBack(this);
            RecordPlayServiceUtil.unbindRecordPlayService(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so that share dialogs opened by popShareSheetDialog
        // receive their outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void initView() {

        // Page-show analytics fire only when both banduid and voicetype are non-zero. The share
        // variant omits record-id, while the detail variant includes it.
        if (isNeedShare) {
            if (mWorksItem != null && mWorksItem.banduid != 0 && mWorksItem.voicetype != 0) {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("bandu-id", mWorksItem.banduid);
                jSONObject.put("voice-type", mWorksItem.voicetype);
                AnalysisBehaviorPointRecoder.recording_read_share_show(jSONObject.toString());
            }
        } else {
            if (mWorksItem != null && mWorksItem.banduid != 0 && mWorksItem.voicetype != 0) {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("record-id", mWorksItem.recordid);
                jSONObject.put("bandu-id", mWorksItem.banduid);
                jSONObject.put("voice-type", mWorksItem.voicetype);
                AnalysisBehaviorPointRecoder.recording_read_detail_show(jSONObject.toString());
            }
        }

        view_one = findViewById(R.id.view_one);
        view_two = findViewById(R.id.view_two);
        topView = findViewById(R.id.works_info_top_iv);
        backIcon = findViewById(R.id.works_info_iv_back);
        backIcon.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            finish();
        });
        midTextview = findViewById(R.id.works_info_bar_title);

        shareIcon = findViewById(R.id.works_info_view_share);
        shareIcon.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            popShareSheetDialog();
        });

        mPlayIv = findViewById(R.id.works_info_play_iv);
        mPlayIv.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            if (mWorksItem != null && mWorksItem.recordid > 0) {
                if (isNeedShare) {
                    AnalysisBehaviorPointRecoder.recording_read_share_audio_click(getAnalyJsonText());
                } else {
                    AnalysisBehaviorPointRecoder.recording_read_detail_audio_click(getAnalyJsonText());
                }
            }

            // Toggles playback. The icon and flag change right away, and onPlaybackStatusChanged
            // later corrects them from the real service status.
            if (bplaying == false) {
                bplaying = true;
                mPlayIv.setImageResource(R.drawable.ic_works_play);
                // A paused session is resumed rather than restarted. Otherwise a new play is
                // issued with this activity as callback, and mRecordPlayStarted is raised so that
                // onDestroy unbinds the service.
                if (RecordPlayServiceUtil.isPaused()) {
                    RecordPlayServiceUtil.reStart();
                } else {
                    mRecordPlayStarted = true;
                    RecordPlayServiceUtil.play(WorksDetailInfoActivity.this.getApplicationContext(), mRecordVoiceUrl, msgRecordId, this);
                }
            } else {
                bplaying = false;
                mPlayIv.setImageResource(R.drawable.ic_works_pause);

                RecordPlayServiceUtil.pausePlay2();
            }
        });

        sdv_head_portrait_second = findViewById(R.id.sdv_head_portrait_second);
        mRankTv = findViewById(R.id.works_info_rank_tv);

        mShareBtn = findViewById(R.id.works_info_share_btn);
        mShareBtn.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            popShareSheetDialog();
        });

        LinearLayout likeLayout = findViewById(R.id.works_info_like_layout);
        // Share mode shows only the share button and hides the whole like layout; detail mode does
        // the reverse.
        if (isNeedShare) {
            mShareBtn.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mShareBtn, View.VISIBLE);
            likeLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(likeLayout, View.GONE);
        } else {
            mShareBtn.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mShareBtn, View.GONE);
            likeLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(likeLayout, View.VISIBLE);
        }
        mZanLayout = findViewById(R.id.works_info_zan_view);
        mZanIcon = findViewById(R.id.works_info_zan_icon);
        mZanLayout.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            // The tap is ignored with a toast while already liked, so this button only ever sends
            // a like request from the unliked state.
            if (isLiked) {
                ToastUtil.showMessage("你已赞过");
                return;
            }

            likeOperate();
        });

        mLikedCountTv = findViewById(R.id.works_info_liked_count_tv);

        mLikedAdapter = new WorksInfoLikedAdapter();
        mLikedGridRecyclerview = findViewById(R.id.works_info_recyclerview);
        // The grid starts at 7 spans; initLikeList narrows it once the list size is known.
        resetGirdRecycle(7);
        mLikedGridRecyclerview.setAdapter(mLikedAdapter);
    }

    /**
     * The analytics event is always recorded, but the dialog opens only after a successful load
     * has filled mShareTitle and mShareContent and the work has a positive recordid.
     */
    private void popShareSheetDialog() {
        if (isNeedShare) {
            AnalysisBehaviorPointRecoder.recording_read_share_record_share(getAnalyJsonText());
        } else {
            AnalysisBehaviorPointRecoder.recording_read_detail_record_share(getAnalyJsonText());
        }

        if (mWorksItem != null && mWorksItem.recordid > 0
                && !TextUtils.isEmpty(mShareTitle)
                && !TextUtils.isEmpty(mShareContent)) {


            MasterUser masterUser = LoginController.getMasterUser();
            String refreID = "";
            if (masterUser != null) {
                refreID = masterUser.getUserid();
            }
            // The link carries the record id and the sharer's user id as referid, for example
            // rid=12&referid=<user id>; the referid is left blank when no user is logged in.
            String targetUrl = HttpRequestHelper.getH5ShareRequestUrl() + "?type=bd&rid=" + mWorksItem.recordid + "&referid=" + refreID;

            UMImage imageurl;
            // Without a loaded icon URL, the app's launch icon is used as the share thumbnail.
            if (TextUtils.isEmpty(mShareIconUrl)) {
                imageurl = new UMImage(this, R.drawable.launch_icon);
            } else {
                imageurl = new UMImage(this, mShareIconUrl);
            }

            CommonShareCleanUtils.shareOnlyWeixinDialog(WorksDetailInfoActivity.this, "recording-read-share", targetUrl, mShareTitle,
                    mShareContent, mShareContent,
                    imageurl, getAnalyJsonText(),
                    CommonShareCleanUtils.ShortType.TYPE_COMMON);
        }
    }

    @Override
    public String getTitleName() {
        return "作品详情页";
    }

    @Override
    protected String getUmPageName() {
        return "作品详情页";
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "recording-read-detail";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    /**
     * Builds the analytics payload {"record-id": recordid, "story-name": mShareTitle}. story-name
     * is absent until the bandu data has set the title, because org.json drops null values. A
     * JSONException is only printed, and whatever was put so far is still serialized.
     */
    private String getAnalyJsonText() {
        org.json.JSONObject jSONObject = new org.json.JSONObject();
        try {
            jSONObject.put("record-id", mWorksItem.recordid);
            jSONObject.put("story-name", mShareTitle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return NBSJSONObjectInstrumentation.toString(jSONObject);
    }


    /**
     * Disables the like area so a second tap cannot send a duplicate request. onLikeControlSuccess
     * or onLikeControlFail re-enables it.
     */
    private void likeOperate() {
        if (mWorksItem == null) {
            return;
        }

        mZanLayout.setClickable(false);
        if (mWorksDetailInfoPresenter != null) {
            mWorksDetailInfoPresenter.worksLiekControl(mWorksItem.recordid);
        }

    }


    /**
     * Accepts spans from 1 to 7 only. For example, 0 (an empty list) or 8 returns early and keeps
     * the current layout manager, leaving isLessSeven unchanged.
     */
    private void resetGirdRecycle(int spanNum) {
        if (spanNum <= 0 || spanNum > 7) {
            return;
        }

        // isLessSeven records whether the grid is narrower than the 7-span default, for example
        // true after resetGirdRecycle(3) and false after resetGirdRecycle(7).
        if (spanNum < 7) {
            isLessSeven = true;
        } else {
            isLessSeven = false;
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(WorksDetailInfoActivity.this, spanNum);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mLikedGridRecyclerview.setLayoutManager(gridLayoutManager);
    }

    /**
     * Local view of whether audio is playing. It is flipped optimistically on tap and then set by
     * onPlaybackStatusChanged.
     */
    private boolean bplaying = false;

    /**
     * Set once this screen issues its own play call; onDestroy reads it to decide whether to
     * release the playback callback and service.
     */
    private boolean mRecordPlayStarted = false;

    @Override
    public void onPlaybackStatusChanged(String url, int index, int status) {
        // 3: playing; 1 and 2: stopped
        switch (status) {
            // Statuses other than 1, 2 and 3 leave the flag and the icon untouched.
            case 3:
                bplaying = true;
                mPlayIv.setImageResource(R.drawable.ic_works_play);
                break;
            case 1:
            case 2:
                bplaying = false;
                mPlayIv.setImageResource(R.drawable.ic_works_pause);
                break;
        }
    }

    @Override
    public void onLikeControlFail() {
        // Re-enables the like area that likeOperate disabled, so the user can retry.
        mZanLayout.setClickable(true);
    }

    @Override
    public void onLikeControlSuccess(WorksLikeBean worksLikeBean) {
        MasterUser masterUser = LoginController.getMasterUser();
        String userid = "", headimgurl = "";
        if (masterUser != null) {
            userid = masterUser.getUserid();
            headimgurl = masterUser.getHeadimgurl();
        }

        // Works on the adapter's own list, so the removal and insertion below show up after
        // notifyDataSetChanged.
        List<WorksUserInfo> likesList = mLikedAdapter.getData();

        if (worksLikeBean.likesstatus == 0) {
            AnalysisBehaviorPointRecoder.recording_read_detail_nolike(getAnalyJsonText());
            // For example, a total of 5 becomes 4. A total of 1 becomes 0, which switches the
            // label below to the invite text containing the author's nickname.
            mLikesTotal = mLikesTotal - 1;
            isLiked = false;
            mZanIcon.setText(R.string.iconfont_dislike);
            mZanIcon.setTextColor(Color.parseColor("#ff7f00"));
            int index = -1;
            // Finds the first entry for the current user id; if no entry matches, index stays -1
            // and nothing is removed.
            for (int i = 0; i < likesList.size(); i++) {
                WorksUserInfo userInfo = likesList.get(i);
                if (userid.equals(userInfo.userid)) {
                    index = i;
                    break;
                }
            }
            if (index >= 0 && likesList.size() > index) {
                likesList.remove(index);
            }
        } else {
            AnalysisBehaviorPointRecoder.recording_read_detail_like(getAnalyJsonText());
            mLikesTotal = mLikesTotal + 1;
            isLiked = true;

            mZanIcon.setText(R.string.iconfont_like);
            mZanIcon.setTextColor(Color.parseColor("#ff7f00"));

            // The current user is prepended locally with only id and avatar, so the grid updates
            // without reloading the list.
            WorksUserInfo userInfo = new WorksUserInfo();
            userInfo.userid = userid;
            userInfo.headimgurl = headimgurl;

            likesList.add(0, userInfo);
        }

        // Narrows the grid when the list is under 7 (for example, 6 entries gives 6 spans) and
        // restores 7 spans when a narrowed grid reaches 7 or more. An already-wide grid keeps its
        // layout manager.
        if (likesList.size() < 7) {
            resetGirdRecycle(likesList.size());
        } else if (isLessSeven) {
            resetGirdRecycle(7);
        }

        if (mLikesTotal > 0) {
            mLikedCountTv.setText(String.format("%d人点赞", mLikesTotal));
        } else {
            mLikedCountTv.setText(String.format("快给%s点赞", mRecordNickName));
        }

        // Payload is "recordid,total", for example "12,4", so that list screens can update their
        // like counts.
        BusProvider.getInstance().post(new NotifyChangeWithParamEvent(mWorksItem.recordid + "," + mLikesTotal));

        mLikedAdapter.notifyDataSetChanged();

        mZanLayout.setClickable(true);

        // The thumbs-up message is sent after every successful like result, including the unlike
        // branch.
        sendAppMsg();
    }

    /**
     * Sends a like notification to the record's author through the presenter. It does nothing when
     * no user is logged in or when the current user is the author. The title and icon come from
     * the loaded bandu data.
     */
    private void sendAppMsg() {
        MasterUser masterUser = LoginController.getMasterUser();
        if (masterUser == null) {
            return;
        }
        String userid = masterUser.getUserid();
        if (userid.equals(msgRecordUserid)) {
            return;
        }

        SendMsgData sendMsgData = new SendMsgData();
        sendMsgData.receiverid = msgRecordUserid;
        sendMsgData.contentid = msgRecordId;
        sendMsgData.msgbody = mShareTitle;
        sendMsgData.msgimg = mShareIconUrl;
        sendMsgData.contenttype = 1;

        if (mWorksDetailInfoPresenter != null) {
            mWorksDetailInfoPresenter.sendThumbsupMsg(sendMsgData);
        }
    }

    @Override
    public void onLoadWorksInfoSuccess(WorksDetailInfoBean worksDetailInfoBean) {
        initWorksUserInfo(worksDetailInfoBean.userinfo);
        initWorksBanduInfo(worksDetailInfoBean);
        initWorksRecordInfo(worksDetailInfoBean);
        initLikeList(worksDetailInfoBean.likeslist);
    }

    /**
     * A null or empty list keeps the default 7-span grid and the adapter's current data.
     */
    private void initLikeList(List<WorksUserInfo> likesList) {
        if (likesList != null && !likesList.isEmpty()) {
            // For example, 3 likers gives a 3-span grid so they fill one row. Seven or more keeps
            // 7 spans.
            if (likesList.size() < 7) {
                resetGirdRecycle(likesList.size());
            }
            mLikedAdapter.setNewData(likesList);
        }
    }

    private void initWorksRecordInfo(WorksDetailInfoBean worksDetailInfoBean) {
        WorksRecordData record = worksDetailInfoBean.record;
        if (record != null) {
            msgRecordId = record.recordid;
            msgRecordUserid = record.userid;
            mRecordVoiceUrl = record.voiceurl;
            mLikesTotal = record.likestotal;
            mRecordNickName = record.nickname;
            // Label choice: a positive total shows the count; zero or less shows an invite that
            // uses the nickname.
            if (mLikesTotal > 0) {
                mLikedCountTv.setText(String.format("%d人点赞", record.likestotal));
            } else {
                mLikedCountTv.setText(String.format("快给%s点赞", mRecordNickName));
            }
            String sharRecordImg = record.headimgurl;
            String sharRecoreTitle = String.format("%s和凯叔搭档录音", mRecordNickName);

            // Verb selection: type 1 with voicetype 1 picks the first solo verb, type 2 with
            // voicetype 1 picks the second solo verb, type 2 with any other voicetype picks the
            // second joint verb, and everything else keeps the default joint verb.
            String voiceTypeDesc = "一起读";
            if (record.type == 1) {
                if (record.voicetype == 1) {
                    voiceTypeDesc = "读";
                }
            } else if (record.type == 2) {
                if (record.voicetype == 1) {
                    voiceTypeDesc = "唱";
                } else {
                    voiceTypeDesc = "一起唱";
                }
            }
            WorksBanduData bandu = worksDetailInfoBean.bandu;
            if (bandu != null) {
                // The default share text pairs the nickname with the fixed partner name, then the
                // verb, the bandu name in brackets and the ranking as a percentage.
                mShareContent = record.nickname + "和凯叔" + voiceTypeDesc + "《" + bandu.name + "》，超过全国" + record.ranking + "%小朋友！你也来试试？";
            }
            // voicetype 3 is the paired recording: it shows the partner's portrait and uses both
            // nicknames when nickname2 is present. voicetype 1 uses the nickname alone as the
            // title.
            if (record.voicetype == 3) {
                if (!TextUtils.isEmpty(record.headimgurl2)) {
                    sdv_head_portrait_second.setImageURI(Uri.parse(record.headimgurl2));
                }
                if (!TextUtils.isEmpty(record.nickname2)) {
                    sharRecoreTitle = String.format("%s和%s搭档录音", mRecordNickName, record.nickname2);
                    if (bandu != null && bandu.name != null) {
                        mShareContent = record.nickname + "和" + record.nickname2 + voiceTypeDesc + "《" + bandu.name + "》，超过全国" + record.ranking + "%小朋友！你也来试试？";
                    }
                }
            } else if (record.voicetype == 1) {
                sharRecoreTitle = mRecordNickName;
                if (bandu != null) {
                    mShareContent = record.nickname + voiceTypeDesc + "《" + bandu.name + "》，超过全国" + record.ranking + "%小朋友！你也来试试？";
                }
            }
            // Passes the chosen title to renderingIconAndName as the visible name, so the
            // on-screen name and the share title are the same string.
            renderingIconAndName(record.voicetype, sharRecordImg, sharRecoreTitle);

            if (mWorksDetailInfoPresenter != null) {
                // The presenter turns the numeric score into display text; without a presenter,
                // the rank view keeps its layout text.
                String rankDesc = mWorksDetailInfoPresenter.convertScoreToRankDescription(record.score, this);
                mRankTv.setText(rankDesc);
            }
        }
    }

    /**
     * voicetype 1 shows view_two and fills its _copy image and name views. Any other voicetype
     * shows view_one and fills the plain ids. The hidden block is set to GONE. Nothing happens if
     * either block is missing from the layout.
     */
    private void renderingIconAndName(int voicetype, String headImg, String recordName) {
        if (view_two != null && view_one != null) {
            View view_info = view_one;
            if (voicetype == 1) {
                view_info = view_two;
            }
            view_info.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(view_info, View.VISIBLE);

            SimpleDraweeView sdv_head_portrait;
            TextView works_info_nickname_tv;
            if (voicetype != 1) {
                view_two.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(view_two, View.GONE);
                sdv_head_portrait = view_info.findViewById(R.id.sdv_head_portrait);
                works_info_nickname_tv = view_info.findViewById(R.id.works_info_nickname_tv);
            } else {
                view_one.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(view_one, View.GONE);
                sdv_head_portrait = view_info.findViewById(R.id.sdv_head_portrait_copy);
                works_info_nickname_tv = view_info.findViewById(R.id.works_info_nickname_tv_copy);
            }

            // An empty image URL leaves the portrait unchanged, while the name is set even when it
            // is null.
            if (!TextUtils.isEmpty(headImg) && sdv_head_portrait != null) {
                sdv_head_portrait.setImageURI(headImg);
            }
            if (works_info_nickname_tv != null) {
                works_info_nickname_tv.setText(recordName);
            }
        }
    }

    private void initWorksBanduInfo(WorksDetailInfoBean worksDetailInfoBean) {
        WorksBanduData bandu = worksDetailInfoBean.bandu;
        if (bandu != null) {
            midTextview.setText(bandu.name);
            // The bandu name doubles as the screen title and the share title. mShareTitle is also
            // what popShareSheetDialog and sendAppMsg rely on.
            mShareTitle = bandu.name;

            // Blank URLs leave the previous share icon and banner in place; popShareSheetDialog
            // then falls back to the launch icon.
            if (!TextUtils.isEmpty(bandu.iconurl)) {
                mShareIconUrl = bandu.iconurl;
            }

            if (!TextUtils.isEmpty(bandu.detailsimgurl)) {
                topView.setImageURI(Uri.parse(bandu.detailsimgurl));
            }

            // The author portrait goes into the second portrait slot only when the record is not a
            // paired voicetype 3 work, because initWorksRecordInfo fills that slot with the
            // partner for voicetype 3. If the record is missing, nothing is bound.
            if (worksDetailInfoBean != null && worksDetailInfoBean.record != null
                    && worksDetailInfoBean.record.voicetype != 3) {
                String detailImgUrl = bandu.authorheadimgurl;
                if (!TextUtils.isEmpty(detailImgUrl)) {
                    ImagesUtils.bindFresco(sdv_head_portrait_second, detailImgUrl);
                }
            }
        }
    }

    /**
     * Only likesstatus 1 counts as liked. Both branches set the same icon colour and differ only
     * in the icon text. A null userinfo leaves isLiked false.
     */
    private void initWorksUserInfo(WorksUserInfo userinfo) {
        if (userinfo != null) {
            if (userinfo.likesstatus == 1) {
                isLiked = true;
                mZanIcon.setText(R.string.iconfont_like);
                mZanIcon.setTextColor(Color.parseColor("#ff7f00"));
            } else {
                isLiked = false;

                mZanIcon.setText(R.string.iconfont_dislike);
                mZanIcon.setTextColor(Color.parseColor("#ff7f00"));
            }
        }
    }

    /**
     * The remaining Callback methods are required by the interface, but this screen reacts only to
     * onPlaybackStatusChanged.
     */
    @Override
    public void onPlayBegin(String audioUrl, int audioType) {
    }

    @Override
    public void onPlayOver() {
    }

    @Override
    public void onProgress(String audioUrl, int totalTime, long curTime, long remainTime, long playedTime) {
    }

    @Override
    public void onError(String audioUrl, int errorCode, String msg) {
    }

    @Override
    public void onCompletion(String url, int index, String lessonId) {
    }

    @Override
    public void onSeekStart(long position) {
    }

    @Override
    public void onSeekComplete(long position) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the base class's setup, including
        // initView(Bundle) and the data request, falls within the traced create.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onStart() {
        // Each lifecycle override brackets its super call with instrumentation begin and end hooks
        // and otherwise keeps the default behaviour.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to instrumentation; the result still comes from the default
        // handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }
}
