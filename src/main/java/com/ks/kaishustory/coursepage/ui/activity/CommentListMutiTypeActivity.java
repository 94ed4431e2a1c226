/*
 * Shows a story's message board as a paged list with several row types, where new rows go after
 * the header, title, pinned and featured rows, and lets the user post a message, reply to an item
 * or delete their own reply. Requests go through CommentListMutiTypePresenter, which answers
 * through refreshCommentData, getCommentFailed, doCommentStatus, doReplyMsgStatus and
 * deleteReplyStatus. Reply taps and publish results arrive as EventBus events. Fields such as
 * mPageNo, isReplyType, mReplyItem and mReplyIndex link a tapped row to the next send. Intent
 * extras are read before the layout exists, and the presenter and views are created before the
 * first list request.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.RecycleViewWithAudioUseMultiAdapterActivity;
import com.ks.kaishustory.bean.CommentMsgItem;
import com.ks.kaishustory.bean.CommentsCompatible;
import com.ks.kaishustory.bean.CommentsCompatibleViewModule;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.accompany.CourseCommentItemData;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.presenter.CommentListMutiTypePresenter;
import com.ks.kaishustory.coursepage.presenter.view.CommentListMutiTypeView;
import com.ks.kaishustory.coursepage.ui.adapter.CommentsCompatibleAdapter;
import com.ks.kaishustory.coursepage.util.CommentsCompatibleUtil;
import com.ks.kaishustory.event.CommentCommitSuccessEvent;
import com.ks.kaishustory.event.CommentReplyEvent;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 多种类型消息列表 包括置顶的、精选、评论
 */
@Route(path = "/ks_course_center/comment_list_mutil_type")
@NBSInstrumented
public class CommentListMutiTypeActivity extends RecycleViewWithAudioUseMultiAdapterActivity implements CommentListMutiTypeView {

    public NBSTraceUnit _nbs_trace;
    private CommentListMutiTypePresenter mPresenter;
    private EditText mEditview;
    private View mLayoutBottom;
    private TextView mTvCommentSend;
    private View mLayoutCommentRoot;
    private View mLayoutVoiceBottom;
    private TextView mBtnAddMessage;
    private View mLayoutReply;

    /**
     * Only a warning threshold: afterTextChanged shows a toast when the trimmed text is longer
     * than this, but nothing shortens the text or blocks sending.
     */
    private final int MAX_INPUT_TEXT_SIZE = 200;

    private final String PAGE_NAME = "全部留言";
    /**
     * Page numbers start at 1. onLoadMore raises it before requesting, refreshCommentData appends
     * rows when it is above 1, and getCommentFailed steps it back.
     */
    private int mPageNo = 1;
    //评论组类型
    private String mGroupType = "1";
    /**
     * True while the next send is a reply to mReplyItem rather than a new message.
     * handleReplyEvent sets it, and a delete tap, a new-message send or onDestroy clears it.
     */
    private boolean isReplyType;
    /**
     * True when the tapped item has no reply nickname. It only changes the analytics "type" label
     * built in getReplyPointJson.
     */
    private boolean isPonitPinglunType;
    /**
     * Position in the adapter data of the comment row that owns mReplyItem, copied from its
     * commentIndex. Both the delete dialog and replyComment use it.
     */
    private int mReplyIndex;
    /**
     * Comes only from the "comment_id" extra. It is passed with every list request, and when it is
     * set the add-message button works without the purchase check passing.
     */
    private String mStoryCommentId;
    /**
     * Copied from the last page's isMore flag. When it is false, load-more is closed after that
     * page.
     */
    private boolean bCanloadMore;
    //是否为特殊的留言，不判断是否购买
    private boolean isSpecialComment;
    /**
     * Can come from the story bean or the reply item in the intent, and any positive story id in a
     * loaded page overwrites it.
     */
    private int mStoryId;
    private String mStoryName;

    private StoryBean mStoryBean;
    //操作只显示input
    public static final String EXTRA_KEY_SHOW_INPUT = "show_input";
    /**
     * Read from EXTRA_KEY_SHOW_INPUT. After the first successful load it opens the keyboard once,
     * and onRefresh clears it.
     */
    private boolean mNeedShowInputMethods;
    /**
     * The item passed as "reply_comment". After each successful load it opens the reply input for
     * that item until the reply branch of handleReplyEvent, or onRefresh, clears it.
     */
    private CommentMsgItem mCommentMsgItem = null;
    private CommentMsgItem mReplyItem;
    //评论、回复失败 item
    private CommentsCompatible mFaildComment;
    private CommentsCompatibleAdapter mCommentAdapter;
    /**
     * Insert position of the last success or failed row added. The delayed scroll lambdas read
     * this field when they run, not when they are posted.
     */
    private int mTempScrollIndex = 0;
    //跳转发布界面参数字段
    private static String PARAM_JUMP_PUBLISH = "param_jump_publish";
    //消息数量
    private int mTotalCount;

    /**
     * Reply type 1, which is also the default when the extra is missing, makes the page open with
     * the reply input showing instead of the add-message button.
     */
    public static final int REPLY_TYPE_SIMPLE = 1;
    private int mReplyType;
    private boolean isSetEmpty;
    boolean bVoiceState = false;

