package com.ks.kaishustory.messagepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.messagepage.R;
import com.ks.kaishustory.messagepage.data.protocol.CommonDetailMessage;
import com.ks.kaishustory.messagepage.data.protocol.CommonInfoMessage;
import com.ks.kaishustory.messagepage.data.protocol.MessageBean;
import com.ks.kaishustory.messagepage.data.protocol.MessageInfoBean;
import com.ks.kaishustory.messagepage.presenter.MyMessagePresenter;
import com.ks.kaishustory.messagepage.presenter.view.MyMessageView;
import com.ks.kaishustory.messagepage.ui.adapter.MyActivityMessageAdapter;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.view.RedDotTextView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 运营活动消息列表
 */
@Route(path = "/ks_message_center/operation_activity_message")
@NBSInstrumented
public class OperationActivityMessageActivity extends BaseCommonAudioColumnRecycleViewActivity <MessageBean> implements MyMessageView {

    public NBSTraceUnit _nbs_trace;

    public static void startMsgActivity(Context context) {
        Intent intent = new Intent(context, OperationActivityMessageActivity.class);
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Created in initContentView; it reports back to this activity through MyMessageView.
     */
    private MyMessagePresenter mMyMessagePresenter;
    //系统通知和私信的时间
    private TextView mTvSystemMessageTime,
            mTvLetterMessageTime;
    private TextView mTvContent1, //系统通知的详情列表显示内容
            mTvContent2; //私信的详情列表显示内容
    private RedDotTextView mTvMessageCount1; //系统通知的未读数
    private RedDotTextView mTvMessageCount2; //私信的未读数
    private View mRlContent1, //系统通知的详情列表
            mRlContent2; //私信的详情列表
    private ImageView mImgHeaderShowUp; //私信头部展示图标
    private int mScreenRemindHeight;
    private int mDp6;//dp转px后的值
    private int mDp1;//dp转px后的值
    private int mDp4;//dp转px后的值
    private MyActivityMessageAdapter adapter;
    /**
     * True until the first successful load, so the show event is logged once per screen and not on
     * every refresh.
     */
    private boolean initial;
    //未读数
    private int systemCount,
            letterCount;

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_msg_layout;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // Set before the first request so the first success still counts as the initial show.
        initial = true;
        mMyMessagePresenter = new MyMessagePresenter(this, this);

        // The header is added before the data request so the summary views exist when the callback
        // fills them.
        initHeader();
        initViews();

        initData();
    }

    @Override
    protected String getTitleName() {
        return "我的消息";
    }

    private void initData() {
        if (mMyMessagePresenter != null) {
            mMyMessagePresenter.getMessageData();
        }
    }

