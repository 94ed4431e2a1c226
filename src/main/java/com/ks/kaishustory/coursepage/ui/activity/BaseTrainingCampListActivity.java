/*
 * Shows one paged list of training-camp comments: discussion, clock-in, clock-in history or
 * homework, chosen by mContentType and mShowType, with reply and delete on each comment. A refresh
 * resets to page 1 and runs the subclass header query and the presenter's list query. The
 * presenter then calls back refreshCommentListData, which builds header rows (current-item title
 * 101, current item 102, list title 103, empty placeholder 105) ahead of the server rows. A
 * CampCommentReplayEvent stores the target reply and its comment position in mReplyItem and
 * mReplyIndex. Send, delete and their result callbacks all read that shared state, so the event
 * must arrive before them.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.RecycleViewWithAudioUseMultiAdapterActivity;
import com.ks.kaishustory.bean.CommentAddnfo;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.bean.trainingcamp.CampCommentMsgItem;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.AddCommentBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommonListBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.ClockInHeaderBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.SignOrDicussHeaderBean;
import com.ks.kaishustory.coursepage.presenter.BaseTrainingCampListPresenter;
import com.ks.kaishustory.coursepage.presenter.view.BaseTrainingCampListContract;
import com.ks.kaishustory.coursepage.ui.adapter.CourseCommentWithReplayRecyclerAdapter;
import com.ks.kaishustory.edenpage.util.Mp3VoiceRecorder;
import com.ks.kaishustory.event.CampCommentReplayEvent;
import com.ks.kaishustory.event.CommitSuccessEvent;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.scrollposition.AppBarManager;
import com.calvetix.app.libmedia.utils.FastClickChecker;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.zhy.autolayout.AutoLinearLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述: 基于训练营-"打卡","讨论","作业" 抽象父类
 * 内容目录可以复用
 */
public abstract class BaseTrainingCampListActivity extends RecycleViewWithAudioUseMultiAdapterActivity implements Handler.Callback, AppBarManager, View.OnClickListener, AudioManager.OnAudioFocusChangeListener, BaseTrainingCampListContract.OldView {
    /**
     * Used as the log tag and also as the wake lock tag in initEvent.
     */
    private final String TAG = "BaseCampListActivity";

    public final int HEADER_CLOCKIN = 1;
    public final int HEADER_DISCUSS = 2;
    //当前ITEM唯一ID。目前最新评论只能有一个
    protected long mContentId;
    //当前训练营ID
    protected long mCampId;
    /**
     * Sent to the list query only when positive; zero or less is sent as null.
     */
    protected long mStageId;
    //训练营或者产品类型
    protected int mContentType;
    //当前product id
    protected String mProductId;
    //是否有命周作业头
    protected boolean mHasRecycleHeader = true;
    //是否能加载更多
    protected boolean bCanloadMore = false;
    /**
     * Parsed with Integer.parseInt when the list is queried; empty or null is sent as 0, and a
     * non-numeric value throws.
     */
    protected String mCommentId;
    //当前是否处于声音输入状态 true: voice; false: keycode
    private boolean bVoiceState = false;
    /**
     * 1-based page counter. It is raised by onLoadMore, rolled back by onResponseError and
     * replaced by the server's page_no on success.
     */
    private int mPageNo = 1;
    /**
     * Replaced from the server page info; the list request shown here does not send it.
     */
    private int mPageSize = 20;
    /**
     * Limit on trimmed reply text; a length of exactly 1000 is accepted.
     */
    public static final int MAX_REPLAY_CONTENT_LENGTH = 1000;
    /**
     * Trimmed length seen by the previous afterTextChanged call; used to spot jumps of more than
     * 20 characters, such as a paste.
     */
    private int mLastCommentLength;
    //是否有作业
    protected boolean mHasHomeWork = false;
    //自定义View逻辑.BaseAppbarLayout重叠
    protected AppBarLayout mAppBar;
    protected AutoLinearLayout mLinearLayout;
    protected CollapsingToolbarLayout mCollapsingBar;
    protected RelativeLayout mTopBarLayout;
    protected ImageView mIvBack;
    protected TextView mTopbarTitle;
    protected ImageView mIvShareIcon;
    protected View mlayoutReplayContent;
    protected TextView mBtnAddDiscuss;
    protected EditText mEtEditText;
    private View mLayoutVoicebottom;
    private TextView mTvSend;
    private View mLayoutVoiceTime;
    private ImageView mVoiceSize;
    private TextView mTvVoiceText;
    private TextView mTvTime;
    protected TextView mTvExchange;
    protected View mBottomView;
    protected View mNoMoreView;
    //自定义首选样式Layout为Listview都有的Layout
    protected View mLayoutTitle;
    protected ImageView mIvTitleIcon;
    protected View mLayoutGlobalNoData;
    protected ImageView mIvNavCastScreen;

    protected Toolbar mToolBar;

    protected BaseTrainingCampListContract.Presenter mPresenter;
    //产品入口 训练营 showType 0 : 全部; 1: 只看自己; 2: 我的作业
    protected int mShowType = this.SHOWTYPE_ALL;
    public static final int SHOWTYPE_ALL = 0;
    public static final int SHOWTYPE_ONLYME = 1;
    public static final int SHOWTYPE_MYHOMEWORK = 2;

    /**
     * Created in initContentView before initEvent binds it to the send button.
     */
    private FastClickChecker fastClickChecker;

    protected DialogPlus mGuideDialog;

