/*
 * Shows the comment list for one story and lets the user post text or voice comments, reply to
 * comments and delete their own replies. Intent extras choose the story, a source comment id from
 * a message, or a reply target. StoryOrSpecialCommentPresenter loads pages of 30 and reports back
 * through the StoryOrSpecialCommentView callbacks, which rebuild the adapter's data. The bottom
 * bar switches between a text field and a hold-to-talk panel; a recording is uploaded to OSS and
 * then posted as a voice comment. A send that fails becomes one reused placeholder Comment,
 * reinserted after any pinned comments on each rebuild. mListSize tracks the comment total and is
 * handed back to the caller on exit.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.PowerManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.jude.swipbackhelper.SwipeListener;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.CommentRecyclerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.RecycleViewWithAudioActivity;
import com.ks.kaishustory.bean.Comment;
import com.ks.kaishustory.bean.CommentAddBean;
import com.ks.kaishustory.bean.CommentAddnfo;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.CommentMsgItem;
import com.ks.kaishustory.bean.CommentPageInfo;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.member.UserVip;
import com.ks.kaishustory.event.CommentChangedEvent;
import com.ks.kaishustory.event.CommentDeleteClickEvent;
import com.ks.kaishustory.event.CommentReplyEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.presenter.StoryOrSpecialCommentPresenter;
import com.ks.kaishustory.homepage.presenter.view.StoryOrSpecialCommentView;
import com.ks.kaishustory.homepage.utils.ShortVoiceRecorder;
import com.ks.kaishustory.listener.KeyboardChangeListener;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.storyaudioservice.UIHandler;
import com.ks.kaishustory.utils.AliOssUploadHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.FileUtils;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.StoryUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.permission.PermissionsUtils;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.calvetix.app.libmedia.utils.FastClickChecker;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.yanzhenjie.permission.Action;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 *  故事留言列表
 */
@Route(path = "/ks_home_center/story_or_specail_comment_list")
@NBSInstrumented
public class StoryOrSpecialCommentListActivity extends RecycleViewWithAudioActivity implements View.OnClickListener, CommentRecyclerAdapter.IRemoveClearListener, AudioManager.OnAudioFocusChangeListener, StoryOrSpecialCommentView {

    private static final String DATA = "DATA";
    /**
     * Extra keys shared by the static launchers and onCreate: reply_comment carries a serializable
     * CommentMsgItem to reply to, and show_input is a boolean that opens the keyboard once the
     * first page has loaded.
     */
    private static final String EXTRA_KEY_REPLY_COMMENT = "reply_comment";
    private static final String EXTRA_KEY_SHOW_INPUT = "show_input";//弹出键盘
    private static final String KEY_FROM_PAGE = "from_page";//页面来源

    /**
     * Compared with the result of voiceRecorder.stopRecoding() in handleCommonSendVoice; a result
     * equal to this value is reported as missing permission rather than as a recording that is too
     * short.
     */
    public static final int INVALID_FILE = -1011;
    /**
     * Both fields are overwritten from voiceRecorder in handleCommonSendVoice before each upload,
     * and the upload success callback reads uploadObject to build the URL of the stored file.
     */
    private String uploadFilePath = "<upload_file_path>"; // 上传文件路径
    private String uploadObject = "haha.mp3"; // 上传文件名称
    /**
     * Set in initContentView from the logged-in user and used as the file-name prefix when a
     * recording starts.
     */
    private String mUserId;//当前登陆用户id

    private CommentRecyclerAdapter adapter;
    private View tvexchage;
    private View voicebottom;
    private View voiceicon;
    /**
     * True while the hold-to-talk panel replaces the text field; showVoiceState sets it, and
     * showEditState and hideAndshowEdit clear it.
     */
    boolean bVoiceState = false;
    private TextView mSendTv;
    private ShortVoiceRecorder voiceRecorder;
    private RelativeLayout mTimeLayout;
    private TextView mTimeTv;
    private TextView voice_text;
    private ImageView voice_size;
    private PowerManager.WakeLock wakeLock;
    /**
     * mEndTime is stamped by resetBottomRecordView, and a new press within 1000 ms of it is
     * ignored by PressToSpeakListen.
     */
    private long mStartTime;
    private long mEndTime;
    private EditText editview;
    /**
     * Created in initInputUI after the editor-action listener is registered; that listener reads
     * it only when it fires, by which point the checker exists.
     */
    private FastClickChecker mFastClickChecker = null;

    /**
     * mAudioFocus records whether a focus request was granted, so tryToGetAudioFocus and
     * giveUpAudioFocus each call AudioManager only when the state actually changes.
     */
    private static final int AUDIO_NO_FOCUS_NO_DUCK = 0;
    private static final int AUDIO_NO_FOCUS_CAN_DUCK = 1;
    private static final int AUDIO_FOCUSED = 2;
    private int mAudioFocus = AUDIO_NO_FOCUS_NO_DUCK;
    private KeyboardChangeListener mKeyboardChangeListener;
    /**
     * Non-empty only when the screen is opened from a message; it makes isFromMsg true and is
     * cleared in removed() once that source comment is deleted.
     */
    private String mStoryCommentId;//留言id
    private StoryBean mStoryBean;//故事信息
    private StoryOrSpecialCommentPresenter mPresenter;
    private View mHeadlayout;//故事信息
    private View vbottom;//底部
    /**
     * True from the moment a reply target is chosen until the text is sent; doCommendText sends to
     * replyComment instead of posting a new comment while it is set.
     */
    private boolean isReplyType;//当前是否为回复留言
    private CommentMsgItem mReplyItem;//当前回复留言
    /**
     * True when the reply target has no originnickname; used only to pick the type label in
     * getReplyPointJson.
     */
    private boolean isPonitPinglunType;//点的是评论,非回复

    /**
     * Position of the parent comment within adapter.getAllData(), taken from the reply item's
     * commentIndex; onReplyCommentSuccess and deleteReply index the data with it.
     */
    private int replyIndex;//回复item的index
    /**
     * needShowInputMethods and mCommentMsgItem are one-shot requests handled after the first
     * successful page load; onRefresh and changeStory clear both so a reload does not reopen the
     * keyboard.
     */
    private boolean needShowInputMethods = false;//是否开启软键盘
    private CommentMsgItem mCommentMsgItem = null;//是否需要打来键盘
    private boolean isSpecialComment;//是否是专属故事故事
    private String mFromPage;//页面来源
    private SimpleDraweeView seed_icon;
    private TextView seed_name;
    private TextView seed_name_sub;

    //用于显示评论数
    private TextView tv_commentcount;
    private TextView tv_comment;
    private boolean isFromMsg;//是否从消息点进来的
    private String mStoryName;//故事名称
    private ImageView mIvHeadRightPlay;//播放按钮
    /**
     * Page counter starting at 1: reFreshList resets it, onLoadMore increments it before
     * requesting, and a failed load-more decrements it again.
     */
    protected int page = 0;
    /**
     * Records whether the no-more footer is in its empty form, so the first-page callback restores
     * the normal text only after an empty result.
     */
    private boolean isSetEmpty;
    /**
     * When the list starts with a message-source comment, its id is kept here so getNewCommentList
     * can drop the server's copy of it from each page.
     */
    private boolean isHavaCurrentMsg;//是否有当前评论
    private int mCurrentCommentId;
    /**
     * The single placeholder for an unsent comment; updateFaildItemUI reuses it, and changeStory
     * and onDestroy drop it.
     */
    private Comment mFaildComment;//上次失败item
    /**
     * Total comment count: taken from the first page's total_count, raised by each successful
     * send, lowered by each deletion, and returned as comment_back_count.
     */
    private int mListSize;//留言数量
    private SimpleDraweeView simple_icon_drawwview;
    private TextView tv_empty;
    private View view_no_more;
    /**
     * Passed to ShortVoiceRecorder, which posts volume levels to it as msg.what while recording.
     */
    private UIHandler micImageHandler = new CommentHandler(this);

    /**
     * Turns a volume level in msg.what into one of six volume images, clamped to 0..5: a level of
     * 8 shows the sixth image and a level of -2 the first. The activity comes from getRef(), and
     * nothing is drawn when that returns null or the image view is not yet bound.
     */
    private static class CommentHandler extends UIHandler<StoryOrSpecialCommentListActivity> {

        public CommentHandler(StoryOrSpecialCommentListActivity baseActivity) {
            super(baseActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int[] res = {R.drawable.sobot_recording_volum1,
                    R.drawable.sobot_recording_volum2,
                    R.drawable.sobot_recording_volum3,
                    R.drawable.sobot_recording_volum4,
                    R.drawable.sobot_recording_volum5,
                    R.drawable.sobot_recording_volum6};
            int index = msg.what;
            if (msg.what < 0) index = 0;
            if (msg.what > 5) index = 5;
            StoryOrSpecialCommentListActivity activity = getRef();
            if(activity != null) {
                if (activity.voice_size != null) {
                    activity.voice_size.setImageResource(res[index]);
                }
            }
        }
    }

    //展示留言列表界面
    public static void showWithReplyComment(Context context, CommentMsgItem replyComment) {
        // Without a login this only starts phone login and opens nothing; with a login it passes
        // just the reply target, so onCreate falls back to the currently playing story for story
        // data.
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(1);
            return;
        }
        Intent intent = new Intent(context, StoryOrSpecialCommentListActivity.class);
        intent.putExtra(EXTRA_KEY_REPLY_COMMENT, replyComment);
        context.startActivity(intent);
    }