    /**
     * The story is sent as "story_data". initIntentData takes the story id, name and group type
     * from it.
     */
    public static void startActivity(Context context, int replyType, StoryBean storyBean) {
        Intent intent = assemblyIntent(context, replyType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("story_data", (Parcelable) storyBean);
        context.startActivity(intent);
    }

    /**
     * Uses reply type 2, so the page opens with the add-message button, and the comment id scopes
     * every list request.
     */
    public static void startActivity(Context context, String comment_id ) {
        Intent intent = assemblyIntent(context, 2);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("comment_id", comment_id);
        context.startActivity(intent);
    }

    /**
     * Also sets PARAM_JUMP_PUBLISH, so initIntentData opens the publish screen for this story on
     * top of the list straight away.
     */
    public static void startActivity(Context context, StoryBean storyData) {
        Intent intent = assemblyIntent(context, 2);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("story_data", (Parcelable) storyData);
        intent.putExtra(PARAM_JUMP_PUBLISH, true);
        context.startActivity(intent);
    }

    /**
     * 指定回复某一条 评论/回复
     */
    public static void startActivity(Context context, int replyType, CommentMsgItem item) {
        // The item is sent as a Serializable extra. Its presence marks the page as special, which
        // skips the purchase check, and starts a reply to it once the first page loads.
        Intent intent = assemblyIntent(context, replyType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("reply_comment", item);
        context.startActivity(intent);
    }

    /**
     * Shared builder for the startActivity variants. A non-Activity context needs
     * FLAG_ACTIVITY_NEW_TASK to start an activity, so the flag is added in that case.
     */
    private static Intent assemblyIntent(Context context, int replyType) {
        Intent intent = new Intent(context, CommentListMutiTypeActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("reply_type", replyType);
        return intent;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_comment_list_muti_type;
    }

    @Override
    protected void setContentViewBefore() {
        // initIntentData only reads extras and touches no views, so it can run before the layout
        // is set.
        initIntentData();
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        // Order matters here: the presenter and views must exist before addListener and
        // requestList use them, and the loading dialog is shown before the first page is
        // requested.
        mPresenter = new CommentListMutiTypePresenter(this, this);
        initViews();
        addListener();
        showLoadingDialog();
        requestList();
    }

    private void initViews() {
        // Clicks on the input, the send text and the add-message button all go to this activity's
        // onClick, which dispatches by view id.
        mEditview = findViewById(R.id.editview);
        mEditview.setOnClickListener(this);
        mLayoutBottom = findViewById(R.id.vbottom);
        mTvCommentSend = findViewById(R.id.comment_send_tv);
        mTvCommentSend.setOnClickListener(this);
        mLayoutCommentRoot = findViewById(R.id.comment_list_root_layout);
        mLayoutVoiceBottom = findViewById(R.id.voicebottom);
        mBtnAddMessage = findViewById(R.id.btn_add_message);
        mLayoutReply = findViewById(R.id.layout_reply);
        findViewById(R.id.btn_add_message).setOnClickListener(this);
    }

    public void initIntentData() {
        // The story bean's id, name and group type are read first. A reply item read later
        // replaces the story id and marks the page as special.
        boolean isJumpPublishActivity = getIntent().getBooleanExtra(PARAM_JUMP_PUBLISH, false);
        mStoryBean = (StoryBean) getIntent().getParcelableExtra("story_data");
        // Publish shortcut: with the flag set and a story present, the publish screen is started
        // from the application context before this list has loaded anything.
        if (isJumpPublishActivity && mStoryBean != null) {
            CourseCommentItemData data = new CourseCommentItemData(mStoryBean);
            PublishActivity.startActivityCourseComment(KaishuApplication.getContext(), "comment", data);
        }

        // A missing reply_type falls back to REPLY_TYPE_SIMPLE, so the reply input shows at start.
        mReplyType = getIntent().getIntExtra("reply_type", REPLY_TYPE_SIMPLE);
        mStoryCommentId = getIntent().getStringExtra("comment_id");

        mNeedShowInputMethods = getIntent().getBooleanExtra(EXTRA_KEY_SHOW_INPUT, false);
        mCommentMsgItem = (CommentMsgItem) getIntent().getSerializableExtra("reply_comment");

        if (mStoryBean != null) {
            mStoryId = mStoryBean.getStoryid();
            // The story's group type replaces the default "1". It is then sent with every list
            // request and every new message.
            mGroupType = mStoryBean.groupType;
            mStoryName = mStoryBean.getStoryname();

            // The detail-show analytics event is recorded only for stories that carry a product.
            if (mStoryBean.getProduct() != null) {
                AnalysisBehaviorPointRecoder.talk_detail_show(getSingleIdPointJson().toString());
            }
        }
        // A reply target bypasses the purchase check wherever isSpecialComment or isAlreadyBuyed
        // is tested, and its story id wins over the bean's.
        if (mCommentMsgItem != null) {
            isSpecialComment = true;
            mStoryId = mCommentMsgItem.storyId;
        }
    }

    private void addListener() {
        // Type 1 starts with the reply layout visible. Any other type starts with only the
        // add-message button.
        if (mReplyType == REPLY_TYPE_SIMPLE) {
            displayReplyLayout(true);
        } else {
            displayReplyLayout(false);
        }

        if (getRecyclerView() != null) {
            // The list and the root layout share one touch listener, so a tap anywhere outside the
            // input closes the keyboard.
            getRecyclerView().setOnTouchListener(onTouchListener);
        }
        mLayoutCommentRoot.setOnTouchListener(onTouchListener);

        mEditview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The colour and the limit both use the trimmed length. For example, 205
                // characters plus surrounding spaces gives a toast with a limit of 200 and an
                // excess of 5. Text made only of spaces counts as 0 and turns grey.
                int inputCount = mEditview.getText().toString().trim().length();
                if (inputCount > 0) {
                    mEditview.setTextColor(Color.parseColor("#82ce6a"));
                } else {
                    mEditview.setTextColor(Color.parseColor("#afafaf"));
                }
                if (inputCount > MAX_INPUT_TEXT_SIZE) {
                    String content = getString(R.string.max_string_length_hint, MAX_INPUT_TEXT_SIZE, inputCount - MAX_INPUT_TEXT_SIZE);
                    Toast toast = Toast.makeText(CommentListMutiTypeActivity.this, content, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.TOP, 0, 360);
                    toast.show();
                    VdsAgent.showToast(toast);
                }
            }
        });

        mEditview.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            // Sends on the keyboard's send action or on a hardware Enter key-down. The event can
            // be null, so it is checked before use, and returning true consumes the action.
            if ((actionId == EditorInfo.IME_ACTION_SEND) || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                doCommentText();
                return true;
            }
            return false;
        });
    }

    private void doCommentText() {
        // Whitespace-only input is dropped here, but the text actually sent is the untrimmed field
        // content.
        String comment = mEditview.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            return;
        }
        // A logged-out user is sent to phone login, and the typed text stays in the field.
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(7);
            return;
        }
        // Send stays disabled until something turns it back on: showEditState after a new-message
        // result, doCommendText itself for a reply, or networkAvailable when offline.
        mTvCommentSend.setEnabled(false);
        AnalysisBehaviorPointRecoder.talk_detail_comment(getReplyPointJson());
        doCommendText(mEditview.getText().toString());
    }

    //只显示留言入口 或 显示回复布局
    private void hideAndshowEdit() {
        // When the input holds text the reply layout stays visible; an empty input falls back to
        // the add-message button.
        if (mEditview.getText().toString().trim().length() > 0) {
            displayReplyLayout(true);
        } else {
            displayReplyLayout(false);
        }
    }

    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_DOWN is handled. When the hide request is handled it returns true, which
            // consumes that touch, so the tap that closes the keyboard does not also act on the
            // list.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                hideAndshowEdit();
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            return false;
        }
    };

    @Override
    @Instrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        VdsAgent.onClick(this, view);
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.editview) {
            // isSpecialComment is tested first, so special pages never reach isAlreadyBuyed's
            // toast. A non-buyer tapping the input sees the purchase toast and gets no keyboard.
            if (isSpecialComment || isAlreadyBuyed()) {
                showInputMethods();
            }
        } else if (id == R.id.comment_send_tv) {
            doCommentText();
        } else if (id == R.id.btn_add_message && (isAlreadyBuyed() || !TextUtils.isEmpty(mStoryCommentId))) {
            StoryBean storyBean = new StoryBean();
            storyBean.setStoryid(mStoryId);
            CourseCommentItemData data = new CourseCommentItemData(storyBean);
            AnalysisBehaviorPointRecoder.talk_detail_create_talk(getSingleIdPointJson().toString());
            PublishActivity.startActivityCourseComment(KaishuApplication.getContext(), "comment", data);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 是否已经购买或付费
     */
    private boolean isAlreadyBuyed() {
        // Special pages count as bought. Otherwise only a story bean that needs no purchase
        // passes. The toast appears only when there is no comment id, so calling this check has a
        // visible side effect.
        if (isSpecialComment) {
            return true;
        }
        if (mStoryBean != null && !MemberStoryPlayUtils.isNeedToBuy(mStoryBean)) {
            return true;
        } else {
            if (TextUtils.isEmpty(mStoryCommentId)) {
                ToastUtil.showMessage(getString(R.string.str_comment_after_buyed));
            }
            return false;
        }
    }

    private String getReplyPointJson() {
        // Without a story bean the payload is an empty string, not an empty JSON object.
        if (mStoryBean == null) {
            return "";
        }
        JSONObject obj = new JSONObject();
        obj.put("story-id", mStoryBean.getStoryid() + "");
        if (mReplyItem != null) {
            obj.put("reply_id", mReplyItem.replyid + "");
        }
        // Reply mode without a nickname gives "评论", reply mode with a nickname gives "回复", and
        // anything else gives "留言".
        obj.put("type", isReplyType ? isPonitPinglunType ? "评论" : "回复" : "留言");
        return obj.toString();
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // The adapter is built lazily once. Its inner item touch listener is attached to the list
        // only on this first call, so it is never added twice, and load-more callbacks come back
        // to this activity.
        if (mCommentAdapter == null) {
            mCommentAdapter = new CommentsCompatibleAdapter("comment_list");
            mCommentAdapter.setContext(this);
            mCommentAdapter.setOnLoadMoreListener(this);//设置加载更多
            getRecyclerView().addOnItemTouchListener(mCommentAdapter.innerItemListner);
        }
        return mCommentAdapter;
    }

    //收到回复事件时处理回复
    @Subscribe
    public void onEventReplyEvent(CommentReplyEvent event) {
        // EventBus subscriber. The tapped item and its view are handed to handleReplyEvent.
        if (event == null) return;
        handleReplyEvent(event.replyItem, event.itemView);
    }

    //发表、发表语音成功回调
    @Subscribe
    public void onEventCommitSuccess(CommentCommitSuccessEvent event) {
        // A publish result without a story comment is ignored. Otherwise the total goes up by one
        // and the converted row is inserted the same way as a local post.
        if (event == null || event.mStoryComment == null) {
            return;
        }
        mTotalCount++;
        updateSucItem(CommentsCompatibleUtil.transformViewModule(event.mStoryComment));
    }

    //处理回复
    private void handleReplyEvent(CommentMsgItem replyItem, View itemView) {
        // Non-buyers get a toast, and a missing user id stops here. Otherwise the tapped item
        // becomes the reply target. Only a deletable item whose reply user id matches the
        // logged-in id opens the delete dialog; any other tap opens the reply input.
        if (replyItem == null) return;
        int replyIndex;
        if (isAlreadyBuyed()) {
            String loginUserId = LoginController.getMasterUserId();
            if (TextUtils.isEmpty(loginUserId)) {
                return;
            }
            mReplyItem = replyItem;
            replyIndex = mReplyItem.commentIndex;
            mReplyIndex = replyIndex;

            isReplyType = true;
            //删除自己的回复
            if (mReplyItem.isDelete && Long.parseLong(loginUserId) == mReplyItem.replyuserid) {
                isPonitPinglunType = false;
                AnalysisBehaviorPointRecoder.talk_detail_del_comment(getReplyPointJson());
                // A delete tap leaves reply mode, so a later send posts a new message, and the
                // delete is confirmed in a dialog.
                isReplyType = false;
                showDelelteDialog();

            } else {//回复
                // An empty nickname selects the generic reply hint in setRelyLayout and the "评论"
                // analytics label.
                isPonitPinglunType = TextUtils.isEmpty(mReplyItem.replynickname);
                isReplyType = true;
                setRelyLayout(mReplyItem.replynickname);
                AnalysisBehaviorPointRecoder.talk_detail_comment(getSingleIdPointJson().toString());
                // An item that came from the intent has no view, so the keyboard opens without
                // scrolling and the item is cleared so later loads do not reply to it again. Taps
                // from the list scroll the tapped row instead.
                if (mCommentMsgItem != null) {
                    //指定回复某条留言时直接显示键盘
                    showInputMethods();
                    mCommentMsgItem = null;
                } else {
                    showInputMethodsWithScrollCommentPosition(itemView, replyIndex, mReplyItem.index);
                }
            }

        } else {
            ToastUtil.showMessage(getString(R.string.str_comment_after_buyed));
        }
    }

    private void setRelyLayout(String toName) {
        // 设置 其他属性的时候, 一定要注意这个 leftMargin 的设置
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Reply mode uses a 10dp left margin, against 60dp on both sides in setNormalInputLayout.
        // The params are rebuilt from scratch each time, so any other layout attribute set earlier
        // is replaced.
        layoutParams.setMargins(ScreenUtil.dp2px(10), ScreenUtil.dp2px(8), ScreenUtil.dp2px(60), ScreenUtil.dp2px(8));
        mEditview.setLayoutParams(layoutParams);

        if (TextUtils.isEmpty(toName)) {
            mEditview.setHint(getString(R.string.str_reply_msg) + ":");
        } else {
            mEditview.setHint(getString(R.string.str_reply_someone_msg, toName) + ":");
        }

        displayReplyLayout(true);
        mEditview.requestFocus();
        ScreenUtil.showKeyboard(this);
    }

    //显示回复布局时隐藏留言按钮，反之亦然
    private void displayReplyLayout(boolean display) {
        // After each call exactly one of the reply layout and the add-message button is visible.
        // Each change is also reported to the GrowingIO SDK through VdsAgent.
        if (display) {
            mLayoutReply.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mLayoutReply, View.VISIBLE);
            mBtnAddMessage.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mBtnAddMessage, View.GONE);
        } else {
            mBtnAddMessage.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mBtnAddMessage, View.VISIBLE);
            mLayoutReply.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mLayoutReply, View.GONE);
        }
    }

    /*
     * 回复某条评论 需显示软键盘是条目滑倒留言位置
     */
    private void showInputMethodsWithScrollCommentPosition(View view, int index, int itemIndex) {
        showInputMethods();
        // With no view, the row is looked up among the list's currently attached children, not by
        // adapter position. The index moves by one for the title row unless the page is special,
        // and an itemIndex other than -1 picks a child of the nested reply list. If nothing is
        // found, only the keyboard opens.
        if (view == null) {
            if (!isSpecialComment) {
                index = index + 1;//加上标题位置
            }
            ViewGroup v = (ViewGroup) getRecyclerView().getChildAt(index);
            view = v;
            if (itemIndex != -1 && view != null) {
                RecyclerView tView = v.findViewById(R.id.comment_message_recyclerview);
                if (tView != null) {
                    view = tView.getChildAt(itemIndex);
                }
            }
            if (view == null) {
                return;
            }
            ScreenUtil.getViewHeight(view);
            view.getHeight();
        }
        // Measured right away, before the keyboard has appeared.
        final int dis = ScreenUtil.getViewHeight(view);
        final int viewHeight = view.getHeight();

        // After 200 ms the list scrolls by dis minus (bottom bar height minus row height). For
        // example, dis 900, bar 600 and row 150 give 900 - 450 = 450 px.
        getWindow().getDecorView().postDelayed(() -> {
            int showHeight = ScreenUtil.getViewHeight(mLayoutBottom);
            final int keyboradHeigh = showHeight - viewHeight;
            getRecyclerView().smoothScrollBy(0, dis - keyboradHeigh);
        }, 200);
    }

    private void showInputMethods() {
        // Makes the input focusable in touch mode before requesting focus, then asks ScreenUtil to
        // show the keyboard.
        mEditview.setFocusable(true);
        mEditview.setFocusableInTouchMode(true);
        mEditview.requestFocus();
        mEditview.findFocus();
        ScreenUtil.showKeyboard(this);
    }


    @Override
    public void onRefresh() {
        // When offline, the pull-to-refresh simply ends, and the current rows and page number are
        // kept.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            endFreshingView();
            return;
        }
        // A refresh drops any pending keyboard or reply target, so reloading does not reopen them.
        mNeedShowInputMethods = false;
        mCommentMsgItem = null;
        mPageNo = 1;
        requestList();
    }

    private void requestList() {
        // mStoryCommentId may be null. The story id, group type and page number are sent with
        // every request.
        mPresenter.getCommentList(mStoryCommentId, mStoryId, mGroupType, mPageNo);
    }

    @Override
    public void endRefreshView() {
        endFreshingView();
    }


    @Override
    public void refreshCommentData(CommentsCompatibleViewModule module) {
        // A null result returns before refreshing is ended, and the rows stay as they were.
        if (module == null) {
            return;
        }
        // A positive story id from the server replaces mStoryId. The server's story fills
        // mStoryBean only when the intent brought none, which gives comment-id entries a bean for
        // isAlreadyBuyed and analytics.
        if (module.getStoryInfo() != null && module.getStoryInfo().getStoryid() > 0) {
            mStoryId = module.getStoryInfo().getStoryid();
            if (mStoryBean == null) {
                mStoryBean = module.getStoryInfo();
            }
        }
        bCanloadMore = module.isMore();
        List<CommentsCompatible> dataList = module.getCommonList();
        // setAdapterListCount stores the total only when the adapter already exists.
        setAdapterListCount(module.getTotalCount());

        // Page 1 replaces all rows, and later pages append. For example, after two load-mores
        // mPageNo is 3 and the result is added at the end.
        if (mPageNo > 1) {
            adapterLoadMore(dataList);
        } else {
            adapterFresh(dataList);
        }

        //没有更多数据不能上拉加载
        if (!bCanloadMore) {
            adapterLoadComplete();
        }
        endFreshingView();

        // Once the rows are in, one of two actions runs 200 ms later: opening the keyboard once,
        // or replying to the intent's item. The lambda reads mCommentMsgItem when it runs, so if
        // the item was cleared in between, handleReplyEvent gets null and returns.
        if (mNeedShowInputMethods) {//需显示软键盘
            getWindow().getDecorView().postDelayed(() -> showInputMethods() , 200);
            mNeedShowInputMethods = false;
        } else if (mCommentMsgItem != null) {
            getWindow().getDecorView().postDelayed(() -> handleReplyEvent(mCommentMsgItem, null), 200);
        }
    }

    private void setAdapterListCount(int totalCount) {
        if (mCommentAdapter != null) {
            mTotalCount = totalCount;
            mCommentAdapter.setCommentTotalCount(mTotalCount);
        }
    }

    @Override
    protected void onLoadMore() {
        // The page advances before the request, and getCommentFailed steps it back if the load
        // fails.
        mPageNo++;
        requestList();
    }

    //评论或回复
    private void doCommendText(String txtComment) {
        // networkAvailable handles the offline case, including resetting the input UI.
        if (!networkAvailable(txtComment)) {
            return;
        }
        //回复
        if (isReplyType) {
            // In reply mode send is re-enabled before any result. The typed text is stored on
            // mReplyItem, and the presenter gets the row index, the item and the adapter's current
            // list, or null when there is no adapter.
            mTvCommentSend.setEnabled(true);
            if (mReplyItem == null) {
                return;
            }
            mReplyItem.comment = txtComment;
            List<CommentsCompatible> list = mCommentAdapter != null ? mCommentAdapter.getData() : null;
            mPresenter.replyComment(mReplyIndex, mReplyItem, list);

        } else {// 评论
            // New-message path: send stays disabled until doCommentStatus calls showEditState.
            mPresenter.doCommentText(mStoryId, mStoryName, mGroupType, txtComment);
            isReplyType = false;
        }
    }

    /**
     * 回复消息成功
     */
    @Override
    public void doReplyMsgStatus(boolean replySucc) {
        // Success clears the text, redraws every row, restores the normal input with the keyboard
        // hidden and shows the add-message button. Failure only hides the keyboard and keeps the
        // text.
        if (replySucc) {
            mEditview.setText("");
            mCommentAdapter.notifyDataSetChanged();
            setNormalInputLayout(true);
            displayReplyLayout(false);
        } else {
            ScreenUtil.hideKeyboard(this);
        }
    }

    /**
     * 评论消息成功
     */
    @Override
    public void doCommentStatus(CommentsCompatible newItem) {
        // The text is read before the field is cleared, so a failure can rebuild it as a failed
        // row.
        String commentContent = mEditview.getText().toString().trim();
        // Either way the field is cleared afterwards, send is enabled again and the keyboard is
        // hidden.
        if (newItem != null) {
            mTotalCount++;
            setAdapterListCount(mTotalCount);
            updateSucItem(newItem);
        } else {
            updateFaildItemUI(false, commentContent, 0);
        }
        mEditview.setText("");
        showEditState(false);
    }

    /**
     * 操作成功后通知刷新UI item 为发表的新item
     */
    private void updateSucItem(CommentsCompatible newItem) {
        mCommentAdapter.setCommentTotalCount(mTotalCount);
        List<CommentsCompatible> list = mCommentAdapter.getData();
        int userVipType = 0;
        String userVipIconUrl = "";
        // Stamps the logged-in user's gift icon and VIP card type onto the new row. Both stay
        // empty and 0 when no user is stored.
        MasterUser masterUser = LoginController.getMasterUser();
        if (masterUser != null) {
            userVipIconUrl = masterUser.getGiftImgUrl();
            if (masterUser.userVip != null) {
                userVipType = masterUser.userVip.cardType;
            }
        }
        newItem.gifthatsurl = userVipIconUrl;
        newItem.userVipType = userVipType;
        // For an empty list, a new list is built with a type 106 title row followed by the new row
        // as type 105. Otherwise the row goes after the header, title, pinned and featured rows;
        // for example [102, pinned, normal] gives index 2.
        if (list == null || list.isEmpty()) {
            list = new ArrayList<>();
            String comment = getString(R.string.str_comment, "");
            CommentsCompatible addItem = CommentsCompatibleUtil.addViewModuleTitle(106, comment, null);
            list.add(addItem);
            newItem.setItemType(105);
            list.add(newItem);
        } else {
            mTempScrollIndex = getFirstNormalIndex(list);
            list.add(mTempScrollIndex, newItem);
        }
        mCommentAdapter.setNewData(list);
        mCommentAdapter.notifyDataSetChanged();
        // Scrolls after 500 ms only when the index is between 2 and the list size. The empty-list
        // branch does not update mTempScrollIndex, so there it uses the previous value.
        if (mTempScrollIndex > 1 && mTempScrollIndex <= list.size()) {
            mEditview.postDelayed(() -> {
                getRecyclerView().scrollToPosition(mTempScrollIndex);
            }, 500);
        }
    }

    private void setNormalInputLayout(boolean needhide) {
        // The normal input layout has 60dp side margins, the fixed "写留言" hint and no focus; the
        // keyboard is hidden only when asked.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(ScreenUtil.dp2px(60), ScreenUtil.dp2px(8), ScreenUtil.dp2px(60), ScreenUtil.dp2px(8));
        mEditview.setLayoutParams(layoutParams);
        mEditview.setHint("写留言");
        mEditview.clearFocus();
        if (needhide) {
            ScreenUtil.hideKeyboard(CommentListMutiTypeActivity.this);
        }
    }

    private boolean networkAvailable(String txtComment) {
        // Offline, a reply only re-enables send and keeps its text. A new message becomes a local
        // failed text row, the field is cleared and the keyboard is hidden.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            if (isReplyType) {
                mTvCommentSend.setEnabled(true);
            } else {
                updateFaildItemUI(false, txtComment, 0);
                mEditview.setText("");
                showEditState(false);
            }
            return false;
        }
        return true;
    }

    /**
     * 操作 失败 更新UI时item 为操作失败的item
     */
    private void updateFaildItemUI(final boolean isVoice, final String commentContent, int duration) {
        int userVipType = 0;
        String userVipIconUrl = "";
        String iconUrl = null;
        MasterUser masterUser = LoginController.getMasterUser();
        if (masterUser != null) {
            iconUrl = masterUser.getHeadimgurl();
            userVipIconUrl = masterUser.getGiftImgUrl();
            if (masterUser.userVip != null) {
                userVipType = masterUser.userVip.cardType;
            }
        }
        // Each failure gets its own failed-item object, so earlier failed rows keep their
        // content. Comment id -1 and the send-failed flag mark it as not stored on the server.
        mFaildComment = new CommentsCompatible();
        mFaildComment.setCommentId(-1L);
        mFaildComment.setHeadImgUrl(iconUrl);
        mFaildComment.setDelStatus(1);
        mFaildComment.setSendFaild(true);
        mFaildComment.setCreateTime(System.currentTimeMillis());
        mFaildComment.setComment(commentContent);
        mFaildComment.gifthatsurl = userVipIconUrl;
        mFaildComment.userVipType = userVipType;

        if (isVoice) {
            mFaildComment.setType(2);
            mFaildComment.setDuration(duration);
        } else {
            mFaildComment.setType(1);
        }

        // The insert index is computed before the empty check. On a non-empty list,
        // getFirstNormalIndex also removes a type-107 row from that list.
        List<CommentsCompatible> list = mCommentAdapter.getData();
        mTempScrollIndex = getFirstNormalIndex(list);
        // For an empty list, a type 106 title row is followed by the failed row as type 100.
        // Otherwise the failed row goes after the header, title, pinned and featured rows.
        if (list == null || list.isEmpty()) {
            list = new ArrayList<>();
            String comment = getString(R.string.str_comment, "");
            CommentsCompatible addItem = CommentsCompatibleUtil.addViewModuleTitle(106, comment, null);
            mFaildComment.setItemType(100);
            list.add(addItem);
            list.add(mFaildComment);
        } else {
            list.add(mTempScrollIndex, mFaildComment);
        }
        mCommentAdapter.setNewData(list);
        mCommentAdapter.notifyDataSetChanged();
        // Scrolls to the new row after 500 ms, but only when its index is above 1.
        if (mTempScrollIndex > 1) {
            mEditview.postDelayed(() -> {
                getRecyclerView().scrollToPosition(mTempScrollIndex);
            }, 500);
        }
    }

    private void showEditState(boolean isRequestFocus) {
        // Returns the input to text mode with send shown and enabled. True focuses the input and
        // opens the keyboard; false clears focus and hides it.
        bVoiceState = false;
        mTvCommentSend.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mTvCommentSend, View.VISIBLE);
        mTvCommentSend.setEnabled(true);
        mEditview.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mEditview, View.VISIBLE);
        if (isRequestFocus) {
            mEditview.requestFocus();
            ScreenUtil.showKeyboard(this);
        } else {
            mEditview.clearFocus();
            ScreenUtil.hideKeyboard(this);
        }
    }

    /**
     * 获取评论消息失败
     */
    @Override
    public void getCommentFailed() {
        // The post-decrement runs first. If page 3 fails, the test reads 3 > 1 while the field has
        // already dropped to 2, so it keeps 2. If page 1 fails, 1 > 1 is false, so it stays 1. The
        // next load-more then asks for the failed page again.
        mPageNo = mPageNo-- > 1 ? mPageNo : 1;
        endFreshingView();
        ToastUtil.toast("服务异常");
        // After the toast, the last failed local post is put back if the reload dropped it.
        addFailedCommentItem();
    }

    /**
     * After a page load fails, the last failed comment is shown again unless it is already in the
     * list. It goes after the pinned or
     * featured block when the list starts with one, possibly behind the current-message row.
     * Otherwise it goes at 0 or 1 depending on whether the first row is the current message.
     */
    private void addFailedCommentItem() {
        if (mFaildComment == null || mCommentAdapter == null) {
            return;
        }
        List<CommentsCompatible> dataList = new ArrayList<>();
        List<CommentsCompatible> list = mCommentAdapter.getData();
        // If the failed row is already in the list, nothing changes. Otherwise a copy of the rows
        // gets the failed row and replaces the adapter data.
        if (list != null && list.contains(mFaildComment)) {
            return;
        }
        if (list != null && !list.isEmpty()) {
            CommentsCompatible lastData = list.get(0);
            // For example, [current msg, normal, ...] gives 1, and [normal, ...] gives 0.
            int lastIndex = lastData.isCurrentMsg() ? 1 : 0;
            boolean isTopData = false;
            if (lastData.getIstop() == 1 || lastData.getIsboutique() == 1) {//是精选 置顶消息
                isTopData = true;
            } else if (lastData.isCurrentMsg()) {
                if (list.size() > 1) {
                    CommentsCompatible after = list.get(1);
                    if (after.getIstop() == 1 || after.getIsboutique() == 1) {//是精选 置顶消息
                        isTopData = true;
                    }
                }
            }
            dataList.addAll(list);
            if (isTopData) {
                int secondIndex = getFirstNormalIndex(list);
                dataList.add(secondIndex, mFaildComment);
            } else {
                dataList.add(lastIndex, mFaildComment);
            }
        } else {
            // With an empty adapter list, the failed row is shown alone, without a title row.
            dataList.add(mFaildComment);
        }
        mCommentAdapter.setNewData(dataList);
        mCommentAdapter.notifyDataSetChanged();
    }

    //排除了 消息头部，以及精选下的普通留言标题 索引
    private int getFirstNormalIndex(List<CommentsCompatible> list) {
        // Returns one past the last row that is a header (102), a title (106), pinned or featured.
        // For example, [102, pinned, featured, normal] returns 3. A non-empty list with none of
        // these returns 1, and an empty or null list returns 0.
        int index = 0;
        if (list == null || list.isEmpty()) {
            return index;
        }
        int lastIndex = 0;
        int removeIndex = 0;
        for (int i = 0, size = list.size(); i < size; i++) {
            CommentsCompatible item = list.get(i);
            if (item.getItemType() == 102 ||
                    item.getItemType() == 106 ||
                    item.getIstop() == IS_TOP || item.getIsboutique() == IS_BOUTIQUE) {
                lastIndex = i;
            }
            //精选下的普通留言标题 需要去除
            if (item.getItemType() == 107) {
                removeIndex = i;
            }
        }
        // The last type-107 row found, unless it sits at 0, is removed from the passed list
        // itself, after the index has been computed.
        if (removeIndex > 0) {
            list.remove(removeIndex);
        }
        return lastIndex + 1;
    }

    private int IS_TOP = 1;//是否置顶 (0:未置顶 1:置顶)
    private int IS_BOUTIQUE = 1;//是否精选 (0:否 1:是)

    private void showDelelteDialog() {
        // Without a reply target there is nothing to delete, so no dialog is shown.
        if (mReplyItem == null) {
            return;
        }
        mEditview.clearFocus();
        ScreenUtil.hideKeyboard(CommentListMutiTypeActivity.this);
        ViewHolder headerHolder = new ViewHolder(R.layout.comment_reply_delete_dialog);
        final DialogPlus plus =
                DialogPlus.newDialog(getContext()).setContentHolder(headerHolder).setGravity(Gravity.BOTTOM).setOnDismissListener(null).setOnCancelListener(null).setExpanded(false).setCancelable(true).create();

        View tvDel = plus.findViewById(R.id.comment_reply_delete_del_tv);
        View tvClose = plus.findViewById(R.id.comment_reply_delete_close_tv);

        // The dialog closes first. Being offline or having a negative mReplyIndex quietly stops
        // the delete. The presenter gets the comment row at mReplyIndex in the adapter data, plus
        // the reply's index inside that row.
        tvDel.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (plus != null) {
                plus.dismiss();
            }
            if (!CommonBaseUtils.isNetworkAvailable()) {
                return;
            }
            if (mReplyIndex < 0) {
                return;
            }
            CommentsCompatible commentPosItem = (CommentsCompatible) getAdapter().getData().get(mReplyIndex);
            mPresenter.deleteReply(commentPosItem, mReplyItem.index);
        });

        tvClose.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (plus != null) {
                plus.dismiss();
            }
        });

        plus.show();
    }

    /**
     * 删除回复结果处理
     */
    @Override
    public void deleteReplyStatus(boolean deleteSucc) {
        // Success shows a toast, clears the input and redraws every row. Failure only shows a
        // toast.
        if (deleteSucc) {
            ToastUtil.tipDelSucess();
            mEditview.setText("");
            if (null == getAdapter()) {
                return;
            }
            getAdapter().notifyDataSetChanged();
        } else {
            ToastUtil.tipDelFail();
        }
    }

    @Override
    protected String getUmPageName() {
        return "全部留言";
    }

    @Override
    protected String getTitleName() {
        return PAGE_NAME;
    }

    @Override
    protected int marginBottom(String ecptmessage) {
        return -1;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Short voice playback is stopped on pause and on back press, so a clip does not keep
        // playing after leaving the page.
        if (ShortVoicePlayManager.isPlaying) {
            ShortVoicePlayManager.stopPlayVoice();
        }
    }

    @Override
    protected void onDestroy() {
        // Reply mode and the failed row are dropped, and the back analytics event is sent before
        // super.onDestroy runs.
        isReplyType = false;
        //设置不为回复留言状态 为留言状态
        ScreenUtil.hideKeyboard(CommentListMutiTypeActivity.this);
        mFaildComment = null;
        //埋点：留言页返回
        AnalysisBehaviorPointRecoder.story_comment_back(getSingleIdPointJson().toString());
        super.onDestroy();
    }

    public JSONObject getSingleIdPointJson() {
        JSONObject obj = new JSONObject();
        // Returns an empty object when there is neither a bean nor an id. mStoryId is preferred;
        // for example, mStoryId 0 with bean id 42 gives "story-id":"42". product_id is added only
        // when the bean has a product.
        if (mStoryBean == null && mStoryId == 0) {
            return obj;
        }
        if (mStoryBean != null && mStoryBean.getProduct() != null) {
            obj.put("product_id", mStoryBean.getProduct().getProductid());
        }
        if (mStoryId != 0) {
            obj.put("story-id", mStoryId + "");
        } else {
            obj.put("story-id", mStoryBean.getStoryid() + "");
        }
        return obj;
    }

    @Override
    public void onBackPressed() {
        if (ShortVoicePlayManager.isPlaying) {
            ShortVoicePlayManager.stopPlayVoice();
        }
        super.onBackPressed();
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "story-comment";
    }

    public String getStoryCommentId() {
        return mStoryCommentId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // NBS tracing hooks wrap each lifecycle callback, with the super call in between.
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
        // The NBS state monitor is told about start and stop before the super calls run.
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