    protected CourseCommentWithReplayRecyclerAdapter mCommentRecyclerAdapter;

    /**
     * Position in the adapter data of the comment being replied to, taken from event.position; it
     * is bounds-checked before each use.
     */
    private int mReplyIndex;
    /**
     * Reply list captured by deleteReply, so that refreshDeleteCommentResult removes from the same
     * list it checked.
     */
    private List<CampCommentMsgItem> mReplyList;
    /**
     * Current reply target. On send it gets the text; on success it gets the server ids and is
     * appended to the comment's reply list as it is.
     */
    private CampCommentMsgItem mReplyItem;

    /**
     * Runs the delayed list reload in onEventRefreshEvent; messages go to handleMessage, which
     * handles none.
     */
    protected Handler mHandler;

    //语音录制动画
    private Mp3VoiceRecorder mVoiceRecorder;
    /**
     * Screen-dim wake lock created in initEvent and tagged with TAG.
     */
    private PowerManager.WakeLock mWakeLock;

    // 用于麦克风图片的动画切换
    private Handler micImageHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Clamps the level to 0..5 to index the six drawables: what = 9 shows the sixth image,
            // what = -2 the first.
            int level = msg.what >= 0 ? msg.what : 0;
            level = level <= 5 ? level : 5;
            if (mVoiceSize != null) {
                int[] imgResourceIds = {R.drawable.sobot_recording_volum1, R.drawable.sobot_recording_volum2,
                        R.drawable.sobot_recording_volum3, R.drawable.sobot_recording_volum4,
                        R.drawable.sobot_recording_volum5, R.drawable.sobot_recording_volum6};
                mVoiceSize.setImageResource(imgResourceIds[level]);
            }
        }
    };

    //由子view自己填充的内容
    public static final String PARAM_PRODUCT_ID = "param_product_id";
    public static final String PARAM_CAMP_ID = "param_camp_id";
    private String uploadFilePath = "<upload_file_path>";
    private String uploadObject = "camplistcommon.mp3";
    public static final String PARAM_COMMENT_ID = "param_comment_id";
    public static final String PARAM_STAGE_ID = "param_stege_id";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_basetrainingcamplist;
    }

    @Override
    protected void setContentViewBefore() {
        // Created before the content view so that presenter callbacks always find it.
        mPresenter = new BaseTrainingCampListPresenter(this);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // Superclass setup runs first; then the handler and the click checker are created before
        // initEvent, which needs the checker for the send button.
        super.initContentView(savedInstanceState);
        mHandler = new Handler(new WeakReference<Handler.Callback>(this).get());
        fastClickChecker = new FastClickChecker();

        // initView must run before initEvent, since the listeners are attached to the views it
        // looks up.
        initView();
        initEvent();
    }

    /**
     * Called by onRefresh next to queryListData, so header and list reload together on page 1.
     */
    protected abstract void queryHeaderData();

    /**
     * Sets the plain top bar: the app bar is fixed collapsed, the bar is white and the title that
     * initView hid becomes visible.
     */
    protected void initDefaultListTopView() {
        lockAppBarClosed();
        mTopBarLayout.setBackgroundColor(getResources().getColor(R.color.white));
        mTopbarTitle.setVisibility(View.VISIBLE);
        mIvBack.setImageResource(R.drawable.title_back);
    }

    /**
     * Defaults to the comment list query; subclasses may override it to load other data on
     * refresh.
     */
    protected void queryListData() {
        getCommentList();
    }

    private void initView() {
        mAppBar = (AppBarLayout) findViewById(R.id.layout_detail_appbar);
        mCollapsingBar = (CollapsingToolbarLayout) findViewById(R.id.layout_collapsingtoolbar);
        mLinearLayout = (AutoLinearLayout) findViewById(R.id.topbar_linearlayout);
        ViewCompat.setElevation(mAppBar, 1.0f);
        mToolBar = (Toolbar) findViewById(R.id.layout_toolbar);

        mTopBarLayout = (RelativeLayout) findViewById(R.id.layout_topbar);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTopbarTitle = (TextView) findViewById(R.id.bar_title_detais_pro_detail);
        mTopbarTitle.setText(getTitleName());
        // Hidden at first; initDefaultListTopView or a subclass makes it visible.
        mTopbarTitle.setVisibility(View.INVISIBLE);
        mIvShareIcon = (ImageView) findViewById(R.id.view_share_pro_detail);
        mIvShareIcon.setVisibility(View.INVISIBLE);
        mlayoutReplayContent = findViewById(R.id.layout_replay_content);
        mBtnAddDiscuss = (TextView) findViewById(R.id.btn_add_discuss);
        mTvExchange = (TextView) findViewById(R.id.tv_exchage);
        mEtEditText = (EditText) findViewById(R.id.et_editview);
        mLayoutVoicebottom = findViewById(R.id.voicebottom);
        mTvSend = (TextView) findViewById(R.id.comment_send_tv);
        mLayoutVoiceTime = findViewById(R.id.comment_voice_time_layout);
        mVoiceSize = (ImageView) findViewById(R.id.voice_size);
        mTvVoiceText = (TextView) findViewById(R.id.voice_text);
        mTvTime = (TextView) findViewById(R.id.comment_voice_time_tv);

        mBottomView = findViewById(R.id.vbottom);

        mLayoutTitle = findViewById(R.id.layout_title);
        mIvTitleIcon = (ImageView) findViewById(R.id.iv_title_icon);

        mLayoutGlobalNoData = findViewById(R.id.layout_global_no_data);
        mIvNavCastScreen = (ImageView) findViewById(R.id.ivNavCastScreen);
    }

    @Override
    protected BaseMultiItemQuickAdapter getAdapter() {
        // Created once with mContentType and mShowType as they stand on the first call; later
        // changes to those fields do not reach the adapter.
        if (mCommentRecyclerAdapter == null) {
            mCommentRecyclerAdapter = new CourseCommentWithReplayRecyclerAdapter(mContentType, mShowType);
            mCommentRecyclerAdapter.setOnLoadMoreListener(this);
        }
        return mCommentRecyclerAdapter;
    }

    @SuppressLint("InvalidWakeLockTag")
    private void initEvent() {
        //滑动或者点击首先隐藏键盘
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, TAG);
        // The recorder reports its level through micImageHandler, which updates mVoiceSize.
        mVoiceRecorder = new Mp3VoiceRecorder(micImageHandler);

        RelativeLayout layoutRootView = (RelativeLayout) findViewById(R.id.layout_root_view);
        // On touch-down anywhere in the root, collapses an empty reply bar and hides the keyboard.
        // The event is consumed only when a focused window was found and the keyboard hide call
        // returned true.
        layoutRootView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideAndshowEdit();
                    InputMethodManager methodManager2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null)
                        return methodManager2.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return false;
            }
        });
        if (getRecyclerView() != null) {
            getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The list also reacts to MOVE, so scrolling dismisses the keyboard as well.
                    if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                        hideAndshowEdit();
                        InputMethodManager methodManager2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null)
                            return methodManager2.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    return false;
                }
            });
        }

        mEtEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed text decides the send colour: green when there is any content, grey when
                // empty or blank.
                String content = mEtEditText.getText().toString().trim();
                int commentLength = content.length();
                if (commentLength > 0) {
                    mTvSend.setTextColor(Color.parseColor("#82ce6a"));
                } else {
                    mTvSend.setTextColor(Color.parseColor("#afafaf"));
                }
                // 输入的字符数大于1000 或者 当前输入字符和上次输入字符差大于20,则给出超出后的提示
                // 用户刚进入输入框或者输入的字符和上次输入的字符数的差值小于20,不做提示逻辑
                if (Math.abs(mLastCommentLength - commentLength) > 20) {
                    checkEditTextLength(content);
                }
                // Updated after the check, so the next change is compared with this one.
                mLastCommentLength = commentLength;

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        mEtEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles the IME send action or an Enter key-down, and returns true for every
                // such case so the editor does nothing more.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    String commentText = mEtEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(commentText)) {
                        return true;
                    }

                    // Over-long text shows the toast and is not sent.
                    if (checkEditTextLength(commentText)) {
                        return true;
                    }

                    // Logged-out users are routed to phone login with 1; the send button uses 7.
                    if (!LoginController.isLogined()) {
                        KsRouterHelper.loginByPhone(1);
                        return true;
                    }

                    // Disabled here; doCommendReplayText enables it again on every path.
                    mTvSend.setEnabled(false);
                    // The untrimmed text is sent, while the empty and length checks used the
                    // trimmed text.
                    doCommendReplayText(mEtEditText.getText().toString());
                    return true;
                }
                return false;
            }
        });

        fastClickChecker.setView(mTvSend);
        mTvSend.setOnClickListener(v -> {
            // Clicks that come too close together on the send button are ignored.
            if (fastClickChecker.isFastClick(mTvSend)) {
                return;
            }

            if (TextUtils.isEmpty(mEtEditText.getText().toString().trim())) {
                return;
            }

            //检查字符输入是否超长度(1000)
            if (checkEditTextLength(mEtEditText.getText().toString().trim())) {
                return;
            }

            if (!LoginController.isLogined()) {
                KsRouterHelper.loginByPhone(7);
                return;
            }

            mTvSend.setEnabled(false);
            doCommendReplayText(mEtEditText.getText().toString());
        });
    }

    @Override
    public void onRefresh() {
        // Offline: stops the refresh indicator and leaves the page and the list unchanged.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            endFreshingView();
            return;
        }
        // Page is reset before both queries so the list response is treated as page 1.
        mPageNo = 1;
        queryHeaderData();
        queryListData();
    }

    protected abstract void inflateListRecycleViewHeader();

    //添加评论回复
    protected void doCommendReplayText(String mEditReplyStr) {
        // Offline: the button is enabled again and the text stays in the box.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            mTvSend.setEnabled(true);

            return;
        }

        //保护策略
        mTvSend.setEnabled(true);
        // With no reply target (no CampCommentReplayEvent yet), the text is dropped silently and
        // the box is not cleared.
        if (mReplyItem == null) {
            return;
        }

        // This same object is later appended to the comment's reply list in
        // refreshAddCommentResult.
        mReplyItem.comment = mEditReplyStr;
        mPresenter.addCampCommentReplay(this, mReplyItem);
    }

    /**
     * Always clears the input first. The early returns for empty data or a bad index skip
     * setNormalInputLayout, so the reply bar stays open in those cases.
     */
    public void refreshAddCommentResult(CommentAddnfo commentAddnfo) {
        mEtEditText.setText("");
        if (commentAddnfo != null) {
            ToastUtil.showMessage("回复成功");
            List<CampCommentItemData> commentItemList = mCommentRecyclerAdapter.getData();
            if (commentItemList == null || commentItemList.isEmpty()) {
                return;
            }

            // mReplyIndex comes from the reply event and may no longer fit the list after a
            // refresh.
            if (this.mReplyIndex < 0) {
                return;
            }

            if (this.mReplyIndex >= commentItemList.size()) {
                return;
            }

            CampCommentItemData commentItemData = commentItemList.get(mReplyIndex);

            MasterUser masterUser = LoginController.getMasterUser();
            if (masterUser != null) {
                // Puts the current user's gift image URL on the replied-to comment item.
                commentItemData.gifthatsurl = masterUser.getGiftImgUrl();
            }

            List<CampCommentMsgItem> replyList = commentItemData.replyList;

            CommentAddnfo.Reply replyNetBean = commentAddnfo.reply;
            if (replyNetBean != null) {
                // Copies the server ids and names onto mReplyItem; delStatus 1 maps to isDelete =
                // true.
                mReplyItem.replyId = replyNetBean.replyId;
                mReplyItem.isDelete = replyNetBean.delStatus == 1;
                mReplyItem.originUserType = replyNetBean.originUserType;
                mReplyItem.replyUserType = replyNetBean.replyUserType;
                mReplyItem.originNickname = replyNetBean.originNickname;
                mReplyItem.replyNickname = replyNetBean.replyNickname;
            }

            // A null or empty reply list is replaced by a new one-item list; otherwise the reply
            // is appended.
            if (replyList == null || replyList.isEmpty()) {
                List<CampCommentMsgItem> replyItems = new ArrayList<>();
                replyItems.add(mReplyItem);
                commentItemData.replyList = replyItems;
            }else{
                replyList.add(mReplyItem);
            }

            // Redraws the whole list, since only the nested reply list changed.
            mCommentRecyclerAdapter.notifyDataSetChanged();
        } else {
            ToastUtil.showMessage("回复失败");
        }
        // Reached on failure and on a complete success: hides the reply bar and the keyboard and
        // restores the default hint.
        setNormalInputLayout(true);
    }

    /**
     * 校验评论输入回复的内容是否超过1000字符,超过1000给出提示
     * @param replayContent 字符串内容
     * @return true 超过长度; false: 未超过长度,或字符串为null
     */
    private boolean checkEditTextLength(String replayContent) {
        // A null string counts as within the limit.
        if (replayContent == null) {
            return false;
        }
        // Exactly 1000 characters is accepted. At 1005 characters the hint reports 5.
        if (replayContent.length() > MAX_REPLAY_CONTENT_LENGTH) {
            // 输入字符的超出的长度给出提示
            int overChars = replayContent.length() - MAX_REPLAY_CONTENT_LENGTH > 0 ?
                    (replayContent.length() - MAX_REPLAY_CONTENT_LENGTH) : 1;
            Toast toast = Toast.makeText(this,
                    getString(R.string.max_replay_string_length_hint,
                            MAX_REPLAY_CONTENT_LENGTH, overChars),
                    Toast.LENGTH_LONG);
            // Shown near the top, 360 px down, so the keyboard does not cover it.
            toast.setGravity(Gravity.TOP, 0, 360);
            toast.show();
            return true;
        }
        return false;
    }

    /**
     * Restores the default input margins of 10/8/60/8 dp and the default hint, and drops focus.
     * The text is not cleared here; isSetEmpty also hides the reply bar and the keyboard.
     */
    protected void setNormalInputLayout(boolean isSetEmpty) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(ScreenUtil.dp2px(10), ScreenUtil.dp2px(8), ScreenUtil.dp2px(60), ScreenUtil.dp2px(8));
        mEtEditText.setLayoutParams(layoutParams);
        mEtEditText.setHint("写留言");
        mEtEditText.clearFocus();

        if (isSetEmpty) {
            mlayoutReplayContent.setVisibility(View.GONE);
            ScreenUtil.hideKeyboard(this);
        }
    }

    //处理item reply事件
    @Subscribe
    public void onEventReplyEvent(CampCommentReplayEvent event) {
        // Without a logged-in user the event is ignored and the previous reply target stays.
        MasterUser masterUser = LoginController.getMasterUser();

        if (masterUser == null) {
            return;
        }
        // Replaced even when the event carries null, so a null item clears any earlier target.
        mReplyItem = null;
        mReplyItem = event.replyItem;
        if (mReplyItem == null) {
            return;
        }

        mReplyIndex = event.position;

        // Long.parseLong throws NumberFormatException if the stored user id is not numeric.
        long userId = Long.parseLong(masterUser.getUserid());
        // A reply flagged isDelete whose replyUserId matches the current user opens the delete
        // dialog; every other reply opens the reply input.
        if (mReplyItem.isDelete && userId == mReplyItem.replyUserId) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", "回复");
            showDelelteDialog();
        } else {
            mlayoutReplayContent.setVisibility(View.VISIBLE);
            // Records the add analytics when the reply bar opens, not when the reply is sent.
            setPointData(true);
            setRelyLayout(mReplyItem.originNickname);
        }
    }


    /**
     * Sends analytics for the content type, add or delete. Type 3 records only for SHOWTYPE_ALL
     * and SHOWTYPE_MYHOMEWORK, and unknown types record nothing. The delete branches read
     * mReplyItem, which must be non-null.
     */
    private void setPointData(boolean isAdd) {

        switch (mContentType) {
            case 1:
                //讨论
                if (isAdd) {
                    AnalysisBehaviorPointRecoder.discuss_common_event("comment", mProductId, String.valueOf(mCampId));
                } else {
                    AnalysisBehaviorPointRecoder.discuss_delete_comment(mProductId, String.valueOf(mReplyItem.commentId), String.valueOf(mCampId), String.valueOf(mReplyItem.replyId));
                }
                break;
            case 2:
                //打卡
                if (isAdd) {
                    AnalysisBehaviorPointRecoder.clockin_push_common_event("comment", mProductId, String.valueOf(mCampId));
                } else {
                    AnalysisBehaviorPointRecoder.clockin_push_delete_comment(mProductId, String.valueOf(mContentId),
                            String.valueOf(mReplyItem.commentId), String.valueOf(mCampId), String.valueOf(mReplyItem.replyId));
                }
                break;
            case 3:
                //课程
                if (mShowType == SHOWTYPE_ALL) {
                    if (isAdd) {
                        AnalysisBehaviorPointRecoder.course_commen_event("comment", mProductId, String.valueOf(mContentId), String.valueOf(mCampId));
                    } else {
                        AnalysisBehaviorPointRecoder.course_delete_comment(mProductId, String.valueOf(mContentId),
                                String.valueOf(mReplyItem.commentId), String.valueOf(mCampId), String.valueOf(mReplyItem.replyId));
                    }
                } else if (mShowType == SHOWTYPE_MYHOMEWORK) {
                    //作业
                    if (isAdd) {
                        AnalysisBehaviorPointRecoder.homework_common_event("comment", mProductId, String.valueOf(mContentId), String.valueOf(mCampId));
                    } else {
                        AnalysisBehaviorPointRecoder.homework_delete_comment("comment", mProductId, String.valueOf(mContentId), String.valueOf(mCampId), String.valueOf(mReplyItem.replyId));
                    }
                }
                break;
            case 4:
                //打卡历史
                if (isAdd) {
                    AnalysisBehaviorPointRecoder.clockin_history_common_event("comment", mProductId, String.valueOf(mCampId));
                } else {
                    AnalysisBehaviorPointRecoder.clockin_history_delete_comment("comment", mProductId,
                            String.valueOf(mReplyItem.commentId), String.valueOf(mCampId), String.valueOf(mReplyItem.replyId));
                }

                break;
        }
    }

    //提交成功后刷新列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefreshEvent(final CommitSuccessEvent event) {
        // Waits one second and then reloads only the list from page 1; the header is not queried
        // again. Content type 3 also shows the notification permission dialog.
        if (event != null) {
            mHandler.postDelayed(() -> {
                mPageNo = 1;
                getCommentList();
            }, 1000);
            if (event.contentType == 3) {
                DialogFactory.showNotificationPermissionDialog(getContext());
            }
        }
        // The guide dialog is dismissed whether or not an event was passed.
        if (null != mGuideDialog && mGuideDialog.isShowing()) {
            mGuideDialog.dismiss();
        }
    }

    //显示回复lay,当前选择评论
    protected void setRelyLayout(String user) {
        // Shows the reply bar, hides the add button and sets the hint. An empty name gives the
        // generic hint, otherwise "回复" + name + ":". Focus and the keyboard follow.
        mlayoutReplayContent.setVisibility(View.VISIBLE);
        mBtnAddDiscuss.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(ScreenUtil.dp2px(10), ScreenUtil.dp2px(8), ScreenUtil.dp2px(60), ScreenUtil.dp2px(8));
        mEtEditText.setLayoutParams(layoutParams);
        if (TextUtils.isEmpty(user)) {
            mEtEditText.setHint("回复留言:");
        } else {
            mEtEditText.setHint("回复" + user + ":");
        }
        mEtEditText.requestFocus();
        ScreenUtil.showKeyboard(this);
    }

    /**
     * Builds a new cancelable bottom dialog on each call; the keyboard is hidden first so it does
     * not cover the dialog.
     */
    private void showDelelteDialog() {
        if (mReplyItem == null) {
            return;
        }

        mEtEditText.clearFocus();
        ScreenUtil.hideKeyboard(BaseTrainingCampListActivity.this);

        ViewHolder holder = new ViewHolder(R.layout.comment_reply_delete_dialog);
        DialogPlus dialog = DialogPlus.newDialog(getContext())
                .setContentHolder(holder)
                .setGravity(Gravity.BOTTOM)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        View delTv = dialog.findViewById(R.id.comment_reply_delete_del_tv);
        View closeTv = dialog.findViewById(R.id.comment_reply_delete_close_tv);
        // Delete dismisses first and then, if online, records the delete analytics before the
        // request. Offline it does nothing more and shows no message.
        delTv.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (!CommonBaseUtils.isNetworkAvailable()) {
                return;
            }
            setPointData(false);

            deleteReply();
        });
        closeTv.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    protected void deleteReply() {
        // Finds the comment at mReplyIndex and takes the entry at mReplyItem.index in its reply
        // list. The ids sent come from that list entry: index 2 in a list of three is the third
        // reply. Any out-of-range step ends without a request.
        if (mReplyIndex < 0) {
            return;
        }
        List<CampCommentItemData> commentItemList = mCommentRecyclerAdapter.getData();
        if (commentItemList == null || mReplyIndex >= commentItemList.size()) {
            return;
        }
        CampCommentItemData campCommentItemData = commentItemList.get(mReplyIndex);
        // Stored for refreshDeleteCommentResult, which removes the entry from this same list.
        mReplyList = campCommentItemData.replyList;
        if (mReplyList == null || mReplyList.isEmpty()) {
            return;
        }

        if (mReplyList.size() <= mReplyItem.index) {
            return;
        }

        CampCommentMsgItem replyItem = mReplyList.get(mReplyItem.index);
        if (replyItem == null) {
            return;
        }

        mPresenter.deleteCampCommentReply(this, replyItem.commentId, replyItem.replyId);
    }

    @Override
    public void refreshDeleteCommentResult(PublicUseBean publicUseBean) {
        // Clears the input box after a delete, whatever the result.
        mEtEditText.setText("");
        // Only errcode 0 counts as success; a null bean or any other code shows the failure tip.
        if (publicUseBean != null && publicUseBean.errcode == 0) {
            ToastUtil.tipDelSucess();
            // Removes by the same index, guarded in case the list shrank while the request was
            // running.
            if (mReplyList != null && !mReplyList.isEmpty() && mReplyItem.index < mReplyList.size()) {
                mReplyList.remove(mReplyItem.index);
            }
            mCommentRecyclerAdapter.notifyDataSetChanged();
        } else {
            ToastUtil.tipDelFail();
        }
    }

    public String getProductId() {
        return mProductId;
    }

    /**
     * Closes the reply bar only when the box is empty, so a draft keeps the bar open; the keyboard
     * is always hidden.
     */
    protected void hideAndshowEdit() {
        if (TextUtils.isEmpty(mEtEditText.getText().toString().trim())) {
            mlayoutReplayContent.setVisibility(View.GONE);
        }
        ScreenUtil.hideKeyboard(this);
    }

    //语音输入模式
    private void showVoiceState() {
        // Voice mode hides the text box and send button, shows the voice panel and turns the
        // toggle into the keyboard icon.
        bVoiceState = true;
        mEtEditText.clearFocus();
        ScreenUtil.hideKeyboard(this);

        mTvSend.setVisibility(View.GONE);
        mEtEditText.setVisibility(View.GONE);
        mLayoutVoicebottom.setVisibility(View.VISIBLE);
        mTvExchange.setBackgroundResource(R.drawable.comment_tokey);
    }

    /**
     * Returns to text mode. isShowKeyboard decides between focusing the box with the keyboard
     * shown and dropping focus with it hidden.
     */
    private void showEditState(boolean isShowKeyboard) {
        bVoiceState = false;

        mTvSend.setVisibility(View.VISIBLE);
        mTvSend.setEnabled(true);
        mEtEditText.setVisibility(View.VISIBLE);
        mLayoutVoicebottom.setVisibility(View.GONE);
        mTvExchange.setBackgroundResource(R.drawable.comment_tovoice);
        if (isShowKeyboard) {
            mEtEditText.requestFocus();
            ScreenUtil.showKeyboard(this);
        } else {
            mEtEditText.clearFocus();
            ScreenUtil.hideKeyboard(this);
        }
    }

    //加载更多
    @Override
    public void onLoadMore() {
        Log.d(TAG, "onLoadMore: ");
        // Skipped offline or when the last page said there is no more; the page counter is not
        // changed.
        if (!CommonBaseUtils.isNetworkAvailable() || !bCanloadMore) {
            endFreshingView();
            return;
        }
        // Raised before the request; onResponseError takes it back down if the request fails.
        mPageNo++;
        getCommentList();
    }


    /**
     * 请求评论列表(训练营，课程，作业）
     */
    public void getCommentList() {
        // Uses a separate local so type 4 can be requested as type 2 without changing
        // mContentType.
        int requestContentType = this.mContentType;
        //打卡历史按打卡类型请求
        if (this.mContentType == 4) {
            // Type 4 (clock-in history) is requested with the clock-in type. The field itself
            // stays 4, so analytics keep the clock-in history branch.
            requestContentType = 2;
        }
        mPresenter.queryCommentList(this, mPageNo, mContentId, requestContentType, mShowType,
                TextUtils.isEmpty(mCommentId) ? 0 : Integer.parseInt(mCommentId), mCampId > 0 ? String.valueOf(mCampId) : null, mStageId > 0 ? String.valueOf(mStageId) : null);
    }



    @Override
    public void onResponseError() {
        // On page 1, shows a network-error view whose retry runs onRefresh. It then rolls the page
        // back, for example 3 to 2, and keeps it at 1 if already 1.
        endFreshingView();
        if (mPageNo == 1) {
            adapterNetworkError(v -> onRefresh());
        }

        if (mPageNo > 1) {
            mPageNo--;
        } else {
            mPageNo = 1;
        }
        List<CampCommentItemData> commentItemList = mCommentRecyclerAdapter.getData();
        // If nothing is loaded yet, shows a title with count 0 and the placeholder, both under the
        // same type 3 rules as a normal response.
        if (commentItemList == null || commentItemList.size() == 0) {
            ArrayList<CampCommentItemData> dataSource = new ArrayList<>();

            addItemCommonTitle(dataSource, 0);
            addEmptyDataView(dataSource);

            mCommentRecyclerAdapter.setNewData(dataSource);
        }
    }

    @Override
    public void expandAppBar() {
        // Animated expand, used by the AppBarManager scroll helper.
        mAppBar.setExpanded(true, true);
    }

    @Override
    public void collapseAppBar() {
        mAppBar.setExpanded(false, true);
    }

    protected abstract String getTitleName();

    @Override
    public void refreshCommentListData(CampCommonListBean commonListBean) {
        // The parsed bean that parseServerResponse returns is not used here.
        parseServerResponse(commonListBean);
    }

    //首次进来包含当前信息,否则只有count信息
    private CampCommonListBean parseServerResponse(CampCommonListBean commonListBean) {
        // A null bean, null result or non-zero errcode only stops the refresh indicator; the list
        // and the page counter stay as they are.
        if (commonListBean == null || commonListBean.result == null || commonListBean.errcode != 0) {
            endFreshingView();
            return commonListBean;
        }

        CampCommonListBean.PageInfo pageinfo = commonListBean.result.getPageinfo();
        CampCommentItemData currentInfo = commonListBean.result.getCurrentInfo();

        if (pageinfo != null) {
            // The server's page number replaces the local one, so later checks for page 1 follow
            // the server.
            mPageNo = pageinfo.getPage_no();
            mPageSize = pageinfo.getPage_size();
            int totalCount = pageinfo.getTotal_count();
            List<CampCommentItemData> campCommentItemDatas = pageinfo.getList();
            List<CampCommentItemData> dataSource = new ArrayList<>();

            // Page 1 clears the adapter data in place and resets bCanloadMore, which lets
            // addItemCurrentTitle add the current-item rows.
            if (mPageNo == 1) {
                mCommentRecyclerAdapter.getData().clear();
                bCanloadMore = false;
            }

            // Header rows are built when the list is empty, or when it holds exactly one row, such
            // as a lone title; that row is cleared first so headers are not doubled.
            if (mCommentRecyclerAdapter.getData() == null || mCommentRecyclerAdapter.getData().size() == 0) {
                addItemCurrentTitle(currentInfo, dataSource);

                addItemCommonTitle(dataSource, totalCount);
            } else if (mCommentRecyclerAdapter.getData() != null && mCommentRecyclerAdapter.getData().size() == 1) {
                mCommentRecyclerAdapter.getData().clear();

                addItemCurrentTitle(currentInfo, dataSource);
                addItemCommonTitle(dataSource, totalCount);

            }

            if (campCommentItemDatas != null && campCommentItemDatas.size() > 0) {
                // Homework without mHasHomeWork drops the server rows, but still takes the
                // more-pages flag from the server.
                if (mContentType != 3 || mHasHomeWork) {
                    dataSource.addAll(campCommentItemDatas);
                }
                if (pageinfo.isMore()) {
                    bCanloadMore = true;
                } else {
                    bCanloadMore = false;
                }
            } else {
                // An empty page ends paging; addEmptyDataView adds the placeholder only on page 1.
                bCanloadMore = false;
                // 如果是作业类型,且不具有作业,则不需要空数据提示
                addEmptyDataView(dataSource);
            }

            // The new rows are appended through the base class; when no more pages remain, the
            // adapter's load-more is marked complete.
            adapterLoadMore(dataSource);
            if (!bCanloadMore) {
                adapterLoadComplete();
            }

            endFreshingView();

            // Lets subclasses show the total count; it does nothing here.
            updateListTotalCount(totalCount);
        }
        return commonListBean;
    }

    /**
     * 添加空数据占位View
     */
    private void addEmptyDataView(List<CampCommentItemData> commentItemDataList) {

        // Placeholder only on the first page and never for homework without mHasHomeWork. Types 2
        // and 4 share the clock-in text, and an unknown type gets a 105 row with no text.
        if (mPageNo != 1) {
            return;
        }

        if (mContentType == 3 && !mHasHomeWork) {
            return;
        }

        CampCommentItemData noData = new CampCommentItemData();
        noData.itemType = 105;
        switch (mContentType) {
            case 1:
                //当期讨论
                noData.nodataText = getString(R.string.trainingcamp_discuss_nodata);
                break;
            case 4:
            case 2:
                //打卡历史。
                noData.nodataText = getString(R.string.trainingcamp_clockin_nodata);
                break;
            case 3:
                //课后作业列表
                noData.nodataText = getString(R.string.trainingcamp_homework_nodata);
                break;
        }
        commentItemDataList.add(noData);
    }

    /**
     * 添加列表标题
     */
    private void addItemCommonTitle(List<CampCommentItemData> dataSource, int totalCount) {
        //作业需要根据mHasHomeWork判断
        if (mContentType == 3 && (!mHasHomeWork || mShowType == SHOWTYPE_MYHOMEWORK)) {
            return;
        }

        CampCommentItemData commonTitle = new CampCommentItemData();
        commonTitle.itemType = 103;
        commonTitle.totalCount = totalCount;
        switch (mContentType) {
            case 1:
                //当期讨论
                commonTitle.itemTitle = getString(R.string.trainingcamp_discuss_count, String.valueOf(totalCount));
                break;
            case 4:
            case 2:
                //打卡历史。
                commonTitle.itemTitle = getString(R.string.trainingcamp_clockin_count, totalCount);
                break;
            case 3:
                //课后作业列表
                commonTitle.itemTitle = getString(R.string.trainingcamp_homework_count, String.valueOf(totalCount));
                break;
        }
        dataSource.add(commonTitle);
    }

    /**
     * 添加当前条目的标题和内容
     */
    private void addItemCurrentTitle(CampCommentItemData currentInfo, List<CampCommentItemData> dataSource) {
        // Page 1 resets bCanloadMore first, so this is skipped only when a later page rebuilds the
        // list while more pages are pending.
        if (bCanloadMore) {
            return;
        }

        // Needs a current item with non-zero campId and contentId. It adds a 101 title row and
        // turns the server object itself into a 102 row with a bottom line.
        if (currentInfo != null && currentInfo.campId != 0 && currentInfo.contentId != 0L) {
            CampCommentItemData currentTitle = new CampCommentItemData();
            currentTitle.itemType = 101;
            switch (mContentType) {
                case 1:
                    //当期讨论
                    currentTitle.itemTitle = getString(R.string.trainingcamp_current_discuss);
                    break;
                case 4:
                case 2:
                    //打卡
                    currentTitle.itemTitle = getString(R.string.trainingcamp_current_clockin_title);
                    break;
                case 3:
                    //作业
                    currentTitle.itemTitle = getString(R.string.trainingcamp_current_homework);
                    break;
            }
            currentInfo.isShowBottomLine = true;
            currentInfo.itemType = 102;
            dataSource.add(currentTitle);
            dataSource.add(currentInfo);
        }
    }

    /**
     * Adds a 103 row with only the count and no title text, skipped while more pages are pending.
     */
    private void setCommonTitleLayoutData(int totalCount, List<CampCommentItemData> dataSource) {
        if (bCanloadMore) {
            return;
        }

        CampCommentItemData commonTitle = new CampCommentItemData();
        commonTitle.itemType = 103;
        commonTitle.totalCount = totalCount;
        dataSource.add(commonTitle);
    }

    @Override
    public void refreshClockinData(AddCommentBean addCommentBean) {
        // A null result does nothing and shows no message.
        if (addCommentBean == null) {
            return;
        }

        //会重新刷新列表UI
        BusProvider.getInstance().post(new CommitSuccessEvent());

        ToastUtil.showMessage("打卡成功");
        // Attaches the title saved by toAddComment and then clears it, so the next result cannot
        // reuse it.
        CampCommentItemData campCommentItemData = addCommentBean.getCampComment();
        campCommentItemData.campTitle = mCampTitle;
        mCampTitle = "";

        // Subclass hook that receives the new clock-in item.
        updateAddCommentSuccessState(campCommentItemData);
    }

    /**
     * Collapses without animation, marks the bar inactive and sets its height to the
     * main_tabbaar_h dimension.
     */
    public void lockAppBarClosed() {
        mAppBar.setExpanded(false, false);
        mAppBar.setActivated(false);
        ((CoordinatorLayout.LayoutParams) mAppBar.getLayoutParams()).height = (int)getResources().getDimension(R.dimen.main_tabbaar_h);

    }

    /**
     * Expands and reactivates the bar; the height set by lockAppBarClosed is not restored here.
     */
    public void unlockAppBarOpen() {
        mAppBar.setExpanded(true, false);
        mAppBar.setActivated(true);
    }

    @Override
    public int getVisibleHeightForRecyclerViewInPx() {
        // Decor view height minus the current app bar height.
        int appBarHeight = mAppBar.getHeight();
        return getWindow().getDecorView().getHeight() - appBarHeight;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On finger-up, snaps the app bar. With a range of 400: y = -150 gives 0.375 and expands;
        // y = -260 gives 0.65 and collapses. A range of 0 gives NaN or Infinity, which always
        // collapses. The touch is always passed on.
        if (event.getAction() == MotionEvent.ACTION_UP && mAppBar != null) {
            float abY = Math.abs(mAppBar.getY());
            float rate = abY / (float) mAppBar.getTotalScrollRange();
            if (rate <= 0.5f) {
                //展开AppBarLayout
                mAppBar.setExpanded(true, true);
            } else {
                //折叠AppBarLayout
                mAppBar.setExpanded(false, true);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    //设置子类处理事件
    protected void updateAddCommentSuccessState(CampCommentItemData campCommentItemData) {

    }

    /**
     * 统计以及展示列表总评论数
     */
    protected void updateListTotalCount(int totalCount) {

    }

    //添加打卡评论
    protected void toAddComment(String campTitle, String campId, String userId) {
        // Shows the loading dialog and keeps campTitle for refreshClockinData; only campTitle and
        // campId reach the presenter.
        showLoadingDialog();
        mCampTitle = campTitle;
        mPresenter.toAddCommentClockin(this, campTitle, campId);
    }

    /**
     * Holds the title between toAddComment and refreshClockinData; set to "" after use.
     */
    private String mCampTitle;

    @Override
    protected void customBack() {
        // Runs the base back handling first, then onBackPressed with its voice stop and
        // canBackPressed check.
        super.customBack();
        onBackPressed();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the keyboard when the activity is no longer visible.
        ScreenUtil.hideKeyboard(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Stops short-voice playback even when canBackPressed refuses to leave.
        if (ShortVoicePlayManager.isPlaying) {
            ShortVoicePlayManager.stopPlayVoice();
        }
        if (canBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Subclasses decide whether back may close the activity.
     */
    protected abstract boolean canBackPressed();

    //刷新 讨论 作业 数量以及head展示item
    public void refreshSignordiscussHeader(SignOrDicussHeaderBean signOrDicussHeaderBean) {

    }

    //刷新讨论 总打卡天数 本期打卡 可以补打卡天数 补打卡Ids
    public void refreshTodayClockInInfo(ClockInHeaderBean clockInTodayInfoBean) {

    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hiddeLoading() {
        dismissLoadingDialog();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets Handler run its own handling; mHandler is used here only for posted
        // runnables.
        return false;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {

    }

    @Override
    protected boolean isFragmentContainer() {
        // Tells the base class this activity does not host fragments.
        return false;
    }

    @Override
    protected int marginBottom(String feature) {
        // Returns -1 for every feature.
        return -1;
    }
}