    public static void showStoryComments(Context context, StoryBean storyBean) {
        // Opens the list for the given story only when the user is logged in; otherwise phone
        // login starts and the story is not remembered.
        if(!LoginController.isLogined()){
            KsRouterHelper.loginByPhone(1);
        }else {
            Intent intent = new Intent(context, StoryOrSpecialCommentListActivity.class);
            intent.putExtra("story_data", (Parcelable) storyBean);
            context.startActivity(intent);
        }
    }

    public static void showStoryCommentsWithComment(Context context, StoryBean storyBean) {
        // A null story falls back to the playing story, and show_input makes the keyboard open
        // once the first page arrives.
        if(!LoginController.isLogined()){
            KsRouterHelper.loginByPhone(1);
        }else {
            StoryBean data = storyBean == null ? PlayingControlHelper.getPlayingStory() : storyBean;
            Intent intent = new Intent(context, StoryOrSpecialCommentListActivity.class);
            intent.putExtra("story_data", (Parcelable) data);
            intent.putExtra(EXTRA_KEY_SHOW_INPUT, true);
            context.startActivity(intent);
        }

    }

    public NBSTraceUnit _nbs_trace;

    /**
     * Reads every extra and creates the presenter before super.onCreate; initContentView uses
     * mStoryCommentId and mStoryBean, and reFreshList uses mPresenter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        mStoryCommentId = getIntent().getStringExtra("comment_id");//留言id
        mStoryBean = getIntent().getParcelableExtra("story_data");//故事信息
        needShowInputMethods = getIntent().getBooleanExtra(EXTRA_KEY_SHOW_INPUT, false);//可弹出键盘
        mCommentMsgItem = (CommentMsgItem) getIntent().getSerializableExtra(EXTRA_KEY_REPLY_COMMENT);//需要回复的item
        mFromPage = getIntent().getStringExtra(KEY_FROM_PAGE);//页面来源
        // isSpecialComment comes only from a story passed in the intent; when the playing story is
        // used instead, it stays false.
        if (mStoryBean != null) {
            isSpecialComment = mStoryBean.isSpecial();
        } else {
            mStoryBean = PlayingControlHelper.getPlayingStory();
        }
        mPresenter = new StoryOrSpecialCommentPresenter(this, this);//presenter
        // Resize mode keeps the bottom input bar above the keyboard, and the keyboard starts
        // hidden; onPause sets the same mode again.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);

        //滑动关闭当前页面的回调
        SwipeBackHelper.getCurrentPage(this).addListener(new SwipeListener() {
            @Override
            public void onScrollToClose() {

            }

            // Any swipe-back movement cancels an active recording: it resets the hold-to-talk
            // hint, hides the timer, stops the countdown, releases audio focus and the wake lock,
            // and discards the recorded file.
            @Override
            public void onScroll(float permillage, int beforeTopMargin) {
                voice_text.setText("按住说话");
                voiceicon.setPressed(false);
                mTimeLayout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mTimeLayout, View.GONE);
                destoryDownTimer();
                giveUpAudioFocus();
                if (wakeLock.isHeld()) wakeLock.release();
                voiceRecorder.discardRecording();
            }

            @Override
            public void onEdgeTouch() {
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Sends the current comment count back as the result before the base back handling runs;
     * unlike onBackPressed it does not add the story id.
     */
    @Override
    protected void customBack() {
        Intent intent = new Intent();
        intent.putExtra("comment_back_count", mListSize);//返回留言数量
        setResult(RESULT_OK, intent);
        super.customBack();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // vbottom is the bottom input bar whose height showInputMethodsWithScrollCommentPosition
        // measures when it scrolls a reply target into view.
        vbottom = findViewById(R.id.vbottom);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        // A non-empty comment id means the screen was opened from a message.
        if (TextUtils.isEmpty(mStoryCommentId)) {
            isFromMsg = false;//没有留言id,则不是从消息跳转过来的
        } else {
            isFromMsg = true;
        }
        if (!isFromMsg) {
            // With neither a comment id nor a story there is nothing to load, so the activity
            // closes before any view is set up.
            if (mStoryBean == null) {//没有留言id和故事信息
                finish();
                return;
            }
            mStoryName = mStoryBean.getStoryname();//故事名称
        }
        AnalysisBehaviorPointRecoder.story_comment_comment_ready(getShowPointJson());
        mUserId = LoginController.getMasterUserId();
        // Views are bound before reFreshList starts the load, so the presenter callbacks find
        // editview, the adapter and the empty views already in place.
        initViews();
        showFreshingView();
        initInputUI();
        reFreshList();
    }

    private ScrollView emptyScrollView;//空白页面scrollview

    /**
     * 初始化控件
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        ((RelativeLayout) findViewById(R.id.comment_list_root_layout)).setOnTouchListener((v, event) -> {
            // On touch-down anywhere on the root, voice mode goes back to the text field and the
            // keyboard is hidden; the event is consumed only when hideSoftInputFromWindow returns
            // true.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                hideAndshowEdit();
                if (StoryOrSpecialCommentListActivity.this.getCurrentFocus() != null && StoryOrSpecialCommentListActivity.this.getCurrentFocus().getWindowToken() != null) {
                    return ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(StoryOrSpecialCommentListActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            return false;
        });

        // Same handling for touches on the list, so tapping a comment dismisses the keyboard.
        getRecyclerView().setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                hideAndshowEdit();
                if (StoryOrSpecialCommentListActivity.this.getCurrentFocus() != null && StoryOrSpecialCommentListActivity.this.getCurrentFocus().getWindowToken() != null) {
                    return ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(StoryOrSpecialCommentListActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            return false;
        });

        simple_icon_drawwview = ((SimpleDraweeView) findViewById(R.id.simple_icon_drawwview));
        tv_empty = ((TextView) findViewById(R.id.tv_empty));
        // Image and text of the empty state, which updateSucItem hides and removed() shows again
        // when the count reaches 0.
        tv_empty.setText("期待宝贝儿的留言哦~");
        FrescoUtils.bindFrescoFromResource(simple_icon_drawwview, R.drawable.ic_leave_word);


        mKeyboardChangeListener = new KeyboardChangeListener(this);//监听键盘变化
        // When the keyboard closes while a reply is pending and nothing has been typed, reply mode
        // is dropped and the normal layout comes back; false is passed because the keyboard is
        // already gone.
        mKeyboardChangeListener.setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                if (!isShow) {
                    String text = editview.getText().toString().trim();
                    if (isReplyType && TextUtils.isEmpty(text)) {
                        isReplyType = false;
                        setNormalInputLayout(false);
                    }
                }
            }
        });

        emptyScrollView = findViewById(R.id.scrollview_empty);
        // Returning true consumes every touch, so the empty-state scroll view never scrolls.
        emptyScrollView.setOnTouchListener((v, event) -> true);

        // The empty text is made as tall as the visible window frame; for a frame from top 72 to
        // bottom 1920 it gets 1848 px.
        int height = 0;
        Rect rect = new Rect();
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        height = rect.bottom - rect.top;

        tv_empty.getLayoutParams().height = height;

        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            // Pull-to-refresh is enabled only while the first item is fully visible; once the list
            // is scrolled down, a downward drag scrolls the list instead of refreshing. The cast
            // assumes the list uses WrapContentLinearLayoutManager.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                WrapContentLinearLayoutManager manager = (WrapContentLinearLayoutManager) getRecyclerView().getLayoutManager();
                int i = manager.findFirstCompletelyVisibleItemPosition();
                refreshLayout.setEnableRefresh(i == 0 ? true : false);
            }
        });
    }

    /**
     * Analytics payload, empty when there is no story; for story 123 opened from a message it
     * yields {"story-id":"123","is_msg_win_show":"Y"}.
     */
    private String getShowPointJson() {
        if (mStoryBean == null) {
            return "";
        }
        JSONObject object = new JSONObject();
        object.put("story-id", mStoryBean.getStoryid() + "");
        //是否从消息跳转过来
        object.put("is_msg_win_show", isFromMsg ? "Y" : "N");
        return object.toString();
    }


    private String getSingleIdPointJson() {
        if (mStoryBean == null) {
            return "";
        }
        JSONObject object = new JSONObject();
        object.put("story-id", mStoryBean.getStoryid() + "");
        return object.toString();
    }


    /**
     * The type label has three cases: a reply to a target without originnickname gets the first
     * label, a reply to a target with one gets the second, and anything else is a new comment.
     */
    private String getReplyPointJson() {
        if (mStoryBean == null) {
            return "";
        }
        JSONObject object = new JSONObject();
        object.put("story-id", mStoryBean.getStoryid() + "");
        object.put("type", isReplyType ? (isPonitPinglunType ? "评论" : "回复") : "留言");
        return object.toString();
    }