    @Override
    protected String getUmPageName() {
        return "我的消息";
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    //是否支持右滑关闭界面
    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    private void initViews() {
        // The field names do not match the dp values: mDp6 holds 4.5dp, mDp1 holds 0.75dp and mDp4
        // holds 3dp, each turned into px.
        mDp6 = ScreenUtil.dp2px(4.5f);
        mDp1 = ScreenUtil.dp2px(0.75f);
        mDp4 = ScreenUtil.dp2px(3);
        TextView barTitle = (TextView) findViewById(R.id.bar_title);
        barTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

    }

    /**
     * 添加头部数据
     */
    private void initHeader() {
        // The header is inflated with no parent, so its height is 0 until it has been laid out.
        headervvv = LayoutInflater.from(getContext()).inflate(R.layout.activity_mymessage_header, null, false);
        headervvv.findViewById(R.id.rl_system_message).setOnClickListener(this);
        headervvv.findViewById(R.id.rl_letter_message).setOnClickListener(this);

        mTvSystemMessageTime = (TextView) headervvv.findViewById(R.id.tv_time1);
        mTvLetterMessageTime = (TextView) headervvv.findViewById(R.id.tv_time2);
        mTvContent1 = (TextView) headervvv.findViewById(R.id.tv_content1);
        mTvContent2 = (TextView) headervvv.findViewById(R.id.tv_content2);
        mImgHeaderShowUp = (ImageView) headervvv.findViewById(R.id.img_header_show_up);
        mTvMessageCount1 = (RedDotTextView) headervvv.findViewById(R.id.tv_message_count1);
        mTvMessageCount2 = (RedDotTextView) headervvv.findViewById(R.id.tv_message_count2);
        mRlContent1 = headervvv.findViewById(R.id.rl_content1);
        mRlContent2 = headervvv.findViewById(R.id.rl_content2);
        // Every view lookup above has to finish first, because the callbacks write to those
        // fields.
        addHeader();
    }


    @Override
    protected void onDestroy() {
        AnalysisBehaviorPointRecoder.message_list_back();
        super.onDestroy();
    }


    /**
     * A pull-to-refresh reloads the whole summary, with the header counts and the activity list
     * together.
     */
    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // The adapter is created lazily and reused, so the load-more listener is attached only
        // once.
        if (adapter == null) {
            adapter = new MyActivityMessageAdapter();
            adapter.setOnLoadMoreListener(this);
        }
        return adapter;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        super.onClick(v);
        // The red dot is hidden right away on tap, before the list screen opens, without waiting
        // for the server.
        if (v.getId() == R.id.rl_system_message) {//系统通知
            if (mTvMessageCount1.getVisibility() == View.VISIBLE) {
                mTvMessageCount1.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mTvMessageCount1, View.GONE);
            }

            // 3 opens the system notices list, matching the type check in MyMessageListActivity.
            MyMessageListActivity.startActivity(this, 3);
            AnalysisBehaviorPointRecoder.message_list_button_click("sys_inform");
        } else if (v.getId() == R.id.rl_letter_message) {//私信
            if (mTvMessageCount2.getVisibility() == View.VISIBLE) {
                mTvMessageCount2.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mTvMessageCount2, View.GONE);
            }

            // 4 opens the comments and likes list.
            MyMessageListActivity.startActivity(this, 4);
            AnalysisBehaviorPointRecoder.message_list_button_click("pl_and_z");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    //显示缺省页
    @Override
    public void onShowEmptyPage() {
        showEmptyPage();
    }

    /**
     * adapter must already exist here; this relies on getAdapter having run during setup.
     */
    private void showEmptyPage() {
        endFreshingView();
        adapter.setHeaderAndEmpty(true);
        if (headervvv != null)
            mScreenRemindHeight = ScreenUtil.getScreenWith() - headervvv.getHeight();

        adapterEmptyWithHeader(R.drawable.ic_my_album, "暂时没有活动哦~", "", mScreenRemindHeight, true, null);
    }

    @Override
    public void onEndFreshingView() {
        endFreshingView();
    }

    /**
     * 加载详情页面
     */
    @Override
    public void onLoadMgsDataInfoSuccess(MessageInfoBean messageInfoBean) {
        // Each section is filled only when it is present, so a missing section keeps what the
        // views showed before.
        CommonInfoMessage systemMessage = messageInfoBean.notifyMessage;
        if (systemMessage != null) {
            initSystemMessageInfo(systemMessage);
        }
        CommonInfoMessage letterMessage = messageInfoBean.dynamicMessage;
        if (letterMessage != null) {
            initLetterMessageInfo(letterMessage);
        }

        CommonDetailMessage activityMessage = messageInfoBean.activityMessage;
        if (activityMessage != null) {
            initActivityMessageInfo(activityMessage);
        }
        if (initial) {
            AnalysisBehaviorPointRecoder.message_list_msg_show(getShowPointJson());
            initial = false;
        }
        // The refresh indicator is stopped even when every section was null.
        endFreshingView();
    }

    private String getShowPointJson() {
        JSONObject jsonObject = new JSONObject();
        // The event records only whether each count is above zero, for example 3 unread gives "Y".
        jsonObject.put("is_sys_no_read", systemCount > 0 ? "Y" : "N");
        jsonObject.put("is_msg_no_read", letterCount > 0 ? "Y" : "N");
        return jsonObject.toString();
    }

