/*
 * Shows a paged list of training-camp comments with nested replies, plus a bottom bar for
 * answering one of them by text or by a recorded voice clip. Subclasses supply the header view and
 * the loading calls. The presenter does the network work and calls back refreshListData,
 * updatePageInfo, refreshAddCommentResult and refreshDeleteCommentResult. Tapping a reply in the
 * adapter stores the target item and its parent position in mReplyItem and mReplyIndex; sending
 * fills that same item with text or an uploaded audio URL, posts it, and on success appends it to
 * the parent's reply list. Voice input runs through a press-and-hold touch listener that starts
 * the recorder, a three-minute countdown, a wake lock and audio focus, and releases them on lift,
 * cancel, timeout or view destruction.
 */
package com.ks.kaishustory.coursepage.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.base.fragment.impl.AbstractMidProductRecycleViewFregment;
import com.ks.kaishustory.bean.CommentAddnfo;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.bean.trainingcamp.CampCommentMsgItem;
import com.ks.kaishustory.bean.trainingcamp.CourseDetail;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommonListBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.comment.ReplayCommentListener;
import com.ks.kaishustory.coursepage.presenter.BaseTrainingCampListPresenter;
import com.ks.kaishustory.coursepage.presenter.view.BaseTrainingCampListContract;
import com.ks.kaishustory.coursepage.ui.adapter.CourseCommentWithReplayRecyclerAdapter;
import com.ks.kaishustory.edenpage.util.Mp3VoiceRecorder;
import com.ks.kaishustory.event.ClickItemMediaEvent;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.utils.AliOssUploadHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.FileUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.calvetix.app.libmedia.utils.FastClickChecker;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;
import com.yanzhenjie.permission.Action;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/***
 * 训练营评论列表
 */