    /**
     * 初始化底部输入区域
     */
    @SuppressLint("InvalidWakeLockTag")
    private void initInputUI() {
        // The dim wake lock keeps the screen on during a recording; PressToSpeakListen acquires it
        // on press, and resetBottomRecordView, onPause and the error paths release it.
        PowerManager pm = ((PowerManager) getSystemService(Context.POWER_SERVICE));
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
        voiceRecorder = new ShortVoiceRecorder(micImageHandler);
        voicebottom = this.findViewById(R.id.voicebottom);
        voicebottom.setBackgroundColor(Color.parseColor("#ffffff"));

        mTimeLayout = ((RelativeLayout) findViewById(R.id.comment_voice_time_layout));
        mTimeTv = (TextView) findViewById(R.id.comment_voice_time_tv);
        this.voice_size = ((ImageView) this.findViewById(R.id.voice_size));
        this.voice_text = ((TextView) this.findViewById(R.id.voice_text));
        this.voiceicon = this.findViewById(R.id.comment_voice_iv);
        this.voiceicon.setOnTouchListener(new PressToSpeakListen());
        this.editview = ((EditText) this.findViewById(R.id.editview));
        // The field starts non-focusable, so the first tap goes to the click listener below, which
        // checks the purchase before showInputMethods makes it focusable.
        this.editview.setFocusable(false);
        this.editview.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // For non-special stories the keyboard opens only when MemberStoryPlayUtils reports no
            // purchase is needed, and nothing happens when there is no story; special stories skip
            // the check.
            if (!isSpecialComment) {
                if (mStoryBean != null) {
                    boolean needToBuy = MemberStoryPlayUtils.isNeedToBuy(mStoryBean);
                    if (!needToBuy) {
                        showInputMethods();
                    } else {
                        ToastUtil.showMessage("购买后才可以发表留言哦~");
                    }
                }
            } else {
                showInputMethods();
            }
        });
        this.editview.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // The send button turns green when the trimmed text is non-empty and grey
                // otherwise; from 200 trimmed characters on, every further edit shows the limit
                // toast near the top.
                int len = editview.getText().toString().trim().length();
                if (len > 0) {
                    mSendTv.setTextColor(Color.parseColor("#82ce6a"));
                } else {
                    mSendTv.setTextColor(Color.parseColor("#afafaf"));
                }
                if (len >= 200) {
                    Toast toast = Toast.makeText(StoryOrSpecialCommentListActivity.this, "评论最多输入200字", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.TOP, 0, 360);
                    toast.show();
                    VdsAgent.showToast(toast);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        this.editview.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME send action or a hardware Enter key-down counts as a send; any
                // other action returns false so the default handling runs.
                if ((actionId != EditorInfo.IME_ACTION_SEND)
                        && (event == null || event.getAction() != KeyEvent.ACTION_DOWN || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
                    return false;
                }
                // Blank text is consumed without sending.
                if(TextUtils.isEmpty(editview.getText().toString().trim())){
                    return true;
                }
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(0);
                    return true;
                }
                // Shares mFastClickChecker with the send button, keyed on mSendTv, so the keyboard
                // action and a tap cannot both send within the checker's window.
                if (mFastClickChecker.isFastClick(mSendTv) == true){
                    return true;
                }
                // The send button stays disabled until showEditState re-enables it after the
                // result, or until doCommendText does so on the reply path.
                mSendTv.setEnabled(false);
                AnalysisBehaviorPointRecoder.story_comment_comment_send_button(getReplyPointJson());
                doCommendText(editview.getText().toString());
                return true;
            }
        });
        this.mSendTv = ((TextView) this.findViewById(R.id.comment_send_tv));
        mFastClickChecker = new FastClickChecker();
        mFastClickChecker.setView(mSendTv);
        // Same checks and order as the editor action above, but a missing login passes 7 to
        // loginByPhone instead of 0.
        mSendTv.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            if (TextUtils.isEmpty(editview.getText().toString().trim())) {
                return;
            }
            if (!LoginController.isLogined()) {
                KsRouterHelper.loginByPhone(7);
                return;
            }
            if (mFastClickChecker.isFastClick(mSendTv) == true){
                return;
            }
            mSendTv.setEnabled(false);
            AnalysisBehaviorPointRecoder.story_comment_comment_send_button(getReplyPointJson());
            doCommendText(editview.getText().toString());
        });
        this.tvexchage = this.findViewById(R.id.tvexchage);
        // Switches between text and voice input; voice mode needs RECORD_AUDIO, and when the
        // permission is requested, only a grant leads to showVoiceState, since no denial handler
        // is given.
        this.tvexchage.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            if (bVoiceState) {
                AnalysisBehaviorPointRecoder.story_comment_comment_text_icon(getReplyPointJson());
                showEditState(true);
            } else {
                AnalysisBehaviorPointRecoder.story_comment_comment_sound_icon(getReplyPointJson());
                if (PermissionsUtils.checkPermission(StoryOrSpecialCommentListActivity.this, "android.permission.RECORD_AUDIO")) {
                    showVoiceState();
                } else {
                    requestPermission(new Action<List<String>>() {
                                          @Override
                                          public void onAction(List<String> data) {
                                              showVoiceState();
                                          }
                                      }, null, null, "android.permission.RECORD_AUDIO"
                    );
                }
            }
        });
    }

    private void showInputMethodsWithScrollCommentPosition(View targetView, int parentPosition, int childPosition) {
        // With no view passed in, the target is found among the list's attached children: for
        // non-special lists the index is raised by one to skip the header row, and a childPosition
        // other than -1 moves into the nested reply list of that row. If nothing is found, the
        // keyboard opens but no scroll happens.
        showInputMethods();
        if (targetView == null) {
            if (!isSpecialComment) {
                parentPosition = parentPosition + 1;
            }
            targetView = (ViewGroup) getRecyclerView().getChildAt(parentPosition);
            if (childPosition != -1) {
                if (targetView != null) {
                    RecyclerView childRecyclerView = targetView.findViewById(R.id.comment_message_recyclerview);
                    if (childRecyclerView != null) {
                        targetView = childRecyclerView.getChildAt(childPosition);
                    }
                }
            }
            if (targetView == null) {
                return;
            }
        }
        // The scroll distance is viewHeight minus the gap between the bottom bar's measured value
        // and the target's height; with 900, 1200 and 150 it scrolls by 900-(1200-150) = -150. The
        // bar is measured after a 200 ms delay so the keyboard resize has taken place.
        int viewHeight = ScreenUtil.getViewHeight(targetView);
        int listHeight = targetView.getHeight();
        getWindow().getDecorView().postDelayed(() -> {
            int bottomHeight = ScreenUtil.getViewHeight(vbottom);
            getRecyclerView().smoothScrollBy(0, viewHeight - (bottomHeight - listHeight));
        }, 200);
    }

    //弹出键盘
    private void showInputMethods() {
        // Focusability must be turned on first because initInputUI made the field non-focusable;
        // without it requestFocus would have no effect.
        editview.setFocusable(true);
        editview.setFocusableInTouchMode(true);
        editview.requestFocus();
        editview.findFocus();
        showKeyboard(editview);
    }

    /*
     评论列表
     */
    protected RecyclerArrayAdapter getAdapter() {
        // Builds the adapter once, binding the story, the delete callback and the load-more view,
        // and inflating the no-more footer if setNoMoreStatu has not already done so.
        if (adapter == null) {
            adapter = new CommentRecyclerAdapter(this);
            adapter.setStoryData(mStoryBean);//设置当前故事信息
            adapter.setClearListener(this);//设置删除回调
            adapter.setMore(R.layout.view_more, this); //加载更多
            if (view_no_more == null) {
                view_no_more = LayoutInflater.from(getContext()).inflate(R.layout.view_nomore, null, false);
            }
            TextView tv = (TextView) view_no_more.findViewById(R.id.loadmoretip);
            if (tv != null) {
                tv.setText("没有更多了");
            }

            // The story header is added only for non-special lists not opened from the free_class
            // page; when it is absent, header fields such as tv_commentcount stay null, which
            // setCommentCount checks for.
            if (!isSpecialComment && !"free_class".equals(mFromPage)) {
                adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
                    @Override
                    public View onCreateView(ViewGroup parent) {
                        View headView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_playright_title, null, false);
                        mHeadlayout = headView.findViewById(R.id.comment_head_layout);//故事信息
                        seed_icon = ((SimpleDraweeView) headView.findViewById(R.id.seed_icon));
                        seed_name = ((TextView) headView.findViewById(R.id.seed_name));
                        seed_name_sub = ((TextView) headView.findViewById(R.id.seed_name_sub));

                        //评论数量
                        tv_commentcount = ((TextView) headView.findViewById(R.id.tv_commentcount));
                        tv_comment = (TextView) headView.findViewById(R.id.tv_comment);
                        mIvHeadRightPlay = (ImageView) headView.findViewById(R.id.comment_head_right_play);
                        // Tapping the header does something only while the play icon is visible.
                        // It prefers the story from getStoryInfo and falls back to the intent
                        // story; a story that needs buying opens the VIP product page, and any
                        // other story goes through StoryUtils.getGlobalStoryInfo.
                        mHeadlayout.setOnClickListener(v -> {
                            VdsAgent.lambdaOnClick(v);
                            if (mIvHeadRightPlay.getVisibility() != View.VISIBLE) {
                                return;
                            }
                            if (mJumpStoryBean == null) {
                                mJumpStoryBean = mStoryBean;
                            }
                            if (mJumpStoryBean == null) {
                                return;
                            }
                            AnalysisBehaviorPointRecoder.story_comment_msg_win_click(getSingleIdPointJson());//点击进入故事
                            boolean needToBuy = MemberStoryPlayUtils.isNeedToBuy(mJumpStoryBean);
                            if (needToBuy) {
                                KaishuJumpUtils.jumpVipProductDetail(getContext(), mJumpStoryBean.getProduct(), null, "CommentList");
                            } else {
                                StoryUtils.getGlobalStoryInfo(getContext(), mJumpStoryBean.getStoryid(), false, false);
                            }
                        });

                        updateHeadStoryUI();//更新故事信息
                        return headView;
                    }

                    @Override
                    public void onBindView(View headerView) {

                    }
                });
            }
            adapter.setNoMore(view_no_more);
        }
        return adapter;
    }

    private StoryBean mJumpStoryBean;//跳转的故事bean

    /**
     * 刷新故事信息
     */
    private void updateHeadStoryUI() {
        // Fills the header from mStoryBean. The type check at the end runs last, so its subtitle
        // visibility overrides the empty-subhead check before it.
        if (mStoryBean == null) {
            return;
        }
        ImagesUtils.bindFresco(seed_icon, mStoryBean.getCoverurl());//故事图片
        seed_name.setText(mStoryBean.getStoryname());//故事名字
        if (TextUtils.isEmpty(mStoryBean.getSubhead())) {
            seed_name_sub.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(seed_name_sub, View.GONE);
        } else {
            seed_name_sub.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(seed_name_sub, View.VISIBLE);
            seed_name_sub.setText(mStoryBean.getSubhead());
        }

        if(mStoryBean.isMMWKVoiceType()){
            seed_name.setLines(2);
            seed_name_sub.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(seed_name_sub, View.GONE);
        } else {
            seed_name.setLines(1);
            seed_name_sub.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(seed_name_sub, View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_story_comment_list;
    }

    /*
     加载更多
     */
    public void onLoadMore() {
        // bCanloadMore comes from the previous page response; once it is false, the spinner is
        // stopped without a request.
        if (!bCanloadMore) {
            getAdapter().stopMore();
            return;
        }
        String masterId = getLoginUserId();
        if (TextUtils.isEmpty(masterId)) {
            masterId = "";
        }

        // Without a story, storyId 0 and groupType "1" are sent, leaving the comment id as the
        // only key for the server.
        int storyId = 0;
        String groupType = "1";
        if (mStoryBean != null) {
            storyId = mStoryBean.getStoryid();
            groupType = mStoryBean.groupType;
        }
        // The page is raised before the request; onLoadMoreStoryCommentListFail lowers it again so
        // the same page is retried next time.
        page++;
        if (mPresenter != null) {
            mPresenter.requestLoadMoreStoryCommentList(masterId, storyId, mStoryCommentId, page, 30, groupType);
        }
    }

    @Override
    public void onRefresh() {
        // Offline, or with nothing to identify the list, the refresh spinner is stopped right away
        // so it does not keep spinning.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            endFreshingView();
            return;
        }
        //如果进入留言id是空且故事bean都是空的,则不刷新
        if (TextUtils.isEmpty(mStoryCommentId) && mStoryBean == null) {
            endFreshingView();
            return;
        }
        mCommentMsgItem = null;//无需弹出键盘
        needShowInputMethods = false;//无需弹出键盘
        reFreshList();
    }

    /**
     * 刷新留言列表
     */
    public void reFreshList() {
        // Restarts from page 1 and always loads the first page; for groupType "1" it also asks for
        // the story details that onLoadStoryInfoSuccess uses for the header jump, with the
        // app-wide toast turned off for that call. openSpecialComments uses "2", which skips that
        // request.
        String masterId = getLoginUserId();
        if (TextUtils.isEmpty(masterId)) {
            masterId = "";
        }
        int storyId = 0;
        String groupType = "1";
        if (mStoryBean != null) {
            storyId = mStoryBean.getStoryid();
            groupType = mStoryBean.groupType;
        }
        page = 1;
        if ("1".equals(groupType)) {
            KaishuApplication.setShowToast(false);//不弹出提示
            mPresenter.getStoryInfo(String.valueOf(storyId));
        }
        mPresenter.requestFirstStoryCommentList(masterId, storyId, mStoryCommentId, page, 30, groupType);
    }

    /**
     * 删除当前消息来源item
     */
    private ArrayList<Comment> getNewCommentList(List<Comment> list) {
        // Removes the message-source comment from a server page because it is already shown at the
        // top; with mCurrentCommentId 42, ids [42, 7, 9] become [7, 9].
        ArrayList<Comment> newData = new ArrayList<>();
        for (Comment comment : list) {
            if (comment.storycommentid != mCurrentCommentId) {
                newData.add(comment);
            }
        }
        return newData;
    }

    /* 设置no_more ui*/
    private void setNoMoreStatu(boolean isEmpty) {
        // The empty form hides both the footer icon and its text. The other form only sets the
        // text back, and both call adapter directly, so the adapter must already exist.
        if (isEmpty) {
            isSetEmpty = true;
            if (view_no_more == null) {
                view_no_more = LayoutInflater.from(getContext()).inflate(R.layout.view_nomore, null, false);
            }
            ImageView imageView = (ImageView) view_no_more.findViewById(R.id.loadmore_iv);
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
            TextView tv = (TextView) view_no_more.findViewById(R.id.loadmoretip);
            if (tv != null) {
                tv.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tv, View.GONE);
            }
            adapter.setNoMore(view_no_more);
            adapter.notifyDataSetChanged();
        } else {
            isSetEmpty = false;
            if (view_no_more == null) {
                view_no_more = LayoutInflater.from(getContext()).inflate(R.layout.view_nomore, null, false);
            }
            TextView tv = (TextView) view_no_more.findViewById(R.id.loadmoretip);
            if (tv != null) {
                tv.setText("没有更多了");
            }
            adapter.setNoMore(view_no_more);
        }
    }

    private String getLoginUserId() {
        // An empty user id becomes null here, and callers turn it into "" before sending.
        String userId = LoginController.getMasterUserId();
        return TextUtils.isEmpty(userId) ? null : userId;
    }

    /**
     * 切换故事,重刷界面
     */
    public void changeStory() {

        // The unsent placeholder is dropped first so it does not carry over into the reloaded
        // list.
        if (null != mFaildComment) {
            adapter.remove(mFaildComment);
            mFaildComment = null;
        }

        // The playing story is only checked for null; the reload still uses mStoryBean.
        StoryBean newStory = PlayingControlHelper.getPlayingStory();
        if (newStory == null) {
            endFreshingView();
            return;
        }
        mCommentMsgItem = null;
        needShowInputMethods = false;
        reFreshList();
    }


    //------------------------------------拼接失败的view
    /**
     * 修改失败item
     */
    private void updateFaildItemUI(boolean isVoice, String comment, int voice_time) {
        // Fills the shared placeholder with id -1, the user's avatar, the send-failed flag and the
        // current time in ms; type 1 is text, and type 2 is voice with its duration.
        String headUrl = null;
        MasterUser user = LoginController.getMasterUser();
        if (user != null) {
            headUrl = user.getHeadimgurl();
        }

        if (mFaildComment == null) {
            mFaildComment = new Comment();
        }
        mFaildComment.storycommentid = -1;

        mFaildComment.headimgurl = headUrl;
        mFaildComment.delstatus = 1;
        mFaildComment.isSendFaild = true;
        mFaildComment.createtime = System.currentTimeMillis() + "";
        mFaildComment.comment = comment;
        if (isVoice) {
            mFaildComment.type = 2;
            mFaildComment.duration = voice_time;
        } else {
            mFaildComment.type = 1;
        }

        ArrayList<Comment> newData = new ArrayList<>();
        List<Comment> mData = adapter.getAllData();
        if (mData == null || mData.isEmpty()) {//没有数据,直接添加
            newData.add(mFaildComment);
        } else {
            //非常置顶和置顶
            boolean isHaveMutiTop = false;
            Comment firstComment = mData.get(0);
            boolean isMsgSource = firstComment.isCurrentMsg;//第一个是否是当前消息留言
            int sourceIdx = isMsgSource ? 1 : 0;//插入位置,跳过消息来源留言
            if (firstComment.istop == 1 || firstComment.isboutique == 1) {
                isHaveMutiTop = true;
            } else {
                if (firstComment.isCurrentMsg && mData.size() > 1) {
                    Comment secondComment = mData.get(1);
                    if (secondComment.istop == 1 || secondComment.isboutique == 1) {
                        isHaveMutiTop = true;
                    }
                }
            }
            if (isHaveMutiTop) {
                int normalTopIndex = getFirstNormalIndex(mData);
                // A placeholder from an earlier failure in that same slot is removed first, so
                // only one unsent item is shown.
                if (normalTopIndex < mData.size() && mData.get(normalTopIndex).isSendFaild) {//移除上一个异常的item
                    mData.remove(normalTopIndex);
                }
                tempScrollIndex = normalTopIndex;
                newData.addAll(mData);
                newData.add(normalTopIndex, mFaildComment);
            } else {
                if(firstComment.isSendFaild){//移除上一个异常的item
                    mData.remove(sourceIdx);
                }
                newData.addAll(mData);
                newData.add(sourceIdx, mFaildComment);
            }
        }

        // The adapter contents are replaced rather than inserted into, so header and footer
        // positions stay consistent with the new order.
        adapter.clear();
        adapter.addAll(newData);
        adapter.notifyDataSetChanged();

        // 滚动到指定的位置
        if (tempScrollIndex > 1) {
            // 最底端的数据 需要加上一才能使其完全显示出来
            tempScrollIndex = tempScrollIndex + 1 <= newData.size() ? (tempScrollIndex + 1) : tempScrollIndex;
            // The scroll target is one past the insertion point when that fits the list: index 3
            // in a list of 6 becomes 4. It runs after a 500 ms delay so the rebuilt list has been
            // laid out.
            mDelayHandler.postDelayed(() -> getRecyclerView().scrollToPosition(tempScrollIndex), 500);
        }
    }

    /**
     * Holds the insertion index last chosen in the pinned case, shared by updateFaildItemUI and
     * updateSucItem; only values above 1 cause a scroll.
     */
    private int tempScrollIndex = 0;
    private Handler mDelayHandler = new Handler();

    /**
     * 获取第一个非置顶评论索引
     */
    private int getFirstNormalIndex(List<Comment> data) {
        // Skips a leading message source, then returns the index of the first comment that is
        // neither pinned nor boutique; [source, top, boutique, normal] gives 3. A result of 0 is
        // treated as "none found" and becomes data.size(), so [top, top] gives 2. Callers use it
        // only after finding a pinned comment at the front.
        int index = 0;
        if (data == null || data.isEmpty()) {
            return index;
        }

        int istart = 0;
        if (data.get(0).isCurrentMsg && data.size() > 1) {
            istart = 1;
        }
        for (int i = istart; i < data.size(); i++) {
            Comment comment = data.get(i);
            if (comment.istop == 1 || comment.isboutique == 1) {
                continue;
            }
            index = i;
            break;
        }
        if (index == 0) {
            index = data.size();
        }
        return index;
    }

    /**
     * 设置留言数量
     */
    private void setCommentCount(String text) {
        // Does nothing when the story header was not created; the "当前留言" label hides the trailing
        // tv_comment text, and any number shows it.
        if (tv_commentcount == null || tv_comment == null) {
            return;
        }
        tv_commentcount.setText(text);
        int visibility = "当前留言".equals(text) ? View.GONE : View.VISIBLE;
        tv_comment.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(tv_comment, visibility);
    }

    /**
     * 更新成功留言添加到列表
     */
    private void updateSucItem(Comment comment) {
        // The new comment gets the current user's gift-hat image and VIP card type before it is
        // shown.
        MasterUser masterUser = LoginController.getMasterUser();
        if (masterUser != null) {
            comment.gifthatsurl = masterUser.getGiftImgUrl();
            UserVip userVip = masterUser.userVip;
            if (userVip != null) {
                comment.userVipType = userVip.cardType;
            }
        }
        simple_icon_drawwview.setVisibility(View.GONE);
        tv_empty.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(tv_empty, View.GONE);
        // In message mode the header shows the source label, so the new count goes to the adapter
        // instead of the header text.
        mListSize++;
        if (isFromMsg) {
            adapter.setListSize(mListSize);
        } else {
            setCommentCount(String.valueOf(mListSize));
        }

        ArrayList<Comment> newList = new ArrayList<>();
        //拼接新item经列表
        List<Comment> mData = adapter.getAllData();
        if (mData == null || mData.isEmpty()) {//没有数据,直接添加
            newList.add(comment);
        } else {
            //非常置顶和置顶
            boolean isHaveMutiTop = false;
            Comment firstComment = mData.get(0);
            boolean isMsgSource = firstComment.isCurrentMsg;//第一个是否是当前消息留言
            int sourceIdx = isMsgSource ? 1 : 0;//插入位置,跳过消息来源留言
            if (firstComment.istop == 1 || firstComment.isboutique == 1) {
                isHaveMutiTop = true;
            } else {
                if (firstComment.isCurrentMsg && mData.size() > 1) {
                    firstComment = mData.get(1);
                    if (firstComment.istop == 1 || firstComment.isboutique == 1) {
                        isHaveMutiTop = true;
                    }
                }
            }
            // Uses the same insertion rule as updateFaildItemUI: after the pinned block when there
            // is one, otherwise directly below any message source.
            if (isHaveMutiTop) {//有置顶评论直接添加到普通评论第一个
                int normalTopIndex = getFirstNormalIndex(mData);
                tempScrollIndex = normalTopIndex;
                newList.addAll(mData);
                newList.add(normalTopIndex, comment);
            } else {//在当前消息留言之后添加
                newList.addAll(mData);
                newList.add(sourceIdx, comment);
            }
        }

        adapter.clear();
        adapter.addAll(newList);
        adapter.notifyDataSetChanged();

        if (tempScrollIndex > 1) {
            // 最底端的数据 需要加上一才能使其完全显示出来
            tempScrollIndex = tempScrollIndex + 1 <= newList.size() ? (tempScrollIndex + 1) : tempScrollIndex;
            mDelayHandler.postDelayed(() -> getRecyclerView().scrollToPosition(tempScrollIndex), 500);
        }
    }

    /**
     * 留言删除回调
     */
    @Override
    public void removed(boolean isNeedChanged, boolean isDeleteMsgSource) {
        // isNeedChanged comes from the adapter and asks for a full reload through changeStory;
        // otherwise the count is lowered locally.
        if (isNeedChanged) {
            changeStory();
        } else {
            mListSize--;
            if (isFromMsg) {
                // Deleting the message-source comment ends message mode: the header shows the
                // plain count again, the adapter's count is set to 0, and later loads no longer
                // send a comment id.
                if (isDeleteMsgSource) {
                    setCommentCount(String.valueOf(mListSize));//修改留言数量文字
                    adapter.setListSize(0);//删除消息来源的留言
                    mStoryCommentId = null;
                    isFromMsg = false;
                } else {
                    adapter.setListSize(mListSize);
                }
            } else {
                setCommentCount(String.valueOf(mListSize));
            }
            // With no comments left, the empty image and text come back and the no-more footer is
            // hidden.
            if (mListSize == 0) {
                simple_icon_drawwview.setVisibility(View.VISIBLE);
                tv_empty.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tv_empty, View.VISIBLE);
                view_no_more.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(view_no_more, View.GONE);
            }
        }
    }


    //------------------------------------处理键盘显隐逻辑
    private void hideAndshowEdit() {
        // Acts only in voice mode: it shows the text field again, without focus or keyboard, and
        // re-enables send.
        if (bVoiceState) {//语音状态--》变为输入键盘
            bVoiceState = false;
            mSendTv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mSendTv, View.VISIBLE);
            mSendTv.setEnabled(true);
            editview.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(editview, View.VISIBLE);
            editview.clearFocus();
            voicebottom.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(voicebottom, View.GONE);
            this.tvexchage.setBackgroundResource(R.drawable.comment_tovoice);
        }
    }

    /**
     * 设置回复状态下的键盘
     */
    private void setRelyLayout(String nickName) {
        // In reply mode the field's left margin shrinks from 60 dp to 10 dp; with nickname "A" the
        // hint reads "回复A:", and with no nickname a generic reply hint is used.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(ScreenUtil.dp2px(10), ScreenUtil.dp2px(8), ScreenUtil.dp2px(60), ScreenUtil.dp2px(8));
        editview.setLayoutParams(layoutParams);
        if (TextUtils.isEmpty(nickName)) {
            editview.setHint("回复留言:");
        } else {
            editview.setHint("回复" + nickName + ":");
        }
        editview.requestFocus();
        showKeyboard(editview);
    }

    /**
     * 正常输入状态键盘
     */
    private void setNormalInputLayout(boolean isHideKeyboard) {
        // Normal layout uses 60 dp margins on both sides; the keyboard is hidden only when asked,
        // because the keyboard listener calls this after the keyboard has already closed.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(ScreenUtil.dp2px(60), ScreenUtil.dp2px(8), ScreenUtil.dp2px(60), ScreenUtil.dp2px(8));
        editview.setLayoutParams(layoutParams);
        editview.setHint("写留言");
        editview.clearFocus();
        if (isHideKeyboard) {
            hideKeyboard();
        }
    }


    /**
     * Voice mode clears focus and hides the keyboard before hiding the field, then shows the
     * hold-to-talk panel and swaps the toggle icon to the keyboard image.
     */
    final void showVoiceState() {
        bVoiceState = true;
        this.editview.clearFocus();
        hideKeyboard();
        this.mSendTv.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(this.mSendTv, View.GONE);
        this.editview.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(this.editview, View.GONE);
        this.voicebottom.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(this.voicebottom, View.VISIBLE);
        this.tvexchage.setBackgroundResource(R.drawable.comment_tokey);
    }

    /**
     * Returns to text mode and re-enables send, which a pending send disabled; isShow decides
     * whether the field takes focus with the keyboard or loses both.
     */
    private void showEditState(boolean isShow) {
        bVoiceState = false;
        this.mSendTv.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(this.mSendTv, View.VISIBLE);
        this.mSendTv.setEnabled(true);
        this.editview.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(this.editview, View.VISIBLE);
        this.voicebottom.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(this.voicebottom, View.GONE);
        this.tvexchage.setBackgroundResource(R.drawable.comment_tovoice);
        if (isShow) {
            this.editview.requestFocus();
            showKeyboard(editview);
        } else {
            this.editview.clearFocus();
            hideKeyboard();
        }
    }

    /**
     * Uses the decor view's window token, so the keyboard closes whichever view has focus.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public void showKeyboard(View v) { //显示键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(v, 0);
        }
    }

    // ---------------------------------现有留言接口回调,提供了故事的信息,进入的故事为空,可以用于更新UI

    /**
     * 获取最新故事信息接口
     */
    @Override
    public void onLoadStoryInfoSuccess(StoryBean storyBean) {
        // Kept for the header tap; the cover is copied into mStoryBean and the header redrawn only
        // when the intent story had no cover.
        mJumpStoryBean = storyBean;
        if (mJumpStoryBean != null && mStoryBean != null && TextUtils.isEmpty(mStoryBean.getCoverurl())) {
            mStoryBean.setCoverurl(mJumpStoryBean.getCoverurl());
            updateHeadStoryUI();//更新故事UI
        }
    }

    // ---------------------------------留言列表接口回调

    /**
     * 没有网络或者服务器出错,加载失败回调, 针对留言列表第一次接口
     */
    @Override
    public void onLoadFirstStoryCommemtListFail() {
        // The page goes back to 1 so load-more continues from the first page after a retry.
        page = 1;
        endFreshingView();
        ToastUtil.toast("服务异常");
        // The list is rebuilt with the failed item put in its place again, so an unsent comment
        // stays visible once after a failed reload.
        if (mFaildComment != null && adapter != null) {
            ArrayList<Comment> newList = new ArrayList<>();
            List<Comment> mData = adapter.getAllData();
            if (mData == null || mData.isEmpty()) {//没有数据,直接添加
                newList.add(mFaildComment);
            } else {
                //非常置顶和置顶
                boolean isHaveMutiTop = false;
                Comment comment = mData.get(0);
                boolean isMsgSource = comment.isCurrentMsg;//第一个是否是当前消息留言
                int pos = isMsgSource ? 1 : 0;//插入位置,跳过消息来源留言
                if (comment.istop == 1 || comment.isboutique == 1) {
                    isHaveMutiTop = true;
                } else {
                    if (comment.isCurrentMsg && mData.size() > 1) {
                        comment = mData.get(1);
                        if (comment.istop == 1 || comment.isboutique == 1) {
                            isHaveMutiTop = true;
                        }
                    }
                }
                newList.addAll(mData);
                // The placeholder may already be in the list, so it is removed before being added
                // back; the insertion index is computed on mData.
                newList.remove(mFaildComment);
                if (isHaveMutiTop) {
                    int normalTopIndex = getFirstNormalIndex(mData);
                    newList.add(normalTopIndex, mFaildComment);
                } else {
                    newList.add(pos, mFaildComment);
                }
            }

            adapter.clear();
            adapter.addAll(newList);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * 留言列表第一个页面回调
     */
    @Override
    public void onLoadFirstStoryCommentListSuccess(CommentData commentData) {
        // The spinner is stopped before the null checks, so an empty response still ends the
        // refresh.
        endFreshingView();
        if (commentData == null) {
            return;
        }
        CommentPageInfo pageinfo = commentData.pageinfo;
        if (pageinfo == null) {
            return;
        }
        // The adapter is cleared before anything else because the first page replaces the whole
        // list.
        adapter.clear();
        Comment mCurrentMsgItem = commentData.msgStoryCommentInfo;//留言来源数据信息
        List<Comment> list = pageinfo.list != null ? pageinfo.list : new ArrayList<>();//加载更多列表
        mListSize = pageinfo.total_count;
        // Load-more continues only when the server reports more and this page is non-empty.
        bCanloadMore = pageinfo.more && null != list && list.size() > 0;
        // With no comments, the full-screen empty view is shown only outside message mode, since a
        // message-source comment may still be listed.
        if (mListSize <= 0) {
            setNoMoreStatu(true);//设置空白背景文字
            if (!isFromMsg) {//空白页面
                emptyScrollView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(emptyScrollView, View.VISIBLE);
            } else {
                emptyScrollView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(emptyScrollView, View.GONE);
            }
        } else {
            emptyScrollView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(emptyScrollView, View.GONE);
            if (isSetEmpty) {
                setNoMoreStatu(false);
            }
        }
        adapter.setStoryData(mStoryBean);
        // A source comment is shown only in message mode and only with a positive id. It is
        // removed from the page, flagged isCurrentMsg and put first, and the header shows the
        // source label instead of the count.
        if (isFromMsg && mCurrentMsgItem != null && mCurrentMsgItem.storycommentid > 0) {//消息来源的留言不为空,且可显示
            isHavaCurrentMsg = true;
            mCurrentCommentId = mCurrentMsgItem.storycommentid;
            // 重下拉刷新的时候 是包含讯息留言的
            ArrayList<Comment> newList = getNewCommentList(list);
            list.clear();
            list.addAll(newList);
            mCurrentMsgItem.isCurrentMsg = true;//判断是否是消息留言
            updateHeadStoryUI();//更新留言信息界面
            setCommentCount("当前留言");
            adapter.setListSize(mListSize);
            list.add(0, mCurrentMsgItem);
        } else {
            isHavaCurrentMsg = false;
            setCommentCount(String.valueOf(mListSize));//设置评论数
        }

        // A pending unsent placeholder is put back using the same pinned-block rule, so it
        // survives a refresh.
        if (mFaildComment != null) {//有失败的item
            if (list == null || list.isEmpty()) {
                list = new ArrayList<>();
                list.add(mFaildComment);
            } else {
                Comment comment = list.get(0);
                boolean isMsgSource = comment.isCurrentMsg;//第一个是否是当前消息留言
                int pos = isMsgSource ? 1 : 0;
                boolean isHaveMutiTop = false;
                if (comment.istop == 1 || comment.isboutique == 1) {
                    isHaveMutiTop = true;
                } else {
                    if (comment.isCurrentMsg && list.size() > 1) {
                        comment = list.get(1);
                        if (comment.istop == 1 || comment.isboutique == 1) {
                            isHaveMutiTop = true;
                        }
                    }
                }
                if (isHaveMutiTop) {
                    int normalTopIndex = getFirstNormalIndex(list);
                    list.add(normalTopIndex, mFaildComment);
                } else {
                    list.add(pos, mFaildComment);
                }
            }
        }
        adapter.addAll(list);
        adapter.notifyDataSetChanged();

        // The keyboard request from the intent takes precedence over a reply target, and both run
        // 200 ms later so the list is drawn first; the reply target itself is cleared in
        // handleReplyEvent.
        if (needShowInputMethods) {
            getWindow().getDecorView().postDelayed(() -> {
                showInputMethods();
            }, 200);
            needShowInputMethods = false;
        } else if (mCommentMsgItem != null) {
            getWindow().getDecorView().postDelayed(() -> {
                handleReplyEvent(mCommentMsgItem, null);
            }, 200);
        }
        // Listeners on CommentChangedEvent are told after each successful first-page load.
        BusProvider.getInstance().post(new CommentChangedEvent());//发送留言改变的广播
    }

    //加载失败
    @Override
    public void onLoadMoreStoryCommentListFail() {
        // Undoes the increment made in onLoadMore.
        page--;
    }

    /* 加载更多回调*/
    @Override
    public void onLoadMoreStroyCommentListSuccess(CommentData commentData) {
        // An empty page stops load-more. Otherwise the page is appended, minus the message-source
        // comment when one is pinned at the top.
        CommentPageInfo pageinfo = commentData.pageinfo;
        List<Comment> list = pageinfo.list;
        bCanloadMore = pageinfo.more && null != list && list.size() > 0;
        if (list == null || list.isEmpty()) {
            getAdapter().stopMore();
        } else {
            if (isHavaCurrentMsg) {
                // 重下拉刷新的时候 是包含讯息留言的
                ArrayList<Comment> newList = getNewCommentList(list);
                list.clear();
                list.addAll(newList);
            }
            adapter.addAll(list);
        }
    }


    // ---------------------------------评论回复接口回调

    /**
     * 回复留言失败
     */
    @Override
    public void onReplyCommentFail() {
        ToastUtil.showMessage("回复失败");
    }

    /**
     * 写二级评论回复UI处理
     */
    @Override
    public void onReplyCommentSuccess(CommentAddnfo commentAddBean) {
        // On success, the local reply item gets the server's replyid and is appended to the reply
        // list of the comment at replyIndex; an out-of-range index ends the method before the
        // input layout is reset.
        editview.setText("");
        if (commentAddBean != null) {
            ToastUtil.showMessage("回复成功");
            BusProvider.getInstance().post(new CommentChangedEvent());
            List<Comment> mData = adapter.getAllData();
            if (mData == null || mData.isEmpty()) {
                return;
            }
            if (replyIndex < 0 || replyIndex >= mData.size()) {
                return;
            }
            mReplyItem.replyid = commentAddBean.replyid;
            Comment comment = mData.get(replyIndex);
            List<CommentMsgItem> replyList = comment.replylist;
            if (replyList == null || replyList.isEmpty()) {//没有数据,直接添加
                replyList = new ArrayList<>();
                replyList.add(mReplyItem);
                comment.replylist = replyList;
            } else {
                replyList.add(mReplyItem);
            }
            adapter.notifyDataSetChanged();
        } else {
            onReplyCommentFail();
        }
        // In both the success and the failure branch the bar returns to the normal layout with the
        // keyboard hidden.
        setNormalInputLayout(true);
    }

    // ---------------------------------文字留言接口回调

    /*文字留言提交失败回调*/
    @Override
    public void onDeCommentFai(String comment) {
        // 非回复状态 需要额外处理
        updateFaildItemUI(false, comment, 0);
        // Clears the text and returns to text mode without the keyboard.
        editview.setText("");
        showEditState(false);
    }

    /*更新成功留言到列表*/
    @Override
    public void onDeCommentSuccess(CommentAddBean commentAddBean, String comment) {
        // The field is cleared whatever the result; a null response is treated as a failure and
        // turned into the placeholder.
        editview.setText("");
        if (commentAddBean != null) {
            ToastUtil.showMessage("发送成功");
            BusProvider.getInstance().post(new CommentChangedEvent());
            Comment comment1 = commentAddBean.getStorycomment();
            if (comment1 != null) {
                updateSucItem(comment1);
            }
        } else {
            ToastUtil.showMessage("发送失败");
            // 非回复状态 需要额外处理
            updateFaildItemUI(false, comment, 0);
        }
        showEditState(false);
    }

    // ---------------------------------语音留言接口回调

    /**
     * 语音留言失败回调
     */
    @Override
    public void onDoCommentVoiceFail(String voiceUrl, int showtime, boolean isTimerDown) {
        // 非回复状态 需要额外处理
        updateFaildItemUI(true, voiceUrl, showtime);
        // isTimerDown is true when the 60-second countdown ended the recording, and its onFinish
        // has already switched back to text mode.
        if (!isTimerDown) {
            showEditState(false);
        }
    }

    /**
     * 语音留言成功
     */
    @Override
    public void onDoCommentVoiceSuccess(CommentAddBean commentAddBean, String voiceUrl, int showTime, boolean isTimerDown) {
        // A null response counts as a failure and adds the voice placeholder with the recorded
        // duration.
        if (commentAddBean != null) {
            ToastUtil.showMessage("发送成功");
            BusProvider.getInstance().post(new CommentChangedEvent());
            if (!isTimerDown) {
                showEditState(false);
            }
            Comment comment = commentAddBean.getStorycomment();
            if (comment != null) {
                updateSucItem(comment);
            }
        } else {
            ToastUtil.showMessage("发送失败");
            updateFaildItemUI(true, voiceUrl, showTime);
            if (!isTimerDown) {
                showEditState(false);
            }
        }
    }

    // ---------------------------------删除留言接口回调

    @Override
    public void onDeleteCommentFail() {
        ToastUtil.tipDelFail();
    }

    /**
     * 删除回复字条
     */
    @Override
    public void onDeleteCommentSuccess(List<CommentMsgItem> replyList, PublicUseBean commentAddBean) {
        // Success needs both a response and errcode 0.
        editview.setText("");
        if (commentAddBean != null && commentAddBean.errcode == 0) {
            ToastUtil.tipDelSucess();
            BusProvider.getInstance().post(new CommentChangedEvent());

            // The reply at mReplyItem.index is removed in place from the same list that was given
            // to deleteCommentReply, then the adapter redraws.
            if (replyList != null && !replyList.isEmpty() && mReplyItem.index < replyList.size() && mReplyItem.index > -1) {
                replyList.remove(mReplyItem.index);
            }
            adapter.notifyDataSetChanged();
        } else {
            ToastUtil.tipDelFail();
        }
    }

    /**
     * Offline, a reply only re-enables the send button and keeps the text, while a new comment
     * becomes the unsent placeholder and clears the field. Online, a reply re-enables send at once
     * and goes through replyComment; a new comment sends the story id, name and groupType, which
     * default to 0, "" and "1" when there is no story. Reply mode is cleared at the end unless the
     * method returned early.
     */
    private void doCommendText(String comment) {
        if (!CommonBaseUtils.isNetworkAvailable()) {
            if (isReplyType) {
                mSendTv.setEnabled(true);
            } else {
                // 更新失败item
                updateFaildItemUI(false, comment, 0);
                editview.setText("");
                showEditState(false);
            }
            return;
        }

        int storyId = 0;
        String storyName = "";
        String groupType = "1";
        if (isReplyType) {//回复评论
            mSendTv.setEnabled(true);
            if (mReplyItem == null) {
                return;
            }
            mReplyItem.comment = comment;
            if (mPresenter != null) {
                mPresenter.replyComment(mReplyItem);
            }
        } else {
            if (mStoryBean != null) {
                storyId = mStoryBean.getStoryid();
                storyName = mStoryBean.getStoryname();
                groupType = mStoryBean.groupType;
            }
            if (mPresenter != null) {
                mPresenter.deCommentTest(storyId, storyName, groupType, comment);
            }
        }
        isReplyType = false;
    }

    /**
     * Posts the uploaded voice URL and its length using the same story defaults as text comments.
     */
    private void doCommendVoice(String voiceUrl, int showTime, boolean isTimerDown) {
        String storyName = "";
        int storyId = 0;
        String groupType = "1";
        if (mStoryBean != null) {
            storyId = mStoryBean.getStoryid();
            storyName = mStoryBean.getStoryname();
            groupType = mStoryBean.groupType;
        }
        if (mPresenter != null) {
            mPresenter.doCommentVoice(this, storyId, storyName, voiceUrl, showTime, groupType, isTimerDown);
        }
    };

    /**
     * stopRecoding returns a length. A positive length uploads the file under the comments-audio
     * key; on success the local file is discarded and the stored file's URL, a fixed host prefix
     * plus the same key, is posted with the length as duration. INVALID_FILE is reported as no
     * permission, and any other non-positive length as too short.
     */
    private void handleCommonSendVoice(boolean isTimerDown) {
        try {
            int length = voiceRecorder.stopRecoding();
            if (length > 0) {
                uploadFilePath = voiceRecorder.getUploadPath();
                uploadObject = voiceRecorder.getVoiceName();
                if (uploadFilePath != null) {
                    AliOssUploadHelper helper = new AliOssUploadHelper(context);
                    helper.upload(uploadFilePath, "kstory/comments-audio/" + uploadObject, new OSSCompletedCallback<OSSRequest, OSSResult>() {
                        @Override
                        public void onSuccess(OSSRequest request, OSSResult result) {
                            voiceRecorder.discardRecording();
                            String voiceUrl = "https://cdn.audio-host.example/kstory/comments-audio/" + uploadObject;
                            LogUtil.e("上传完成" + voiceUrl);
                            doCommendVoice(voiceUrl, length, isTimerDown);
                        }

                        @Override
                        public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
                            voiceRecorder.discardRecording();
                            LogUtil.e("上传失败");
                            // The failure toast and the switch back to text mode are posted to the
                            // UI thread.
                            runOnUiThread(() -> {
                                ToastUtil.showMessage("发送失败");
                                if (!isTimerDown) {
                                    showEditState(false);
                                }
                            });
                        }
                    });


                }
            } else {
                if (length == INVALID_FILE) {
                    ToastUtil.showMessage("没有权限");
                    destoryDownTimer();
                    voiceRecorder.discardRecording();
                } else {
                    ToastUtil.showMessage("时间太短");
                    destoryDownTimer();
                    voiceRecorder.discardRecording();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast toast = Toast.makeText(context, "发送失败", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        }
    }

    /********************************************语音输入处理**********************************************************/

    /**
     * 语音输入逻辑处理
     */
    class PressToSpeakListen implements View.OnTouchListener {
        /**
         * Drives hold-to-talk. Touch-down starts recording, a move updates the hint, and release
         * sends unless the finger is above the button (y < 0), in which case the file is
         * discarded. Any other action, such as a cancel, resets the panel and discards the file.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mStartTime = System.currentTimeMillis();
                    // For example, a release at 10 000 ms followed by a press at 10 600 ms gives
                    // 600 < 1000, so the press is ignored and not consumed.
                    if (mStartTime - mEndTime < 1000) {//防抖
                        return false;
                    }
                    if (!LoginController.isLogined()) {
                        KsRouterHelper.loginByPhone(0);
                        return false;
                    }
                    if (!CommonBaseUtils.isNetworkAvailable()) {
                        return false;
                    }
                    if (!FileUtils.isExitsSdcard()) {
                        Toast toast = Toast.makeText(context, "需要sd卡的支持", Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                        return false;
                    }

                    // The wake lock and audio focus are taken before recording starts, and the
                    // timer starts only if the recorder reports it is recording; returning true
                    // keeps move and up events coming to this listener.
                    try {
                        // 保持长亮
                        v.setPressed(true);
                        wakeLock.acquire();
                        tryToGetAudioFocus();
                        voiceRecorder.startRecording(mUserId + "_", StoryOrSpecialCommentListActivity.this.context);
                        if (voiceRecorder.isRecording()) {
                            voice_text.setText("上滑取消发送");
                            mTimeLayout.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(mTimeLayout, View.VISIBLE);
                            startTimeDown();
                        }
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        v.setPressed(false);
                        mTimeLayout.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(mTimeLayout, View.GONE);
                        giveUpAudioFocus();
                        if (wakeLock.isHeld()) wakeLock.release();
                        if (voiceRecorder != null) voiceRecorder.discardRecording();
                        Toast toast = Toast.makeText(context, "录制失败", Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                        return false;
                    }
                case MotionEvent.ACTION_UP:
                    // The panel is reset first, which stops the countdown and releases focus and
                    // the wake lock, before the file is discarded or sent.
                    resetBottomRecordView();
                    if (event.getY() < 0) {
                        // discard
                        voiceRecorder.discardRecording();
                    } else {
                        // stop and send
                        handleCommonSendVoice(false);
                    }
                    return true;
                case MotionEvent.ACTION_MOVE: {
                    if (event.getY() < 0) {
                        voice_text.setText("松开取消发送");
                    } else {
                        voice_text.setText("上滑取消发送");
                    }
                    return true;
                }
                default:
                    resetBottomRecordView();
                    if (voiceRecorder != null) voiceRecorder.discardRecording();
                    return false;
            }
        }
    }

    private CountDownTimer mDownTimer;//计时器
    /**
     * Starts at -1 because CountDownTimer calls onTick once at start, so the first display is
     * "00秒"; the ninth second shows "09秒" and the tenth "10秒".
     */
    private int mTimerSeconds = -1;//计时器数值,开始录制-1

    /**
     * 开始录制计时
     */
    private void startTimeDown() {
        // Limits a recording to 60 seconds with one tick per second. When time runs out, onFinish
        // resets the panel, switches to text mode and sends with isTimerDown true, so the send
        // callbacks do not switch modes again.
        if (mDownTimer == null) {
            mDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mTimerSeconds++;
                    String text = mTimerSeconds < 10 ? ("0" + mTimerSeconds + "秒") : mTimerSeconds + "秒";
                    mTimeTv.setText(text);
                }

                @Override
                public void onFinish() {
                    //停止录制,发送
                    mTimerSeconds = -1;
                    mTimeTv.setText("00秒");
                    voice_text.setText("按住说话");
                    voiceicon.setPressed(false);
                    mTimeLayout.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(mTimeLayout, View.GONE);
                    destoryDownTimer();
                    giveUpAudioFocus();
                    if (wakeLock.isHeld()) wakeLock.release();
                    showEditState(false);//显示文字
                    handleCommonSendVoice(true);
                }
            };
        }
        mDownTimer.start();
    }

    //销毁定时器
    private void destoryDownTimer() {
        // The timer is nulled after cancel so the next recording builds a new one.
        mTimerSeconds = -1;
        if (mDownTimer != null) {
            mDownTimer.cancel();
            mDownTimer = null;
        }
    }

    /**
     * A delete click elsewhere in the list clears any typed text and leaves the text bar without
     * the keyboard.
     */
    @Subscribe
    public void onEventDelClickEvent(CommentDeleteClickEvent event) {
        //点击删除按钮了
        editview.setText("");
        showEditState(false);
    }

    @Subscribe
    public void onEventReplyEvent(CommentReplyEvent event) {
        // Reply requests from the list arrive here through the event bus.
        if (event == null) {
            return;
        }
        handleReplyEvent(event.replyItem, event.itemView);
    }

    private void handleReplyEvent(CommentMsgItem replyItem, View itemView) {
        if (replyItem == null) {
            return;
        }
        // Purchase is checked for every story, but only a non-special story that needs buying is
        // refused.
        boolean needToBuy = MemberStoryPlayUtils.isNeedToBuy(mStoryBean);
        if (isSpecialComment || !needToBuy) {
            MasterUser masterUser = LoginController.getMasterUser();
            if (masterUser == null) {
                return;
            }
            mReplyItem = replyItem;
            replyIndex = mReplyItem.commentIndex;//点击这个item的下标
            // The user id is parsed to a long and compared with replyuserid; a deletable reply
            // written by the current user opens the delete dialog instead of reply mode.
            long userId = Long.parseLong(masterUser.getUserid());
            if (mReplyItem.isDelete && userId == mReplyItem.replyuserid) {//删除
                JSONObject object = new JSONObject();
                if (mStoryBean != null) {
                    object.put("story-id", mStoryBean.getStoryid() + "");
                }
                object.put("type", "回复");
                AnalysisBehaviorPointRecoder.story_comment_delete_comment(object.toString());
                isReplyType = false;
                showDelelteDialog();
            } else {
                if (TextUtils.isEmpty(mReplyItem.originnickname)) {
                    isPonitPinglunType = true;
                } else {
                    isPonitPinglunType = false;
                }
                isReplyType = true;
                setRelyLayout(mReplyItem.originnickname);
                // A reply target from the intent just opens the keyboard and is cleared so it is
                // handled once; a tapped reply also scrolls its row above the input bar.
                if(mCommentMsgItem != null){
                    showInputMethods();
                    mCommentMsgItem = null;
                }else {
                    showInputMethodsWithScrollCommentPosition(itemView, replyIndex, mReplyItem.index);
                }
            }
        } else {
            ToastUtil.showMessage("购买后才可以发表留言哦~");
        }
    }

    // 回复删除留言的弹窗
    private void showDelelteDialog() {
        // Clears focus and hides the keyboard, then shows a cancelable bottom dialog; delete goes
        // ahead only when the network is available, and close only dismisses.
        if (mReplyItem == null) {
            return;
        }
        editview.clearFocus();
        hideKeyboard();
        ViewHolder holder = new ViewHolder(R.layout.comment_reply_delete_dialog);
        DialogPlus dialog = null;
        dialog = DialogPlus.newDialog(getContext())
                .setContentHolder(holder)
                .setGravity(Gravity.BOTTOM)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .create();

        View deltv = dialog.findViewById(R.id.comment_reply_delete_del_tv);
        View closetv = dialog.findViewById(R.id.comment_reply_delete_close_tv);
        DialogPlus finalDialog = dialog;
        deltv.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (null != finalDialog) {
                finalDialog.dismiss();
            }
            if (!CommonBaseUtils.isNetworkAvailable()) {
                return;
            }
            deleteReply();
        });
        closetv.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (null != finalDialog) {
                finalDialog.dismiss();
            }
        });
        dialog.show();
    }

    // 删除回复留言
    private void deleteReply() {
        // Both the parent index and mReplyItem.index are checked against the current data before
        // the reply is read, because the list may have changed since the tap.
        if (replyIndex < 0 || adapter.getAllData().size() <= replyIndex) {
            return;
        }
        Comment comment = adapter.getAllData().get(replyIndex);
        List<CommentMsgItem> replyList = comment.replylist;
        if (replyList == null || replyList.isEmpty() || replyList.size() <= mReplyItem.index || mReplyItem.index < 0) {
            return;
        }
        CommentMsgItem replyItem = replyList.get(mReplyItem.index);
        if (replyItem == null) {
            return;
        }
        // Any playing short voice is stopped before the delete request is sent.
        stopVoice();
        if (mPresenter != null) {
            mPresenter.deleteCommentReply(replyList, replyItem.replyid, replyItem.storycommentid);
        }
    }

    /**
     * 暂停语音播放
     */
    private void stopVoice() {
        if (ShortVoicePlayManager.isPlaying) {
            ShortVoicePlayManager.stopPlayVoice();
        }
    }


    //------------------------------------生命周期处理

    @Override
    protected void onPause() {
        // Leaving the screen restores the input mode, releases the wake lock, discards an
        // unfinished recording, resets the record panel, redraws items and stops voice playback.
        super.onPause();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);//恢复软键盘模式
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        try {
            if (voiceRecorder.isRecording()) {
                voiceRecorder.discardRecording();
            }
            resetBottomRecordView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != adapter) {
            adapter.notifyItemDataChanged();
        }
        ShortVoicePlayManager.stopPlayVoice();
    }

    /**
     * 重置录制操作界面
     */
    private void resetBottomRecordView() {
        // Resets the hold-to-talk panel and stamps mEndTime, which starts the 1000 ms debounce
        // before the next press.
        mTimeLayout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mTimeLayout, View.GONE);
        destoryDownTimer();
        mEndTime = System.currentTimeMillis();
        voice_text.setText("按住说话");
        voiceicon.setPressed(false);
        giveUpAudioFocus();
        if (wakeLock.isHeld()) wakeLock.release();
    }

    /********************************************Audio控制部分**********************************************************/

    private void tryToGetAudioFocus() {
        // Requests focus for the music stream with AUDIOFOCUS_GAIN and sets the state only when
        // the request is granted.
        if (mAudioFocus == AUDIO_FOCUSED) return;
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int status = am.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (status == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) mAudioFocus = AUDIO_FOCUSED;
    }

    private void giveUpAudioFocus() {
        // Abandons focus only when it was granted, and keeps the state unchanged if abandoning is
        // not granted.
        if (mAudioFocus != AUDIO_FOCUSED) return;//放弃
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am.abandonAudioFocus(this) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            mAudioFocus = AUDIO_NO_FOCUS_NO_DUCK;
        }
    }

    /**
     * Focus changes are ignored, so mAudioFocus stays AUDIO_FOCUSED until giveUpAudioFocus runs.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
    }

    /**
     * 进入专属故事留言列表
     */
    public static void openSpecialComments(Context context, int storyid, String storyname, boolean needShowInputMethods) {
        // Builds a story bean holding only id, name and groupType "2", which makes reFreshList
        // skip the story-details request; unlike the other launchers it does not check the login
        // first.
        Intent intent = new Intent(context, StoryOrSpecialCommentListActivity.class);
        StoryBean data = new StoryBean();
        data.setStoryid(storyid);
        data.setStoryname(storyname);
        data.groupType = "2";

        intent.putExtra("story_data", (Parcelable) data);
        intent.putExtra(EXTRA_KEY_SHOW_INPUT, needShowInputMethods);
        context.startActivity(intent);
    }

    @Override
    protected String getTitleName() {
        return "全部留言";
    }

    @Override
    protected String getUmPageName() {
        return "全部留言";
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    protected int marginBottom(String orientation) {
        return -1;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());

        return super.onKeyDown(keyCode, event);
    }

    /**
     * The lifecycle overrides below only wrap the super calls with tracing hooks.
     */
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
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());

        super.onStart();

        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());

        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Returns the count plus the story id, when there is a story, so the caller can match the
        // count to the story.
        Intent intent = new Intent();
        intent.putExtra("comment_back_count", mListSize);//返回留言数量
        if (mStoryBean != null) {
            intent.putExtra("comment_story_id", mStoryBean.getStoryid());
        }
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Clears reply mode and the placeholder, records the back event and closes the keyboard
        // before the base teardown.
        isReplyType = false;
        mFaildComment = null;
        AnalysisBehaviorPointRecoder.story_comment_back(getSingleIdPointJson());
        hideKeyboard();
        super.onDestroy();
    }
}