    /**
     * 系统通知
     */
    private void initSystemMessageInfo(CommonInfoMessage messageInfo) {
        // The unread count is stored before any early return so the show event can still use it.
        systemCount = messageInfo.unread;
        mTvMessageCount1.setRedDotCount(systemCount);
        CommonDetailMessage msginfo = messageInfo.msginfo;
        // When the list is null the content row keeps its old visibility. The letter section hides
        // its row in this case instead.
        if (msginfo == null || msginfo.list == null) {
            return;
        }
        if (msginfo.list.size() == 0) {
            mRlContent1.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mRlContent1, View.GONE);
            return;
        }
        MessageBean messageBean = msginfo.list.get(0);
        if (messageBean == null) {
            mRlContent1.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mRlContent1, View.GONE);
            return;
        }
        String firstMsgContent = messageBean.msgbody;
        // When the body is empty the title is shown instead; if both are empty the row is hidden.
        if (TextUtils.isEmpty(firstMsgContent)) {
            firstMsgContent = messageBean.msgtitle;
        }

        if (!TextUtils.isEmpty(firstMsgContent)) {
            mRlContent1.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mRlContent1, View.VISIBLE);
            mTvContent1.setText(firstMsgContent);
        } else {
            mRlContent1.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mRlContent1, View.GONE);
        }
        mTvSystemMessageTime.setText(DateTimeUtil.getCommonItemTime(messageBean.sendtime));
    }


    /**
     * 私信
     */
    private void initLetterMessageInfo(CommonInfoMessage messageInfo) {
        // The count is saved first, so the red dot updates even when there is no message detail.
        letterCount = messageInfo.unread;
        mTvMessageCount2.setRedDotCount(letterCount);
        CommonDetailMessage msginfo = messageInfo.msginfo;
        if (msginfo == null || msginfo.list == null) {
            mRlContent2.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mRlContent2, View.GONE);
            return;
        }
        if (msginfo.list.size() == 0) {
            mRlContent2.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mRlContent2, View.GONE);
            return;
        }
        // The row is shown before the null check on the first item, so a null item leaves it
        // visible with the old text.
        mRlContent2.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mRlContent2, View.VISIBLE);
        MessageBean messageBean = msginfo.list.get(0);
        if (messageBean == null) {
            return;
        }
        //按内容类型显示文案和图标
        switch (messageBean.contenttype) {
            case 1:// 点赞
            case 2:
            case 11:
            case 13:
            case 15:
            case 18:
            case 19:
            case 30:
                mTvContent2.setText(messageBean.sendernickname + "给你点了个赞");
                mImgHeaderShowUp.setVisibility(View.VISIBLE);
                break;
            case 3: //评论
            case 12:
            case 14:
            case 16:
            case 17:
            case 20:
                mTvContent2.setText(messageBean.sendernickname + "给你评论了");
                mImgHeaderShowUp.setVisibility(View.GONE);
                break;
            case 31: // 点评作业
                mTvContent2.setText(messageBean.sendernickname + "点评了你的作业");
                mImgHeaderShowUp.setVisibility(View.GONE);
                break;
            // Unknown types hide the icon but keep the previous text in mTvContent2.
            default:
                mImgHeaderShowUp.setVisibility(View.GONE);
                break;
        }
        mTvLetterMessageTime.setText(DateTimeUtil.getCommonItemTime(messageBean.sendtime));
    }

    private void initActivityMessageInfo(CommonDetailMessage msginfo) {
        // A null or empty activity list shows the empty page instead of clearing the adapter.
        if (msginfo == null || msginfo.list == null || msginfo.list.size() == 0) {
            showEmptyPage();
            return;
        }

        // The list is replaced, not appended, because every load fetches the summary from the
        // start.
        adapterFresh(msginfo.list);
        endFreshingView();
        adapterLoadComplete();
    }


    @Override
    public void onLoadError() {
        // Tapping the error view retries the same request that pull-to-refresh uses.
        adapterNetworkError(v -> {
            VdsAgent.lambdaOnClick(v);
            onRefresh();
        });
        endFreshingView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