public abstract class BaseTrainingCampListFragment extends AbstractMidProductRecycleViewFregment implements
        BaseTrainingCampListContract.View,
        BaseQuickAdapter.RequestLoadMoreListener,
        ReplayCommentListener,
        AudioManager.OnAudioFocusChangeListener {

    final protected int TYPE_STUDENT = 0;

    /****
     * 评论内容最大字数
     */
    final public static int MAX_REPLAY_CONTENT_LENGTH = 1000;
    /*****
     * 评论内容所有类型
     */
    final public static  int SHOWTYPE_ALL = 0;
    /**
     * mContentType is compared against these values. COMMENTED selects the task-based empty state,
     * the header rule and comment analytics. NO_COMMENT selects the answer hint, reply analytics
     * and the reward dialog hook.
     */
    final public static  int SHOWTYPE_COMMENTED = 3;
    final public static  int SHOWTYPE_NO_COMMENT = 4;

    /**
     * Value the recorder's stopRecoding can return. handleCommonSendVoice maps it to a
     * missing-permission message instead of the too-short message used for other non-positive
     * lengths.
     */
    public static final int INVALID_FILE = -1011;
    /**
     * Created in initPresenter; used to post new replies and to delete replies.
     */
    protected BaseTrainingCampListContract.Presenter mPresenter;

    //上次评论内容长度
    private int mLastCommentLength;
    //当前类型
    protected int mContentType;

    /**
     * Read from the "product_id" argument and used only to build analytics strings.
     */
    protected int mProductId;
    protected CourseDetail mCourseDetail;
    private LinearLayout mBottomView;
    private RelativeLayout mRootLayout;
    private EditText mEtEditText;
    private TextView mTvSend;
    private TextView mTvExchange;
    private TextView mTvVoiceText;
    private TextView mTvRerecording;
    ImageView mIvPlayRecordVoice;
    protected TextView mTvEmpty;
    private PowerManager.WakeLock wakeLock;
    private View mLayoutVoicebottom;
    private View mlayoutReplayContent;
    /**
     * The reply being composed, or the reply chosen for deletion. onReplyComment sets it;
     * doCommendReplayText and refreshAddCommentResult change it in place, and the same object is
     * then added to the parent's reply list.
     */
    private CampCommentMsgItem mReplyItem;
    /**
     * Position of the parent comment in the adapter's data list. deleteReply and
     * refreshAddCommentResult check it against the list bounds before use.
     */
    private int mReplyIndex;
    private FastClickChecker fastClickChecker;
    /**
     * Read in a loop by the preview animation thread; setting it to false ends that thread after
     * its current 80 ms sleep.
     */
    boolean isPlayRecordVoice;
    protected SimpleDraweeView mIvEmptyView;
    protected TextView mTvVoiceicon;
    protected TextView mTvTime;

    /**
     * Passed to the adapter constructor, so it must be set before initNormalAdapter first runs.
     */
    protected int mShowType = SHOWTYPE_ALL;
    /**
     * Page number of the last result. It is set from the server's page info and lowered by one on
     * error. When it is 1, the next list result replaces the adapter data instead of appending to
     * it.
     */
    protected int mPageNo = 1;
    protected CourseCommentWithReplayRecyclerAdapter mCommentRecyclerAdapter;
    /**
     * True while the voice panel replaces the text field. The send button uses it to choose
     * between uploading audio and posting text.
     */
    protected boolean bVoiceState;
    /**
     * Counter shown while recording. It starts at -1 because CountDownTimer ticks once right at
     * start, so the first label reads 00秒.
     */
    protected int mTimerSeconds = -1;
    protected CountDownTimer mDownTimer;
    /**
     * Value from the recorder's stop call, shown with the seconds suffix. A positive value marks a
     * usable clip; uploadVoiceComment sends nothing when it is zero or less.
     */
    private int mRecordVoiceLength;
    private PressToSpeakListen mPressToSpeakListen;
    private Mp3VoiceRecorder mVoiceRecorder;
    private MicImageHandler mMicHandler;
    private ImageView mVoiceSize;
    /**
     * Only ever grows; the animation thread takes it modulo 5 to get a frame index from 0 to 4.
     */
    private int micAnimIndex;
    private static final int AUDIO_NO_FOCUS_NO_DUCK = 0;
    private static final int AUDIO_NO_FOCUS_CAN_DUCK = 1;
    private static final int AUDIO_FOCUSED = 2;
    /**
     * Tracks whether this fragment holds audio focus, so that request and abandon each happen only
     * once per recording.
     */
    private int mAudioFocus = AUDIO_NO_FOCUS_NO_DUCK;
    /**
     * Activity kept from onAttach. It is used for toasts, the input-method service and posting to
     * the UI thread, and several paths return early when it is null.
     */
    private Activity mContext;
    /**
     * Reply list of the parent comment that deleteReply acted on. It is kept so that
     * refreshDeleteCommentResult removes the reply from the same list the delete request was built
     * from.
     */
    private List<CampCommentMsgItem> mReplyList;
    private View mTimeLayout;
    /**
     * Local file of the last usable recording, replaced in handleCommonSendVoice and read by
     * uploadVoiceComment.
     */
    private String uploadFilePath = "<upload_file_path>";
    /**
     * Object name of the last recording. It forms both the upload key and the URL posted as the
     * reply text.
     */
    private String uploadObject = "comment.mp3";
    /**
     * Set when the countdown finishes and the clip has already been stopped and handled. The
     * finger lift that follows is then ignored instead of stopping the recorder a second time.
     */
    private boolean isRecordingTimeOut;
    protected long mCourseId;
    /**
     * Null when the course detail carries no positive camp id; mStageId follows the same rule.
     */
    protected String mCampId;
    protected String mStageId;
    protected int mCommentId;

    /**
     * Header shown above the comments. Returning null adds no header.
     */
    protected abstract View createHeaderView();

    @Override
    protected int getLayoutId() {
        return R.layout.base_training_camp_list_fragment;
    }


    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The Activity is kept for later toast, keyboard and UI-thread work; hideSoftInput and the
        // voice listener skip their work while it is null.
        this.mContext = context;
    }

    /***
     * 初始化
     */
    protected void initPresenter() {
        // The matching unregister is in onDestroyView.
        BusProvider.getInstance().register(this);
        mPresenter = new BaseTrainingCampListPresenter(this);
        fastClickChecker = new FastClickChecker();
        // initWidget and initNormalAdapter read mCourseDetail, so the arguments have to be read
        // before them for the user-type and task rules to apply.
        initBundleData();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The handler holds the fragment only weakly, so messages that are still queued do not
        // keep a destroyed fragment alive.
        mMicHandler = new MicImageHandler(this);
        PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        // Screen-dim wake lock. It is acquired when recording starts and released on lift, cancel,
        // timeout, failure or view destruction.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
        // Pull-to-refresh is off; new pages arrive only through the adapter's load-more callback.
        refreshLayout.setEnabled(false);
        initWidget(view);
    }

    private void initWidget(View view) {
        mBottomView = (LinearLayout) view.findViewById(R.id.vbottom);
        mBottomView.setBackgroundColor(Color.parseColor("#ffffff"));
        view.findViewById(R.id.view_line2).setVisibility(View.GONE);
        mlayoutReplayContent = view.findViewById(R.id.layout_replay_content);
        mTvExchange = (TextView) view.findViewById(R.id.tvexchage);
        mTvSend = (TextView) view.findViewById(R.id.comment_send_tv);
        mEtEditText = (EditText) view.findViewById(R.id.editview);
        mLayoutVoicebottom = view.findViewById(R.id.voicebottom);
        mVoiceSize = (ImageView) view.findViewById(R.id.voice_size);
        mRootLayout = (RelativeLayout) view.findViewById(R.id.layout_root_view);
        mIvEmptyView = (SimpleDraweeView) view.findViewById(R.id.simple_icon_drawwview);
        mTvVoiceicon = (TextView) view.findViewById(R.id.comment_voice_iv);
        mTvVoiceText = (TextView) view.findViewById(R.id.voice_text);
        mTvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        mTimeLayout = (RelativeLayout) view.findViewById(R.id.comment_voice_time_layout);
        mTvTime = (TextView) view.findViewById(R.id.comment_voice_time_tv);
        mTvRerecording = (TextView) view.findViewById(R.id.tv_reRecording);
        mIvPlayRecordVoice = (ImageView) view.findViewById(R.id.iv_play_voice);

        // User types 1 and 2 get the voice/text switch. Everyone else gets text input only, and
        // the text field is given new layout params with fixed dp margins.
        if (mCourseDetail != null && (mCourseDetail.userType == 1 || mCourseDetail.userType == 2)) {
            mTvExchange.setVisibility(View.VISIBLE);
            // Its wrapper holds its word, which shows and hides with it.
            ((View) mTvExchange.getParent()).setVisibility(View.VISIBLE);
        } else {
            mTvExchange.setVisibility(View.GONE);
            ((View) mTvExchange.getParent()).setVisibility(View.GONE);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(ScreenUtil.dp2px(10), ScreenUtil.dp2px(8), ScreenUtil.dp2px(60), ScreenUtil.dp2px(8));
            mEtEditText.setLayoutParams(layoutParams);
        }

        // Listeners are attached only after every view above has been found.
        initEvent();
    }

    @Override
    protected void initData() {

    }

    /****
     * 初始化
     */
    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCourseDetail = (CourseDetail) bundle.getSerializable("course_detail_data");
            mProductId = bundle.getInt("product_id");
            // Ids become strings only when positive, so a zero or negative camp or stage id is
            // stored as null rather than "0".
            if (mCourseDetail != null) {
                mCourseId = mCourseDetail.courseId;
                mCampId = mCourseDetail.campId > 0 ? String.valueOf(mCourseDetail.campId) : null;
                mStageId = mCourseDetail.stageId > 0 ? String.valueOf(mCourseDetail.stageId) : null;
            }
        }
    }

    /***
     * 初始化事件
     */
    protected void initEvent() {
        //开启语音录制
        mPressToSpeakListen = new PressToSpeakListen();
        // One listener instance handles the press, move and release of each recording.
        mTvVoiceicon.setOnTouchListener(mPressToSpeakListen);
        //切换语音/文字输入
        mTvExchange.setOnClickListener(v -> {
            if (bVoiceState) {
                stopVoice();
                showEditState(true);
            } else {
                requestPermission(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        showVoiceState();
                    }
                }, null, null, Manifest.permission.RECORD_AUDIO);

            }
        });

        // The recorder is given the same handler the preview animation uses; messages sent to that
        // handler pick a volume image by their what value.
        mVoiceRecorder = new Mp3VoiceRecorder(mMicHandler);
        // 设置触摸监听，隐藏软键盘
        mRootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return hideSoftInput(motionEvent);
            }
        });

        if (getRecyclerView() != null) {
            // Same collapse on the list. A touch that hides the keyboard returns true and is
            // consumed, so that first touch does not reach the list.
            getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return hideSoftInput(motionEvent);
                }
            });
        }

        // 监听内容中最大字符并做对应的提示
        mEtEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.d(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed length drives the send colour: green when there is text, grey when there
                // is none or only spaces.
                String text = mEtEditText.getText().toString().trim();
                final int len = text.length();
                if (len > 0) {
                    mTvSend.setTextColor(Color.parseColor("#82ce6a"));
                } else {
                    mTvSend.setTextColor(Color.parseColor("#afafaf"));
                }
                    /** 如果大量复制粘贴，文字长度可能超过最大长度，进行提示. */
                // 避免每次输入都调用此方法
                if (Math.abs(mLastCommentLength - len) > 20) {
                    checkEditTextLength(text);
                }
                mLastCommentLength = len;
            }
        });
        //监听键盘
        mEtEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // 虚拟软键盘发送键或回车键
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String text = mEtEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(text)) {
                        return true;
                    }
                    boolean over = checkEditTextLength(text);
                    if (over) {
                        return true;
                    }
                    //判断是否登录
                    if (LoginController.isLogined()) {
                        // doCommendReplayText enables the button again on both of its paths.
                        mTvSend.setEnabled(false);
                        // The untrimmed text is posted. A duration of 0 marks the reply as text.
                        doCommendReplayText(mEtEditText.getText().toString(), 0);
                    } else {
                        KsRouterHelper.loginByPhone(1);
                    }
                    return true;
                }
                return false;
            }
        });
        fastClickChecker.setView(new View[]{mTvSend});
        mTvSend.setOnClickListener(v -> {
            if (fastClickChecker.isFastClick(mTvSend)) {
                return;
            }
            //检测语音文件
            if (bVoiceState && mVoiceRecorder != null && mVoiceRecorder.getUploadPath() != null) {
                //发送语音
                uploadVoiceComment();
            } else {
                if (TextUtils.isEmpty(mEtEditText.getText().toString().trim())) {
                    return;
                }
                boolean over = checkEditTextLength(mEtEditText.getText().toString().trim());
                if (over) {
                    return;
                }
                //判断是否登录
                if (LoginController.isLogined()) {
                    mTvSend.setEnabled(false);
                    doCommendReplayText(mEtEditText.getText().toString(), 0);
                } else {
                    KsRouterHelper.loginByPhone(7);
                }
            }
        });
        // Toggles preview of the recorded clip. The bus event is the same one posted when
        // recording starts.
        mIvPlayRecordVoice.setOnClickListener(v -> {
            if (mVoiceRecorder == null) return;
            BusProvider.getInstance().post(new ClickItemMediaEvent());
            if (isPlayRecordVoice) {
                mIvPlayRecordVoice.setImageResource(R.drawable.trainingcamp_play);
                isPlayRecordVoice = false;
                ShortVoicePlayManager.stopPlayVoice();
            } else {
                isPlayRecordVoice = true;
                // The flag is set before the animation starts, because the animation thread loops
                // only while it stays true.
                startPlayVoiceAnim();
                mIvPlayRecordVoice.setImageResource(R.drawable.trainingcamp_pause);
                ShortVoicePlayManager.playVoice(mVoiceRecorder.getUploadPath(), new IMediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(IMediaPlayer mp) {
                        // Completion restores the play icon and clears the flag, which also ends
                        // the animation thread.
                        mIvPlayRecordVoice.setImageResource(R.drawable.trainingcamp_play);
                        ShortVoicePlayManager.mPlayingVoicePath = "";
                        isPlayRecordVoice = false;
                    }
                });
            }
        });
        // Re-record stops the preview and returns the panel to its press-to-record state,
        // discarding the current clip.
        mTvRerecording.setOnClickListener(v -> {
            //暂停播放
            isPlayRecordVoice = false;
            stopVoice();
            resetRecordVoice();
        });
    }

    //隐藏输入法
    private boolean hideSoftInput(MotionEvent motionEvent) {
        // Acts on down and move only, so a tap or a scroll anywhere collapses the input bar first.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            if (mContext == null) {
                return false;
            }
            // This also leaves voice mode if it is active.
            hideAndshowEdit();
            if (mContext.getCurrentFocus() != null) {
                if (mContext.getCurrentFocus().getWindowToken() != null) {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    // The result is whether the keyboard was hidden; the touch listeners pass it
                    // on as their consumed flag.
                    return imm.hideSoftInputFromWindow(mContext.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        return false;
    }

    private void uploadVoiceComment() {
        //停止试听
        stopVoice();
        //如果上传文件为null或者音频文件不合格就返回
        if (uploadFilePath == null || mRecordVoiceLength <= 0) {
            return;
        }
        showLoadingDialog();
        AliOssUploadHelper uploadHelper = new AliOssUploadHelper(mContext);
        // The object key is a fixed folder plus the recording's name; the success path rebuilds
        // the public URL from that same name.
        String objectKey = "kstory/comments-audio/" + uploadObject;
        uploadHelper.upload(uploadFilePath, objectKey, new OSSCompletedCallback() {
            @Override
            public void onSuccess(OSSRequest request, OSSResult result) {
                // The local recording is discarded once it has been uploaded. The posted URL is
                // built from the object name, not read from the result.
                mVoiceRecorder.discardRecording();
                String urlPrefix = "https://cdn.storyapp.example/kstory/comments-audio/";
                String resultUrl = urlPrefix + uploadObject;
                LogUtil.e("上传完成" + resultUrl);
                // A positive length makes this a voice reply. The loading dialog opened above is
                // closed in refreshAddCommentResult.
                doCommendReplayText(resultUrl, mRecordVoiceLength);
            }

            @Override
            public void onFailure(OSSRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // On failure the loading dialog opened above is dismissed and the user is told.
                mVoiceRecorder.discardRecording();
                LogUtil.e("上传失败");
                if (mContext != null) {
                    mContext.runOnUiThread(() -> {
                        dismissLoadingDialog();
                        ToastUtil.showMessage("回复失败");
                    });
                }
            }
        });
    }

    private void startPlayVoiceAnim() {

        if (mMicHandler == null) return;
        // Background thread that posts a frame index every 80 ms while isPlayRecordVoice stays
        // true. For example, micAnimIndex 6 becomes 7, and 7 % 5 gives frame 2.
        new Thread(() -> {
            while (isPlayRecordVoice) {
                micAnimIndex += 1;
                int index = micAnimIndex % 5;
                Message message = new Message();
                message.what = index;
                mMicHandler.sendMessage(message);
                SystemClock.sleep(80);
            }
        }).start();
    }

    private void resetRecordVoice() {
        // Zeroing the length makes uploadVoiceComment refuse to send and makes showVoiceState show
        // a grey send button.
        mRecordVoiceLength = 0;
        mTvSend.setTextColor(Color.parseColor("#afafaf"));
        mTvTime.setText("00秒");
        mTvVoiceicon.setVisibility(View.VISIBLE);
        ((View) mIvPlayRecordVoice.getParent()).setVisibility(View.GONE);  // with its word
        mTvVoiceText.setVisibility(View.VISIBLE);
        mTimeLayout.setVisibility(View.GONE);
        mTvVoiceText.setVisibility(View.VISIBLE);
        mTvRerecording.setVisibility(View.GONE);
        if (mVoiceRecorder != null)
            mVoiceRecorder.discardRecording();

    }

    @Override
    protected void initGroupAdapter() {

    }

    @Override
    protected void initNormalAdapter() {
        // The adapter is built once; later calls keep the existing one and its header.
        if (mCommentRecyclerAdapter == null) {
            // mContentType and mShowType are fixed at construction, so subclasses set them before
            // this runs.
            mCommentRecyclerAdapter = new CourseCommentWithReplayRecyclerAdapter(mContentType, mShowType);
            if (mCourseDetail != null) {
                mCommentRecyclerAdapter.setUserType(mCourseDetail.userType);
                mCommentRecyclerAdapter.setParams(mCourseDetail);
            }
            getRecyclerView().addOnItemTouchListener(mCommentRecyclerAdapter.innerItemClickListener);

            View headView = createHeaderView();
            if (null != headView) {
                // In COMMENTED mode the header is left out only when a course detail exists and
                // its isTask is 0; with no detail the header is still added.
                if (mContentType == SHOWTYPE_COMMENTED) {
                 if (mCourseDetail == null || mCourseDetail.isTask != 0) {
                        mCommentRecyclerAdapter.addHeaderView(headView);
                    }
                }else {
                    mCommentRecyclerAdapter.addHeaderView(headView);
                }
            }

            //loadmore
            mCommentRecyclerAdapter.setOnLoadMoreListener(this);
            mCommentRecyclerAdapter.setOnReplayCommentListener(this);
            // Binding connects the adapter's load-more callback to this list.
            mCommentRecyclerAdapter.bindToRecyclerView(getRecyclerView());
        }
    }

    @Override
    public abstract void onLoadMoreRequested();

    @Override
    public void onRefresh() {

    }

    public abstract void onLoadData(boolean isFristOrPullToRefresh);


    @Override
    public void updatePageInfo(CampCommonListBean.PageInfo pageInfo) {
        // Both values come from the server. bCanloadMore decides in refreshListData whether the
        // list is marked as ended.
        mPageNo = pageInfo.getPage_no();
        bCanloadMore = pageInfo.isMore();
    }

    @Override
    public void onResponseError() {
        // Lowers the page number by one but never below 1. For example, 3 becomes 2, and 1 stays
        // 1.
        if (mPageNo > 1) {
            --mPageNo;
        } else {
            mPageNo = 1;
        }
    }

    /**
     * 获取评论列表
     *
     * @param datas
     */
    @Override
    public void refreshListData(List<CampCommentItemData> datas) {
        endFreshingView();
        if (mContentType == SHOWTYPE_COMMENTED){
            // A COMMENTED list for a course with isTask 0 shows the no-homework empty view and
            // leaves the list data as it is.
            if (mCourseDetail != null && mCourseDetail.isTask == 0){
                mIvEmptyView.setImageURI(Uri.parse("android.resource://com.ks.kaishustory/" + R.drawable.ic_my_album));
                mIvEmptyView.setVisibility(View.VISIBLE);
                mTvEmpty.setVisibility(View.VISIBLE);
                mTvEmpty.setText("本次课程没有作业哦～");
                return;
            }
        }
        // Page 1 replaces the adapter data; later pages are appended.
        if (mPageNo == 1) {
            mCommentRecyclerAdapter.getData().clear();
        }
        adapterLoadMore(datas);
        // bCanloadMore holds the value from the last updatePageInfo call.
        if (!bCanloadMore) {
            //已加载完成
            adapterLoadComplete();
        }
    }

    /**
     * Hook with an empty body. refreshAddCommentResult calls it with the add result as JSON, but
     * only in NO_COMMENT mode.
     */
    protected void showRewardStarDialog(String result) {
    }

    protected void adapterLoadMore(List<CampCommentItemData> datas) {
        // The list is disabled while rows are added and the load-more state is reset, then enabled
        // again.
        getRecyclerView().setEnabled(false);
        mCommentRecyclerAdapter.addData(datas);
        mCommentRecyclerAdapter.loadMoreComplete();
        getRecyclerView().setEnabled(true);
    }

    /**
     * Switches the bar to text input. The send button turns grey and enabled whatever text is
     * present; showBoard chooses between opening and closing the keyboard.
     */
    private void showEditState(boolean showBoard) {
        bVoiceState = false;
        mTvSend.setVisibility(View.VISIBLE);
        mTvSend.setTextColor(getResources().getColor(R.color.color_afafaf));
        mTvSend.setEnabled(true);
        mEtEditText.setVisibility(View.VISIBLE);
        mLayoutVoicebottom.setVisibility(View.GONE);
        mTvExchange.setBackgroundResource(R.drawable.comment_tovoice);
        if (showBoard) {
            mEtEditText.requestFocus();
            ScreenUtil.showKeyboard(getActivity());
        } else {
            mEtEditText.clearFocus();
            ScreenUtil.hideKeyboard(getActivity());
        }
    }

    /**
     * Switches the bar to voice input. The send button is green only when a clip of positive
     * length already exists.
     */
    final void showVoiceState() {
        bVoiceState = true;
        mEtEditText.clearFocus();
        /*********隐藏输入法*****/
        ScreenUtil.hideKeyboard(getActivity());
        mEtEditText.setVisibility(View.GONE);
        mlayoutReplayContent.setVisibility(View.VISIBLE);
        mLayoutVoicebottom.setVisibility(View.VISIBLE);
        if (mRecordVoiceLength <= 0) {
            mTvSend.setTextColor(getResources().getColor(R.color.color_afafaf));
        } else {
            mTvSend.setTextColor(getResources().getColor(R.color.color82ce6a));
        }
        mTvExchange.setBackgroundResource(R.drawable.comment_tokey);
    }

    /**
     * Collapses the reply bar only when there is no draft text. It also leaves voice mode without
     * discarding the recorded clip.
     */
    protected void hideAndshowEdit() {
        if (TextUtils.isEmpty(mEtEditText.getText().toString().trim())) {
            //无内容
            mlayoutReplayContent.setVisibility(View.GONE);
        }
        ScreenUtil.hideKeyboard(getActivity());
        if (bVoiceState) {
            stopVoice();
            mLayoutVoicebottom.setVisibility(View.GONE);
            bVoiceState = false;
            mTvSend.setVisibility(View.VISIBLE);
            mTvSend.setTextColor(getResources().getColor(R.color.color_afafaf));
            mTvSend.setEnabled(true);
            mEtEditText.setVisibility(View.VISIBLE);
            mEtEditText.clearFocus();
            mLayoutVoicebottom.setVisibility(View.GONE);
            mTvExchange.setBackgroundResource(R.drawable.comment_tovoice);
        }
    }

    @Override
    public void onReplyComment(CampCommentMsgItem data, int parentIndex, View adapterItemView) {
        //回复评价
        if (data == null) return;
        mReplyItem = data;
        mReplyIndex = parentIndex;
        // The logged-in user id is parsed as a long; a non-numeric id makes Long.parseLong throw
        // here.
        long itemUserId = Long.parseLong(LoginController.getMasterUserId());
        // Tapping a reply that is marked deletable and was written by the current user offers
        // deletion; any other tap starts a reply to it.
        if (mReplyItem.isDelete && itemUserId == mReplyItem.replyUserId) {
            //删除自己的回复
            showDelelteDialog();
        } else {
            setPointData(true);
            setRelyLayout(mReplyItem.originNickname);
            showInputMethodsWithScrollCommentPosition(adapterItemView, parentIndex, mReplyItem.index);
        }
    }

    protected void setRelyLayout(String originNickname) {
        mlayoutReplayContent.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(originNickname)) {
            // With no nickname, the hint reads as an answer prompt in NO_COMMENT mode and as a
            // generic reply otherwise.
            mEtEditText.setHint((mContentType == SHOWTYPE_NO_COMMENT ? "输入你的答案" : "回复留言:"));
        } else {
            mEtEditText.setHint("回复" + originNickname + ":");
        }
        showEditState(true);
    }

    private void showInputMethodsWithScrollCommentPosition(View adapterItemView, int parentIndex, int index) {
        /*****显示输入法并滚动到对应评论*/
        showInputMethods();
        View scrollItemView;
        if (adapterItemView == null) {
            // getChildAt counts only the children currently laid out, so this lookup depends on
            // what is on screen.
            ViewGroup parentView = (ViewGroup) getRecyclerView().getChildAt(parentIndex - 1);
            scrollItemView = parentView;
            if (index != -1 && parentView != null) {
                RecyclerView recyclerView = (RecyclerView) parentView.findViewById(R.id.comment_message_recyclerview);
                if (recyclerView != null) {
                    scrollItemView = recyclerView.getChildAt(index);
                }
            }
            if (scrollItemView == null) return;
            ScreenUtil.getViewHeight(scrollItemView);
            scrollItemView.getHeight();
        } else {
            scrollItemView = adapterItemView;
        }
        // Scroll distance is the item's value minus (bar value − item height). For example, an
        // item at 900 with height 100 and a bar at 700 scrolls by 900 − 600 = 300 px.
        int location = ScreenUtil.getViewHeight(scrollItemView);
        int itemHeight = scrollItemView.getHeight();
        /*******延迟滚动防止与输入法冲突******/
        if (getActivity() != null) {
            // The scroll waits 200 ms so the keyboard can open and the bottom bar can settle
            // first.
            getActivity().getWindow().getDecorView().postDelayed(() -> {

                /***获取回复LayoutY坐标*/
                int bottomY = ScreenUtil.getViewHeight(mBottomView);
                int gapY = bottomY - itemHeight;
                getRecyclerView().smoothScrollBy(0, location - gapY);
            }, 200);
        }
    }

    /***
     * 显示输入法
     */
    private void showInputMethods() {
        if (mEtEditText != null) {
            // The field is made focusable before requesting focus, so the keyboard opens on it
            // even if it was not focusable before.
            mEtEditText.setFocusable(true);
            mEtEditText.setFocusableInTouchMode(true);
            mEtEditText.requestFocus();
            mEtEditText.findFocus();
            ScreenUtil.showKeyboard(getActivity());
        }
    }

    private void showDelelteDialog() {
        // Both the target reply and the Activity are needed to build the dialog and hide the
        // keyboard.
        if (mReplyItem == null || mContext == null) {
            return;
        }
        mEtEditText.clearFocus();
        ScreenUtil.hideKeyboard(mContext);
        ViewHolder viewHolder = new ViewHolder(R.layout.comment_reply_delete_dialog);
        // Bottom sheet that can be cancelled; it has no dismiss or cancel callbacks.
        DialogPlus dialog = DialogPlus.newDialog(getContext())
                .setContentHolder(viewHolder)
                .setGravity(Gravity.BOTTOM)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .create();

        View deleteTv = dialog.findViewById(R.id.comment_reply_delete_del_tv);
        View closeTv = dialog.findViewById(R.id.comment_reply_delete_close_tv);
        // Delete closes the dialog first. Without a network it stops there, with no analytics and
        // no request.
        deleteTv.setOnClickListener(view -> {
            stopVoice();
            if (dialog != null) dialog.dismiss();
            //如果没有网络
            if (!CommonBaseUtils.isNetworkAvailable()) {
                return;
            }
            setPointData(false);
            deleteReply();
        });
        closeTv.setOnClickListener(view -> {
            if (dialog != null) dialog.dismiss();
        });
        dialog.show();
    }

    protected void deleteReply() {
        // mReplyIndex indexes the adapter data and mReplyItem.index indexes that comment's
        // replyList. Each is checked before get, so a stale position does nothing.
        if (mReplyIndex < 0) return;
        List<CampCommentItemData> datas = mCommentRecyclerAdapter.getData();
        if (datas == null || mReplyIndex >= datas.size()) return;
        CampCommentItemData data = datas.get(mReplyIndex);
        mReplyList = data.replyList;
        if (mReplyList == null || mReplyList.isEmpty()) return;
        if (mReplyList.size() <= mReplyItem.index) return;
        CampCommentMsgItem item = mReplyList.get(mReplyItem.index);
        if (item == null) return;
        if (getActivity() != null) {
            // The presenter gets the reply's comment and reply ids; the result returns through
            // refreshDeleteCommentResult.
            mPresenter.deleteCampCommentReply((KSAbstractActivity) getActivity(), item.commentId, item.replyId);
        }
    }

    /***
     * 刷新删除结果
     *
     * @param bean
     */
    @Override
    public void refreshDeleteCommentResult(PublicUseBean bean) {
        // The draft is cleared whether or not the delete succeeded.
        mEtEditText.setText("");
        if (bean != null && bean.errcode == 0) {
            ToastUtil.tipDelSucess();
            if (mReplyList != null && !mReplyList.isEmpty()) {
                // Removes the same index from the list saved by deleteReply, then redraws the
                // whole adapter.
                if (mReplyItem.index < mReplyList.size()) {
                    mReplyList.remove(mReplyItem.index);
                }
            }
            mCommentRecyclerAdapter.notifyDataSetChanged();
        } else {
            ToastUtil.tipDelFail();
        }
    }

    private void setPointData(boolean isAddData) {
        // Only COMMENTED and NO_COMMENT modes record events. The delete branches read ids from
        // mReplyItem, which the dialog path has already set.
        if (mCourseDetail == null) return;
        switch (mContentType) {
            case SHOWTYPE_COMMENTED:
                // 添加评论事件统计
                if (isAddData) {
                    AnalysisBehaviorPointRecoder.course_commen_event("comment", String.valueOf(mProductId),
                            String.valueOf(mCourseDetail.courseId), String.valueOf(mCourseDetail.campId));
                } else {
                    AnalysisBehaviorPointRecoder.course_delete_comment(String.valueOf(mProductId),
                            String.valueOf(mCourseDetail.courseId), String.valueOf(mReplyItem.commentId), String.valueOf(mCourseDetail.campId), String.valueOf(mReplyItem.replyId));
                }
                break;
            case SHOWTYPE_NO_COMMENT:
                // 添加回复事件统计
                if (isAddData) {
                    AnalysisBehaviorPointRecoder.course_commen_event("reply", String.valueOf(mProductId),
                            String.valueOf(mCourseDetail.courseId), String.valueOf(mCourseDetail.campId));
                } else {
                    AnalysisBehaviorPointRecoder.course_delete_reply(String.valueOf(mProductId),
                            String.valueOf(mCourseDetail.courseId), String.valueOf(mReplyItem.commentId), String.valueOf(mCourseDetail.campId), String.valueOf(mReplyItem.replyId));
                }
                break;
            default:
                break;
        }
    }

    /***
     * 提交回复
     *
     * @param text
     */
    protected void doCommendReplayText(String text, int duration) {
        //如果没有网络
        if (!CommonBaseUtils.isNetworkAvailable()) {
            // The send button is enabled again on both paths, so the short disable before this
            // call never outlasts it.
            mTvSend.setEnabled(true);
            return;
        }
        mTvSend.setEnabled(true);
        // Nothing is posted until onReplyComment has chosen a target.
        if (mReplyItem == null) return;
        if (duration > 0) {
            // commentType 2 carries a voice URL with its duration; commentType 1 carries plain
            // text.
            mReplyItem.commentType = 2;
            mReplyItem.duration = duration;
        } else {
            mReplyItem.commentType = 1;
        }
        mReplyItem.comment = text;
        // The presenter call needs a KSAbstractActivity; with any other host, nothing is sent.
        if (getActivity() != null && getActivity() instanceof KSAbstractActivity) {
            mPresenter.addCampCommentReplay((KSAbstractActivity) getActivity(), mReplyItem);
        }
    }

    /***
     * 回复结果
     *
     * @param info
     */
    @Override
    public void refreshAddCommentResult(CommentAddnfo info) {
        // The draft, the loading dialog and the clip length are cleared whatever the result.
        mEtEditText.setText("");
        dismissLoadingDialog();
        mRecordVoiceLength = 0;
        if (info != null) {
            ToastUtil.showMessage("回复成功");
            if (mContentType == SHOWTYPE_NO_COMMENT) {
                // Only NO_COMMENT mode passes the server result to the reward hook.
                showRewardStarDialog(JSON.toJSONString(info));
            }
        } else {
            ToastUtil.showMessage("回复失败");
        }
        if (info != null) {
            List<CampCommentItemData> dataList = mCommentRecyclerAdapter.getData();
            if (dataList == null || dataList.isEmpty()) return;
            // The parent index is checked against the current data, which may have changed since
            // the reply was started.
            if (mReplyIndex < 0) return;
            if (mReplyIndex >= dataList.size()) return;
            CampCommentItemData data = dataList.get(mReplyIndex);
            MasterUser masterUser = LoginController.getMasterUser();
            if (masterUser != null){
                // The parent comment picks up the current user's gift image URL.
                data.gifthatsurl = masterUser.getGiftImgUrl();
            }
            List<CampCommentMsgItem> replyList = data.replyList;
            if (info.reply != null) {
                // Server-assigned fields are copied onto the local item, so it can later be
                // recognised as the user's own deletable reply.
                mReplyItem.replyId = info.reply.replyId;
                mReplyItem.isDelete = info.reply.delStatus == 1;
                mReplyItem.originUserType = info.reply.originUserType;
                mReplyItem.replyUserType = info.reply.replyUserType;
                mReplyItem.originNickname = info.reply.originNickname;
                mReplyItem.replyNickname = info.reply.replyNickname;
            }

            // Creates the reply list when the parent has none yet, then redraws the adapter with
            // the new reply.
            if (replyList == null || replyList.isEmpty()) {
                replyList = new ArrayList<>();
                replyList.add(mReplyItem);
                data.replyList = replyList;
            } else {
                replyList.add(mReplyItem);
            }
            mCommentRecyclerAdapter.notifyDataSetChanged();
        }
        // Always returns the bar to its plain text state, discarding any recorded clip.
        setNormalInputLayout(true);
    }

    protected void setNormalInputLayout(boolean reloadData) {
        // The hint and focus are always reset. The recording, the voice panel, the reply bar and
        // the keyboard are reset only when reloadData is true.
        mEtEditText.setHint("写留言");
        mEtEditText.clearFocus();
        if (reloadData) {
            resetRecordVoice();
            mLayoutVoicebottom.setVisibility(View.GONE);
            mlayoutReplayContent.setVisibility(View.GONE);
            ScreenUtil.hideKeyboard(mContext);
        }
    }

    /**
     * 如果超过长度限制，进行提示
     */
    private boolean checkEditTextLength(String text) {
        if (text == null) {
            return false;
        }
        // Over the limit, the toast names the limit and the excess. For example, 1005 characters
        // gives an excess of 5 and returns true, which blocks the send.
        if (text.length() > MAX_REPLAY_CONTENT_LENGTH) {
            int overLength = 1;
            if ((text.length() - MAX_REPLAY_CONTENT_LENGTH) > 0) {
                overLength = text.length() - MAX_REPLAY_CONTENT_LENGTH;
            }
            Toast toast = Toast.makeText(mContext, getString(R.string.max_replay_string_length_hint, MAX_REPLAY_CONTENT_LENGTH, overLength), Toast.LENGTH_LONG);
            // The toast is placed near the top of the screen, 360 px down.
            toast.setGravity(Gravity.TOP, 0, 360);
            toast.show();
            return true;
        }
        return false;
    }

    private void stopVoice() {
        // Only stops playback that ShortVoicePlayManager reports as running.
        if (ShortVoicePlayManager.isPlaying) {
            ShortVoicePlayManager.stopPlayVoice();
        }
    }

    protected void adapterLoadComplete() {
        // Marks the list as ended, so load-more stops being requested.
        mCommentRecyclerAdapter.loadMoreEnd();
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hiddeLoading() {
        dismissLoadingDialog();
    }


    /**
     * Empty: losing audio focus during a recording changes nothing.
     */
    @Override
    public void onAudioFocusChange(int i) {

    }

    /******
     * 语音监听
     */
    class PressToSpeakListen implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (mContext == null) {
                return false;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //如果没有网络
                    if (!CommonBaseUtils.isNetworkAvailable()) {
                        return false;
                    }
                    if (!FileUtils.isExitsSdcard()) {
                        Toast.makeText(mContext, "需要sd卡的支持", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    // Clears any timeout left from the previous recording.
                    isRecordingTimeOut = false;
                    try {
                        v.setPressed(true);
                        // Wake lock, audio focus and the bus event come before recording starts;
                        // the catch below undoes all of them if any step throws.
                        wakeLock.acquire();
                        tryToGetAudioFocus();
                        BusProvider.getInstance().post(new ClickItemMediaEvent());
                        mVoiceRecorder.startRecording(LoginController.getMasterUserId() + "_", mContext);
                        // The timer and the cancel hint appear only when the recorder actually
                        // started. True is returned either way, so the move and up events still
                        // arrive.
                        if (mVoiceRecorder.isRecording()) {
                            mTvVoiceText.setText("上滑取消发送");
                            mTimeLayout.setVisibility(View.VISIBLE);
                            startTimeDown();
                        }
                        return true;

                    } catch (Exception e) {
                        e.printStackTrace();

                        v.setPressed(false);
                        mTimeLayout.setVisibility(View.GONE);
                        giveUpAudioFocus();
                        if (wakeLock.isHeld()) {
                            wakeLock.release();
                        }
                        if (mVoiceRecorder != null) {
                            mVoiceRecorder.discardRecording();
                        }
                        Toast.makeText(mContext, "录制失败", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                case MotionEvent.ACTION_MOVE: {
                    // A negative Y means the finger has moved above the button's top edge; lifting
                    // there cancels the recording.
                    if (event.getY() < 0) {
                        mTvVoiceText.setText("松开取消录音");
                    } else {
                        mTvVoiceText.setText("上滑取消录音");
                    }
                    return true;
                }
                case MotionEvent.ACTION_UP:

                    // The countdown has already stopped and handled this clip, so the lift only
                    // clears the flag.
                    if (isRecordingTimeOut) {
                        isRecordingTimeOut = false;
                        return false;
                    }
                    mTvVoiceText.setText("按住说话");
                    mTvVoiceicon.setPressed(false);
                    mTimeLayout.setVisibility(View.GONE);
                    destoryDownTimer();
                    giveUpAudioFocus();
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                    // Lifting above the button discards the clip; lifting on or below it keeps the
                    // clip for preview and sending.
                    if (event.getY() < 0) {
                        mVoiceRecorder.discardRecording();
                    } else {
                        handleCommonSendVoice(false);
                    }
                    return true;
                // Any other action, such as a cancelled gesture, drops the recording. The wake
                // lock, the timer and the audio focus are released on this path.
                default:
                    destoryDownTimer();
                    giveUpAudioFocus();
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                    if (mVoiceRecorder != null) {
                        mVoiceRecorder.discardRecording();
                    }
                    return false;
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The timer is cancelled and any running recording is discarded before the view is gone,
        // and the wake lock is not left held.
        destoryDownTimer();
        if (mVoiceRecorder != null && mVoiceRecorder.isRecording()) {
            giveUpAudioFocus();
            mVoiceRecorder.discardRecording();
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        super.onDestroyView();
        BusProvider.getInstance().unregister(this);
    }

    private void tryToGetAudioFocus() {
        LogUtil.e("tryToGetAudioFocus");
        // mAudioFocus changes only when the request is granted, so a refused request is tried
        // again on the next recording.
        if (mAudioFocus != AUDIO_FOCUSED) {
            final AudioManager am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            final int result = am.requestAudioFocus(this,
                    // Use the music stream.
                    AudioManager.STREAM_MUSIC,
                    // Request permanent focus.
                    AudioManager.AUDIOFOCUS_GAIN);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                mAudioFocus = AUDIO_FOCUSED;
            }
        }
    }

    private void giveUpAudioFocus() {
        LogUtil.e("giveUpAudioFocus");
        // Abandons focus only if this fragment holds it.
        if (mAudioFocus == AUDIO_FOCUSED) {
            final AudioManager am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            if (am.abandonAudioFocus(this) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                mAudioFocus = AUDIO_NO_FOCUS_NO_DUCK;
            }
        }
    }

    /****
     * 开始3分钟语音录制倒计时
     */
    private void startTimeDown() {
        if (mDownTimer == null) {
            // 180000 ms is the three-minute limit, with a tick every 1000 ms. The timer is created
            // only when none exists, because destoryDownTimer clears it after each use.
            mDownTimer = new CountDownTimer(180000, 1000) {
                @Override
                public void onTick(long p1) {
                    // Counts up from -1, so ticks show 00秒, 01秒 … and the zero padding stops at
                    // 10秒.
                    mTimerSeconds += 1;
                    String result;
                    if (mTimerSeconds < 10) {
                        result = "0" + mTimerSeconds + "秒";
                    } else {
                        result = mTimerSeconds + "秒";
                    }
                    mTvTime.setText(result);
                }

                @Override
                public void onFinish() {
                    // The flag is set before the clip is handled, so handleCommonSendVoice keeps
                    // the counter label and the later lift is ignored.
                    isRecordingTimeOut = true;
                    mTimerSeconds = -1;
                    ToastUtil.showMessage("录音最长不超过3分钟");
                    mTvVoiceText.setText("按住说话");
                    mTvVoiceicon.setPressed(false);
                    destoryDownTimer();
                    giveUpAudioFocus();
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                    handleCommonSendVoice(true);
                }
            };
        }
        mDownTimer.start();

    }

    private void handleCommonSendVoice(boolean isTimeOut) {
        Log.e("TrainingCamp", "handleCommonSendVoice: " + isTimeOut);
        if (mVoiceRecorder == null) return;
        try {
            // stopRecoding's return value decides the branch: positive keeps the clip,
            // INVALID_FILE means no permission, and anything else is treated as too short.
            mRecordVoiceLength = mVoiceRecorder.stopRecoding();
            if (mRecordVoiceLength > 0) {
                // On a normal lift, destoryDownTimer has already set the counter to -1, so the
                // label is rewritten from the clip length, for example 7 becomes 07秒. After a
                // timeout, isRecordingTimeOut is true and the last tick's label stays.
                if (mTimerSeconds <= 0 && !isRecordingTimeOut) {
                    String result = "";
                    if (mRecordVoiceLength < 10) {
                        result = "0" + mRecordVoiceLength + "秒";
                    } else {
                        result = mRecordVoiceLength + "秒";
                    }
                    mTvTime.setText(result);

                }
                ((View) mIvPlayRecordVoice.getParent()).setVisibility(View.VISIBLE);
                mIvPlayRecordVoice.setImageResource(R.drawable.trainingcamp_play);
                mTvRerecording.setVisibility(View.VISIBLE);
                mTvSend.setTextColor(getResources().getColor(R.color.color82ce6a));
                mTvVoiceText.setVisibility(View.GONE);
                mTimeLayout.setVisibility(View.VISIBLE);
                // These two values are what uploadVoiceComment sends and what names the posted
                // URL.
                uploadFilePath = mVoiceRecorder.getUploadPath();
                uploadObject = mVoiceRecorder.getVoiceName();
            } else if (mRecordVoiceLength == INVALID_FILE) {
                ToastUtil.showMessage("没有权限");
                destoryDownTimer();
                mVoiceRecorder.discardRecording();
            } else {
                ToastUtil.showMessage("时间太短");
                destoryDownTimer();
                mVoiceRecorder.discardRecording();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "录制失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void destoryDownTimer() {
        // Resets the counter and drops the timer, so the next recording starts a new one from -1.
        mTimerSeconds = -1;
        if (mDownTimer != null) {
            mDownTimer.cancel();
            mDownTimer = null;
        }
    }

    /**
     * Draws the volume image picked by a message's what value. It holds the fragment weakly and
     * ignores messages once the fragment has been collected.
     */
    static class MicImageHandler extends Handler {
        WeakReference<BaseTrainingCampListFragment> weakReference;

        public MicImageHandler(BaseTrainingCampListFragment fragment) {
            this.weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseTrainingCampListFragment fragment = weakReference.get();
            if (fragment == null) return;

            int[] mImages = new int[]{R.drawable.sobot_recording_volum1,
                    R.drawable.sobot_recording_volum2,
                    R.drawable.sobot_recording_volum3,
                    R.drawable.sobot_recording_volum4,
                    R.drawable.sobot_recording_volum5,
                    R.drawable.sobot_recording_volum6};
            // Clamps what into 0..5 so it always indexes one of the six images; for example, -2
            // gives 0 and 9 gives 5.
            int index = msg.what;
            if (msg.what < 0) {
                index = 0;
            }

            if (msg.what > 5) {
                index = 5;
            }
            if (fragment.mVoiceSize != null) {
                fragment.mVoiceSize.setImageResource(mImages[index]);
            }
        }
    }
}
