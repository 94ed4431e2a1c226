/*
 * Runs a hold-to-talk voice search screen. Press callbacks from a ripple view start and stop a
 * cloud speech recognizer, and the recognizer's listener joins the recognized text, shows it and,
 * after a three-second delay, hands it on to search. While idle, the screen lists up to four hot
 * search keywords, read from a local cache or, when the cache yields none, fetched from the
 * network and then cached. The fields isRecognizing, result and mIatResults are shared by the
 * touch callbacks, the recognizer listener and the handler. The pending handler message, the
 * recognizer and the speech utility are all released in onDestroy.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.HotSearchBean;
import com.ks.kaishustory.event.VoiceSearchKeyWordEvent;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.service.impl.HomeSearchServiceImpl;
import com.ks.kaishustory.homepage.utils.JsonParser;
import com.ks.kaishustory.homepage.widgets.MyRippleView;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.NetCacheUtils;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.yanzhenjie.permission.Action;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceSearchActivity extends KSAbstractActivity {
    TextView tv_state_tip;
    TextView tv_result;
    RecyclerView rv_search_hot;
    TextView tv_error_tip;
    TextView tv_top;
    TextView tv_voice_dsc;
    MyRippleView mrv_ripple;
    int MY_PERMISSIONS_REQUEST_RECORD = 10011;

    /**
     * Passed to the recognizer as its engine_type parameter in setParam.
     */
    private String mEngineType = "cloud";
    /**
     * Set true by onBeginOfSpeech and false on a result or an error; while true, the ripple's
     * isEnabled returns false, so a second press cannot start another recognition, and onUp or
     * onCancel switch the ripple to its loading state.
     */
    private boolean isRecognizing;
    private SpeechRecognizer mIat;
    /**
     * The what-code of the delayed message that submits the recognized text; onDown removes it, so
     * pressing again within the delay cancels the pending submit, and onDestroy removes it so it
     * never fires after the activity is gone.
     */
    private final int SEND_VOIDE_RESULT = 0;
    /**
     * Segment text keyed by the result's sn field; insertion order is kept, so segments join in
     * arrival order, and a repeated sn replaces its earlier text in place.
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();


    /**
     * Built with the no-argument constructor while the activity is being constructed, so it binds
     * to that thread's looper and handleMessage runs there, where touching views and calling
     * finish is allowed.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(SEND_VOIDE_RESULT == msg.what){
                // With start type 2 the keyword is posted on the event bus instead of opening
                // SearchActivity; both paths pass 2 as the second argument, and the activity
                // finishes either way.
                if(startType == 2){
                    BusProvider.getInstance().post(new VoiceSearchKeyWordEvent(result,2));
                }else{
                    SearchActivity.startActivity(getContext(),result,2);
                }
                AnalysisBehaviorPointRecoder.audioCommit(result);
                finish();
            }
        }
    };

    private boolean mTranslateEnable = false;
    /**
     * The latest joined text from printResult; read by the handler for the submit and by the
     * analytics calls.
     */
    private String result;

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        SwipeBackHelper.onCreate(this);
        SwipeBackHelper.getCurrentPage(this)
                .setSwipeBackEnable(true)//设置是否可滑动
                .setSwipeSensitivity(0.5f)//对横向滑动手势的敏感程度
                .setSwipeRelateEnable(true)//是否与下一级activity联动
                .setSwipeRelateOffset(300)//activity联动时的偏移量
                .setDisallowInterceptTouchEvent(true);//不抢占事件
        // The speech utility is set up here and torn down with
        // SpeechUtility.getUtility().destroy() in onDestroy.
        SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APPID");
        AnalysisBehaviorPointRecoder.beginShow();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_voice_search;
    }

    /**
     * The grant callback is empty; recording only starts on long touch, and if the permission is
     * missing the recognizer reports error 20006, whose branch in onError asks for the permission
     * again.
     */
    private void initPermission(){
        // 申请录音权限
        requestPermission(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
            }
        },null,null, Manifest.permission.RECORD_AUDIO);
    }

    @Override
    protected void initView(Bundle saveBundle) {
        // Runs before the views are bound; if the recognizer fails to initialise, mInitListener
        // calls onBackPressed and the screen closes.
        initRecognizer();
        tv_state_tip = (TextView) findViewById(R.id.tv_state_tip);
        tv_result = (TextView) findViewById(R.id.tv_result);
        rv_search_hot = (RecyclerView) findViewById(R.id.rv_search_hot);
        tv_error_tip = (TextView) findViewById(R.id.tv_error_tip);
        tv_top = (TextView) findViewById(R.id.tv_top);
        tv_voice_dsc = (TextView) findViewById(R.id.tv_voice_dsc);
        mrv_ripple = (MyRippleView) findViewById(R.id.mrv_ripple);
        // Defaults to -1 when the extra is absent, so any start type other than 2 submits by
        // opening SearchActivity.
        startType = getIntent().getIntExtra(PARAM_START_TYPE,-1);

        TextView tv_bar_title = (TextView) findViewById(R.id.bar_title);
        // The shared title bar and divider may not be in this layout, hence the null checks before
        // hiding them.
        if(tv_bar_title != null){
            tv_bar_title.setVisibility(View.INVISIBLE);
        }
        View v_divider = findViewById(R.id.v_divider);
        if(v_divider != null){
            v_divider.setVisibility(View.INVISIBLE);
        }
        rv_search_hot.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mAdapter = new VoiceSearchHotAdapter();
        rv_search_hot.setAdapter(mAdapter);

        tv_state_tip.setText("你可以这样说");
        tv_top.setTextColor(getResources().getColor(R.color.colorYellow));
        tv_top.setText("长按说话");
        tv_result.setTextColor(getResources().getColor(R.color.color_494949));
        tv_result.setVisibility(View.GONE);
        tv_error_tip.setTextColor(getResources().getColor(R.color.color_494949));
        // The ripple view drives the whole recognition cycle through these callbacks; each one
        // resets or advances the tip texts to match.
        mrv_ripple.setListener(new MyRippleView.RippleListener() {
            @Override
            public boolean isEnabled() {
                // When offline, the retry tip is shown, the retry is logged and the press is
                // refused; otherwise a press is allowed only while no recognition is running.
                boolean available = CommonBaseUtils.isNetworkAvailableNoTip();
                if(!available){
                    tv_error_tip.setVisibility(View.VISIBLE);
                    tv_error_tip.setText("没有网络，请长按重试");
                    AnalysisBehaviorPointRecoder.longClickRetry(result);
                    return false;
                }
                return CommonBaseUtils.isNetworkAvailableNoTip() && !isRecognizing;
            }

            @Override
            public void onDown() {

                AnalysisBehaviorPointRecoder.longClickStart();
                // Cancels a submit still pending from the previous result, so the user stays on
                // this screen and the new recording replaces it.
                mHandler.removeMessages(SEND_VOIDE_RESULT);
                tv_top.setVisibility(View.VISIBLE);
                tv_error_tip.setVisibility(View.GONE);
                tv_result.setVisibility(View.GONE);
            }

            @Override
            public void onLongTouch() {
                // The guard skips the whole start, recording included, if any of these views is
                // missing.
                if(rv_search_hot != null && tv_state_tip != null && tv_top != null){
                    rv_search_hot.setVisibility(View.GONE);

                    if (null != mIat) {
                        // 不显示听写对话框
                        mIatResults.clear();
                        // A non-zero return is only logged; the UI still switches to the listening
                        // state below.
                        ret =   mIat.startListening(mRecognizerListener);
                        if (ret != 0) {
                            LogUtil.e("SpeechRecognizer.startListening 错误");
                        }
                    }

                    tv_state_tip.setTextColor(getResources().getColor(R.color.color_494949));
                    tv_state_tip.setText("聆听中...");
                    tv_top.setTextColor(getResources().getColor(R.color.white));
                    tv_top.setText("松开完成");
                }
            }

            @Override
            public void onCancel() {
                // onCancel and onUp do the same work: stopListening makes the recognizer finish
                // and deliver its result or error; the loading ripple is shown only if speech had
                // begun, otherwise the listener's result or error path restores the screen.
                tv_top.setTextColor(getResources().getColor(R.color.colorYellow));
                tv_top.setText("长按说话");
                if (null != mIat) {
                    // 停止听写
                    mIat.stopListening();
                }
                if(isRecognizing){
                    mrv_ripple.beginLoading();
                    tv_state_tip.setTextColor(getResources().getColor(R.color.color_494949));
                    tv_state_tip.setText("识别中...");
                }
            }

            @Override
            public void onUp() {
                tv_top.setTextColor(getResources().getColor(R.color.colorYellow));
                tv_top.setText("长按说话");
                if (null != mIat) {
                    // 停止听写
                    mIat.stopListening();
                }

                if(isRecognizing){
                    tv_state_tip.setTextColor(getResources().getColor(R.color.color_494949));
                    tv_state_tip.setText("识别中...");
                    mrv_ripple.beginLoading();
                }
            }


            @Override
            public void moToCancelRegion() {}

            @Override
            public void moToUnCancelRegion() {}
        });
        initPermission();
        initData();
    }

    /**
     * Fills mVoiceHotDatas with at most four hot keywords, cache first: a cached list of 6 keeps
     * items 0 to 3, and a list of 2 keeps both. An empty cache string, or a parsed list that adds
     * nothing, falls through to loadDatas; if the cached JSON parses to null, neither branch runs.
     */
    private void initData() {
        mVoiceHotDatas = new ArrayList<>();
        String json = NetCacheUtils.hotSearchList(null);
        if(!TextUtils.isEmpty(json)){
            HotSearchBean bean = HotSearchBean.parse(json);
            if (null != bean) {
                List<HotSearchBean.HotSearchVo> lists = bean.list;
                if (lists != null && lists.size()>0) {
                    if (lists.size()<4){
                        mVoiceHotDatas.addAll(lists);
                    }else {
                        for (int i=0;i<4;i++){
                            mVoiceHotDatas.add(lists.get(i));
                        }
                    }
                }
                if(mVoiceHotDatas != null && !mVoiceHotDatas.isEmpty()){
                    mAdapter.notifyDataSetChanged();
                }else{
                    loadDatas();
                }
            }
        }else{
            loadDatas();
        }
    }

    @SuppressLint("CheckResult")
    private void loadDatas() {
        // Offline, nothing is fetched and the hot list stays as it is.
        if(!CommonBaseUtils.isNetworkAvailable()){
            return;
        }
        HomeSearchServiceImpl homeSearchService = new HomeSearchServiceImpl();
        // The subscription is bound to the activity's lifecycle; an error goes to the empty
        // consumer and leaves the list unchanged.
        homeSearchService.getHotSearchKeyList()
                .compose(bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(hotSearchBean -> {
            if (null != hotSearchBean) {
                List<HotSearchBean.HotSearchVo> hotSearchList = hotSearchBean.list;
                if (hotSearchList != null && !hotSearchList.isEmpty()) {
                    // The whole bean is written back as JSON; initData reads this cache through
                    // the same method called with null.
                    NetCacheUtils.hotSearchList(JSON.toJSONString(hotSearchBean));
                    if (hotSearchList != null && hotSearchList.size()>0) {
                        // The same cap of four as in initData; it appends, but loadDatas is only
                        // reached while mVoiceHotDatas is empty, so the list still ends with at
                        // most four items.
                        if (hotSearchList.size()<4){
                            mVoiceHotDatas.addAll(hotSearchList);
                        }else {
                            for (int i=0;i<4;i++){
                                mVoiceHotDatas.add(hotSearchList.get(i));
                            }
                        }

                    }
                    if(mVoiceHotDatas != null && !mVoiceHotDatas.isEmpty()) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }, throwable -> {

        });
    }

    /**
     * 初始化语音识别对象
     */
    private void initRecognizer() {

        // mInitListener is a field initialiser, so it is already set when initView calls this.
        mIat = SpeechRecognizer.createRecognizer(this, mInitListener);

        // 设置参数
        setParam();
    }

    /**
     * Holds the last return code of startListening.
     */
    int ret = 0;// 函数调用返回值
    /**
     * 参数设置
     */
    public void setParam(){
        // The parameters are cleared first, so every setting below starts from the SDK defaults
        // rather than from a previous call.
        if(mIat != null){
            // 清空参数
            mIat.setParameter("params", null);

            // 设置听写引擎
            mIat.setParameter("engine_type", mEngineType);
            // 设置返回结果格式
            mIat.setParameter("result_type", "json");
            mIat.setParameter("domain", "iat");

            // Forced to false here, so the translation parameters below are skipped and onResult
            // takes the printResult branch.
            mTranslateEnable = false;

            if (mTranslateEnable ) {
                mIat.setParameter("asr_sch", "1");
                mIat.setParameter("addcap", "translate");
                mIat.setParameter("trssrc", "its");
            }

            // 设置语言
            mIat.setParameter("language", "zh_cn");
            // 设置语言区域
            mIat.setParameter("accent", "mandarin");

            // 设置语言
            if (mTranslateEnable ) {
                mIat.setParameter("orilang", "cn");
                mIat.setParameter("translang", "en");
            }

            // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
            mIat.setParameter("vad_bos", "4000");

            // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
            mIat.setParameter("vad_eos", "4000");

            // 设置标点符号
            mIat.setParameter("asr_ptt", "0");

            // 设置音频保存格式和路径
            mIat.setParameter("audio_format","wav");
            mIat.setParameter("asr_audio_path", KaishuApplication.getContext().getExternalCacheDir() +"/msc/iat.wav");
        }
    }

    /**
     * Callbacks from the recognizer: they update the shared state and views and decide whether a
     * submit is scheduled.
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onVolumeChanged(int volume, byte[] data) {

        }

        @Override
        public void onBeginOfSpeech() {
            // Only set once speech is detected; if the user releases before speaking, onUp and
            // onCancel skip the loading state.
            isRecognizing = true;
        }

        @Override
        public void onEndOfSpeech() {

            // Shows the recognising tip as soon as the recognizer ends the speech input.
            tv_state_tip.setTextColor(getResources().getColor(R.color.color_494949));
            tv_state_tip.setText("识别中...");
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Results arriving after finish has begun are ignored, so a closing activity neither
            // updates its views nor schedules a second submit.
            if(isFinishing()){
                return;
            }
            isRecognizing = false;
            mrv_ripple.stopLoading();
            if (mTranslateEnable ) {
                result = printTransResult (results);
            }else{
                // Each call replaces result with the join of every segment so far, not just the
                // newest one.
                result = printResult(results);
            }
            if(result != null){
                AnalysisBehaviorPointRecoder.listenShow(result);
            }

            // Only the last segment updates the screen; earlier ones just refresh result and the
            // analytics.
            if (isLast) {
                if(result != null && result.length() > 0){

                    tv_state_tip.setTextColor(getResources().getColor(R.color.colorYellow));
                    tv_state_tip.setText("你要搜的是不是");
                    tv_result.setVisibility(View.VISIBLE);
                    tv_error_tip.setVisibility(View.VISIBLE);
                    tv_error_tip.setText("识别错误？请长按重试");

                    // Long text is cut for display: a 20-character result shows characters 0 to 14
                    // followed by "...", while one of 16 characters is shown whole.
                    if(result.length() > 16){
                        String str_result = result.substring(0,15);
                        tv_result.setText(String.format("\"%s...\"",str_result));
                    }else{
                        tv_result.setText(String.format("\"%s\"",result));
                    }
                    mrv_ripple.stopAnim();
                    tv_top.setVisibility(View.GONE);

                    // The 3000 ms delay leaves time to read the guess and press again; onDown
                    // removes this message.
                    mHandler.sendEmptyMessageDelayed(SEND_VOIDE_RESULT,3000);
                    AnalysisBehaviorPointRecoder.audioSearchResultShow(result);
                }else{
                    tv_state_tip.setTextColor(getResources().getColor(R.color.colorYellow));
                    tv_state_tip.setText("你可以这样说");
                    rv_search_hot.setVisibility(View.VISIBLE);
                }
                mrv_ripple.stopAnim();
            }
        }

        @Override
        public void onError(SpeechError speechError) {
            // The flag and the loading ripple are reset for every error code; the switch then only
            // picks the tips and views to show.
            isRecognizing = false;

            mrv_ripple.stopLoading();
            if(mTranslateEnable) {
                speechError.getErrorCode();
            }
            final int errorCode = speechError.getErrorCode();
            switch (errorCode) {
                case 20006://录音失败
                    tv_error_tip.setVisibility(View.VISIBLE);
                    tv_error_tip.setText("语音搜索失败，请开启录音权限后重试");
                    tv_top.setTextColor(getResources().getColor(R.color.colorYellow));
                    tv_top.setText("长按说话");
                    tv_state_tip.setTextColor(getResources().getColor(R.color.colorYellow));
                    tv_state_tip.setText("你可以这样说");
                    rv_search_hot.setVisibility(View.VISIBLE);
                    // Asks for the recording permission again; the user can retry with a long
                    // press afterwards.
                    requestPermission(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                        }
                    },null,null, Manifest.permission.RECORD_AUDIO);
                    break;
                case 20001://网络失败
                    tv_error_tip.setVisibility(View.VISIBLE);
                    tv_error_tip.setText("没有网络，请长按重试");

                    tv_state_tip.setTextColor(getResources().getColor(R.color.colorYellow));
                    tv_state_tip.setText("你可以这样说");
                    rv_search_hot.setVisibility(View.VISIBLE);
                    break;
                case 10118://没有听清
                    tv_state_tip.setTextColor(getResources().getColor(R.color.colorYellow));
                    tv_state_tip.setText("没有听清 试试这样说");
                    rv_search_hot.setVisibility(View.VISIBLE);
                    tv_top.setTextColor(getResources().getColor(R.color.colorYellow));
                    tv_top.setText("长按说话");
                    break;
                default:
                    tv_state_tip.setTextColor(getResources().getColor(R.color.colorYellow));
                    tv_state_tip.setText("你可以这样说");
                    rv_search_hot.setVisibility(View.VISIBLE);
                    break;
            }
            mrv_ripple.stopAnim();
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    /**
     * 初始化监听器
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            // Any non-zero code counts as failure: it is logged and the screen is left through
            // onBackPressed.
            if (code != 0) {
                LogUtil.e("初始化失败，错误码：" + code);
                onBackPressed();
            }
        }
    };

    /**
     * Returns the text parsed under the "dst" key of the result JSON.
     */
    private String printTransResult (RecognizerResult results) {
        String trans  = JsonParser.parseTransResult(results.getResultString(),"dst");
        String oris = JsonParser.parseTransResult(results.getResultString(),"src");

        return trans;
    }

    /**
     * Gets the segment text from JsonParser, then reads sn from the same JSON; if that parse
     * throws, sn stays null and the segment is stored under the null key.
     */
    private String printResult(RecognizerResult results) {
        String text = JsonParser.parseIatResult(results.getResultString());

        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // For example, sn 1 with "你好" and then sn 2 with "世界" gives "你好世界"; a later segment that
        // repeats sn 1 replaces "你好" and keeps its place.
        mIatResults.put(sn, text);

        // The returned string is the concatenation of every segment stored so far, not just the
        // latest one. mIatResults is cleared before each new recognition starts listening, so
        // earlier recognitions do not contribute text.
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }

        return resultBuffer.toString();
    }

    private VoiceSearchHotAdapter mAdapter;
    private List<HotSearchBean.HotSearchVo> mVoiceHotDatas;

    /**
     * Reads mVoiceHotDatas from the activity directly, so the activity calls notifyDataSetChanged
     * after filling that list.
     */
    class VoiceSearchHotAdapter extends RecyclerView.Adapter<VoiceSearchHotAdapter.VoiceHotViewHolder>{

        @Override
        public VoiceHotViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new VoiceHotViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_voice_search_hot,viewGroup,false));
        }

        @Override
        public void onBindViewHolder(VoiceHotViewHolder viewHolder, int i) {
            // With no data there is nothing to bind, matching the zero count from getItemCount.
            if (mVoiceHotDatas == null || mVoiceHotDatas.isEmpty()){
                return;
            }
            viewHolder.tv_hot.setText(mVoiceHotDatas.get(i).name);
        }

        @Override
        public int getItemCount() {
            if (mVoiceHotDatas == null || mVoiceHotDatas.isEmpty()){
                return 0;
            }
            return mVoiceHotDatas.size();
        }

        class VoiceHotViewHolder extends RecyclerView.ViewHolder{
            TextView tv_hot;
            public VoiceHotViewHolder(View itemView) {
                super(itemView);
                tv_hot = (TextView) itemView.findViewById(R.id.tv_hot);
                itemView.setOnClickListener(v -> {
                    if (mVoiceHotDatas != null && mVoiceHotDatas.isEmpty()){

                    }
                });
            }
        }
    }

    /**
     * Activities started from a non-Activity context need FLAG_ACTIVITY_NEW_TASK; the start type
     * is read back in initView.
     */
    public static void startActivity(Context context, int startType) {
        Intent intent = new Intent(context, VoiceSearchActivity.class);
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(PARAM_START_TYPE,startType);
        context.startActivity(intent);
    }

    public static final String PARAM_START_TYPE  = "start_type";

    /**
     * Read from the launching intent in initView; the handler compares it with 2 to choose how the
     * keyword is handed on.
     */
    private int startType;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending submit before the recognizer and the global speech utility are
        // destroyed, so no delayed search or finish runs afterwards.
        mHandler.removeMessages(SEND_VOIDE_RESULT);
        if (null != mIat) {
            // 退出时释放连接
            mIat.destroy();
        }
        if(SpeechUtility.getUtility() != null){
            SpeechUtility.getUtility().destroy();
        }

    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected String getTitleName() {
        return "语音搜索";
    }

    @Override
    protected String getUmPageName() {
        return "语音搜索";
    }

    /**
     * Swipe-back is set up directly through SwipeBackHelper in setContentViewBefore; this override
     * gives false to the base class flag.
     */
    @Override
    protected boolean isSwipteBackEnable() {
        return false;
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "audio_search";
    }
}
