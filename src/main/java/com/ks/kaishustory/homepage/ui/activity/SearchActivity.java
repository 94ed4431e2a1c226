/*
 * Runs a search screen built from an input box, a fragment container that swaps between a
 * pre-search fragment and a results fragment, a bottom strip animated in while the keyboard is
 * open, and a voice search entry. The "start_type" extra chooses the entry mode: 1 leaves the box
 * empty with the keyword as hint and raises the keyboard on the first resume, 2 searches the
 * carried keyword at once, and a negative value finishes the screen. A submitted keyword comes
 * from the box or, when the box is blank, from searchKey; it is logged, stored in the local
 * history database, and shown through showAfter or a refresh of the existing results fragment.
 * When it equals the ad keyword from the server, the ad target opens instead. bshowAfter records
 * which fragment is showing and steers resume, submit and back handling, and the event bus
 * registration made in initView is undone in onDestroy.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.HomeSearchKeyBean;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.event.VoiceSearchKeyWordEvent;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.service.impl.HomeSearchServiceImpl;
import com.ks.kaishustory.homepage.ui.fragment.SearchAfterFragment;
import com.ks.kaishustory.homepage.ui.fragment.SearchBeforeFragment;
import com.ks.kaishustory.listener.KeyboardChangeListener;
import com.ks.kaishustory.listener.UpdateNotify;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.ExposureDataManager;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.ksutils.KeyboardUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.zhy.autolayout.AutoRelativeLayout;

import org.greenrobot.eventbus.Subscribe;

/**
 * Callers reach this screen through this route or through startActivity below; either way initView
 * reads the "search_key" and "start_type" extras when they are present.
 */
@Route(path = "/ks_home_center/search")
@NBSInstrumented
public class SearchActivity extends KSAbstractActivityBottomBar implements UpdateNotify<String> {

    /**
     * Trace unit for the performance instrumentation; nothing in this class reads it.
     */
    public NBSTraceUnit _nbs_trace;

    @Override
    protected int getLayoutResId() {
        return R.layout.new_activity_search;
    }

    private SearchAfterFragment searchAfterFragment;
    private SearchBeforeFragment searchBeforeFragment;
    private EditText editText;
    /**
     * Last fallback for the hint keyword, used only when neither the server nor the stored
     * "search_key" preference supplies one.
     */
    private String defaultSearchString = "西游记故事";
    /**
     * Keyword used as hint, or as text, and as the search term whenever the box is blank on
     * submit; it comes from the extras, the server or preferences.
     */
    private String searchKey;
    /**
     * 1 means keyboard-first entry and 2 means the extras carry a keyword to search at once; voice
     * events overwrite it too.
     */
    private int startType;
    /**
     * True while the results fragment is in the container; only showBefore and showAfter change
     * it.
     */
    boolean bshowAfter = false;
    private ImageView searchClear;
    private TextView mBackIv;
    private ImageView ivSearchVoice;
    private AutoRelativeLayout mArlBottom;
    private RelativeLayout mRlBottomContainer;
    /**
     * Lets only the first onResume with startType 1 schedule the keyboard.
     */
    private boolean isFirstEnter = true;
    private KeyboardChangeListener mKeyboardChangeListener;
    private AdBanner mSearchAdver;
    /**
     * Skips analytics for the first keyboard opening, because getBefore already records searchShow
     * when it creates the fragment.
     */
    private boolean isKeyBoardFirstShow = true;
    /**
     * Keyword that opens mSearchAdver instead of searching; it is set only when the server key
     * carries an ad.
     */
    private String adverKey;
    /**
     * Stops showBottomAnimation from restarting the strip animation while it is still running.
     */
    private boolean isBottomAnimationPlaying = false;

    /**
     * One results fragment is reused, and its keyword is replaced on every call, so a following
     * onRefresh searches the new keyword.
     */
    private SearchAfterFragment getAfter(String keyword) {
        if (searchAfterFragment == null) {
            searchAfterFragment = new SearchAfterFragment();
        }
        searchAfterFragment.setKeyword(keyword);
        return searchAfterFragment;
    }


    /**
     * Created lazily, and searchShow is recorded only at creation, not on each redisplay.
     */
    private SearchBeforeFragment getBefore() {
        if (searchBeforeFragment == null) {
            searchBeforeFragment = new SearchBeforeFragment();
            AnalysisBehaviorPointRecoder.searchShow();
        }
        return searchBeforeFragment;
    }

    /**
     * Puts the text in the box and moves the cursor to its end.
     */
    public void updateEdit(String string) {
        if (editText != null || TextUtils.isEmpty(string)) {
            editText.setText(string);
            //光标定位到最后一位
            try {
                editText.setSelection(editText.getText().length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * commitAllowingStateLoss avoids the exception a plain commit throws after the activity state
     * is saved, at the cost that the swap may be lost on restore.
     */
    private void showBefore() {
        bshowAfter = false;
        showUFO(false);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        SearchBeforeFragment before = getBefore();
        // The replace call runs while the arguments are being evaluated, before the VdsAgent hook
        // is called.
        VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.botton_frameLayout, before,
                fragmentTransaction.replace(R.id.botton_frameLayout, before));
        // 随着Fragment状态的改变，提交更改 【只有在此之后，Fragment才会显示】※※
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * An empty keyword only shows a toast and leaves the current fragment and bshowAfter
     * unchanged.
     */
    public void showAfter(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.showMessage("搜索关键词不能为空哦~");
            return;
        }
        bshowAfter = true;
        showUFO(true);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        SearchAfterFragment after = getAfter(keyword);
        FragmentTransaction replaceTransaction = fragmentTransaction.replace(R.id.botton_frameLayout, after);
        VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.botton_frameLayout, after, replaceTransaction);
        replaceTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // On return to the results, their exposure is recorded again.
        if (bshowAfter) {
            if (searchAfterFragment != null) {
                searchAfterFragment.PointShow();
            }
        }
        if (startType == 1) {
            // 进入搜索弹起键盘
            if (isFirstEnter) {
                isFirstEnter = false;
                // Posted with a 500 ms delay rather than shown directly; isFirstEnter limits it to
                // once per activity instance.
                editText.postDelayed(() -> KeyboardUtils.showKeyboard(SearchActivity.this), 500);
            }
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 暴光上报
        ExposureDataManager instance = ExposureDataManager.getInstance();
        if (instance != null) {
            instance.searchFloorExposure();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The bus delivers VoiceSearchKeyWordEvent to onEventVoiceKeyWordEvent; onDestroy
        // unregisters.
        BusProvider.getInstance().register(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            searchKey = extras.getString("search_key");
            // A missing start_type reads as -1 and finishes the screen; with no extras at all,
            // startType stays 0.
            startType = extras.getInt("start_type", -1);
            if (startType < 0) {
                finish();
            }
        }
        // Offline, the fallback in getSearchKey runs synchronously while editText is still null,
        // so only searchKey is set and the code below applies it as hint or text. Online, the hint
        // arrives later from the callback.
        if (TextUtils.isEmpty(searchKey)) {
            getSearchKey();
        }
        mRlBottomContainer = findViewById(R.id.rl_bottom_container);
        // Focus goes to the bottom container first; for startType 1 the edit text requests it back
        // further down.
        mRlBottomContainer.requestFocus();
        mRlBottomContainer.requestFocusFromTouch();
        //监听键盘的变化
        mKeyboardChangeListener = new KeyboardChangeListener(this);
        // Keyboard shown: the pre-search fragment returns, the toolbar turns white, the cursor
        // appears and the bottom strip animates in. Keyboard hidden: the cursor and the strip
        // disappear.
        mKeyboardChangeListener.setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                if (isShow) {
                    showBefore();
                    if (!isKeyBoardFirstShow) {
                        AnalysisBehaviorPointRecoder.searchShow();
                    } else {
                        isKeyBoardFirstShow = false;
                    }
                    setToolbarColor(Color.WHITE);
                    editText.setCursorVisible(true);
                    showBottomAnimation();
                } else {
                    editText.setCursorVisible(false);
                    mRlBottomContainer.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(mRlBottomContainer, View.GONE);
                }
            }
        });
        // The cancel button hides the keyboard before finishing.
        findViewById(R.id.tv_cancel_search).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            KeyboardUtils.hideKeyboard(this);
            finish();
        });
        mBackIv = findViewById(R.id.search_iv_back);
        // onBackPressed routes here while results are showing, so a back press there also records
        // result-cancel.
        mBackIv.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            AnalysisBehaviorPointRecoder.search_result_cancel();
            finish();
        });
        mArlBottom = findViewById(R.id.arl_bottom);
        // These clicks reach onClick below through this activity as the listener.
        mArlBottom.setOnClickListener(this);
        searchClear = findViewById(R.id.img_search_clear);
        searchClear.setOnClickListener(this);
        searchClear.setVisibility(View.GONE);
        // Its wrapper holds its word, which shows and hides with it.
        ((View) searchClear.getParent()).setVisibility(View.GONE);
        ivSearchVoice = findViewById(R.id.iv_search_voice);
        ivSearchVoice.setOnClickListener(this);

        // 设置editText
        editText = findViewById(R.id.et_content);
        // 设置输入框大小来限制搜索文字长度
        InputFilter[] filters = {new InputFilter.LengthFilter(20)};
        // The length filter caps input at 20 characters and truncates longer pasted text.
        editText.setFilters(filters);
        //提示文字的颜色
        editText.setHintTextColor(Color.parseColor("#999999"));
        // startType 1 shows the key only as a hint so the user types fresh. Other types put it in
        // the box as text.
        if (startType == 1) {
            editText.setHint(searchKey);
            editText.requestFocus();
        } else {
            updateEdit(searchKey);
        }
        // Only the IME search action or an Enter key-down submits; any other action returns false
        // so default handling continues. A blank box falls back to searchKey and writes it into
        // the box.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String searchKeyword;
                if ((actionId == EditorInfo.IME_ACTION_SEARCH
                ) || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                        && KeyEvent.ACTION_DOWN == event.getAction())) {
                    if (editText.getText().toString() != null && !TextUtils.isEmpty(editText.getText().toString().trim())) {
                        searchKeyword = editText.getText().toString().trim();
                    } else {
                        searchKeyword = searchKey;
                        editText.setText(searchKey);
                    }
                } else {
                    return false;
                }
                // Analytics and history are skipped when the keyword equals adverKey. Example:
                // adverKey "X" and a blank box with searchKey "X" store nothing and open the ad.
                if (!TextUtils.isEmpty(searchKeyword)) {
                    if (TextUtils.isEmpty(adverKey) || !adverKey.equals(searchKeyword)) {
                        AnalysisBehaviorPointRecoder.search_keyword(searchKeyword);
                        KSStoryDatabaseHelper.getInstance().insertSearchData(searchKeyword);
                    }
                }
                // From the pre-search state a submit swaps in the results fragment. In the results
                // state it refreshes the existing fragment and closes the keyboard, and closing it
                // also hides the bottom strip.
                if (!bshowAfter) {
                    if (!TextUtils.isEmpty(adverKey) && adverKey.equals(searchKeyword)) {
                        if (mSearchAdver != null) {
                            AnalysisBehaviorPointRecoder.search_ad_click("mr", mSearchAdver.adid, adverKey);
                            KaishuJumpUtils.commonNormalSkip(SearchActivity.this, mSearchAdver, "search");
                        }
                    } else {
                        showAfter(searchKeyword);
                    }
                } else {
                    if (!TextUtils.isEmpty(adverKey) && adverKey.equals(searchKeyword)) {
                        if (mSearchAdver != null) {
                            AnalysisBehaviorPointRecoder.search_ad_click("mr", mSearchAdver.adid, adverKey);
                            KaishuJumpUtils.commonNormalSkip(SearchActivity.this, mSearchAdver, "search");
                        }
                    } else {
                        getAfter(searchKeyword).onRefresh();
                        closeKeyboard(editText);
                    }
                }
                editText.setSelection(editText.getText().length());
                return true;
            }

        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text shows the clear button and hides the voice icon; empty text
                // reverses this. Each icon's parent view toggles with it.
                if (s.toString().length() > 0) {
                    searchClear.setVisibility(View.VISIBLE);
                    ((View) searchClear.getParent()).setVisibility(View.VISIBLE);
                    ivSearchVoice.setVisibility(View.GONE);
                    ((View) ivSearchVoice.getParent()).setVisibility(View.GONE);
                } else {
                    searchClear.setVisibility(View.GONE);
                    ((View) searchClear.getParent()).setVisibility(View.GONE);
                    ivSearchVoice.setVisibility(View.VISIBLE);
                    ((View) ivSearchVoice.getParent()).setVisibility(View.VISIBLE);
                }
            }
        });

        // On Meizu devices the key goes into the box as text even for startType 1. Elsewhere
        // startType 1 empties the box so only the hint shows.
        if ("Meizu".equalsIgnoreCase(Build.BRAND)) {
            editText.setText(searchKey);
            //光标定位到最后一位
            editText.setSelection(editText.getText().length());
        } else {
            if (startType == 1) {
                editText.setText("");
            }
        }
        // startType 2 skips the pre-search fragment. If its key is also empty, no fragment is
        // placed in the container here.
        if (startType != 2) {
            showBefore();
        }
        if (startType == 2) {
            //语音输入
            if (searchKey != null && searchKey.length() > 0) {
                carryOutSearch();
                KeyboardUtils.hideKeyboard(this);
            }
        }
        setToolbarColor(Color.WHITE);
    }

    /**
     * The strip scales from 0.2 to full width and fades in while the image slides from a quarter
     * of the strip width back to 0, all over 600 ms. Example: a 400 px wide strip starts the image
     * 100 px to the right.
     */
    private void showBottomAnimation() {
        if (isBottomAnimationPlaying) {
            return;
        }
        ImageView imageView = findViewById(R.id.imageView);
        //init
        final float offset = mArlBottom.getMeasuredWidth() / 4F;
        imageView.setTranslationX(offset);
        ObjectAnimator resize = ObjectAnimator.ofFloat(mArlBottom, "scaleX", 0.2F, 1F);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mArlBottom, "alpha", 0F, 1.0F);
        ObjectAnimator move = ObjectAnimator.ofFloat(imageView, "translationX", imageView.getTranslationX(), 0F);

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(600);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(resize, alpha, move);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isBottomAnimationPlaying = true;
                // The container becomes visible as the animation starts, so the strip is never
                // shown before its starting scale and alpha apply.
                mRlBottomContainer.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mRlBottomContainer, View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isBottomAnimationPlaying = false;
            }


        });
        animatorSet.start();

    }

    /**
     * A non-Activity context needs FLAG_ACTIVITY_NEW_TASK; without it the platform refuses to
     * start the activity.
     */
    public static void startActivity(Context context, String s, int type) {
        Intent intent = new Intent(context, SearchActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("search_key", s);
        intent.putExtra("start_type", type);
        context.startActivity(intent);
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    /**
     * In the results state, back goes through the back icon's click so its analytics run before
     * finishing.
     */
    @Override
    public void onBackPressed() {
        if (bshowAfter) {
            mBackIv.performClick();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Works like the editor action, but it has no ad check, so the keyword is always logged and
     * stored in history.
     */
    private void carryOutSearch() {
        String searchKeyword;
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            searchKeyword = searchKey;
            editText.setText(searchKey);
        } else {
            searchKeyword = editText.getText().toString().trim();
        }
        //增加埋点
        AnalysisBehaviorPointRecoder.search_keyword(searchKeyword);
        //保存到本地数据库
        KSStoryDatabaseHelper.getInstance().insertSearchData(searchKeyword);
        if (!bshowAfter) {
            showAfter(searchKeyword);
        } else {
            getAfter(searchKeyword).onRefresh();
        }
    }

    /**
     * A keyword chosen from a list goes straight to the results, with no history or analytics step
     * here.
     */
    @Override
    public void onItemClick(String onItemClickMsg) {
        showAfter(onItemClickMsg);
    }

    /**
     * Clear empties the box, and the text watcher then swaps the icons back. The strip, its
     * container and the voice icon all call hintKeyboard, which also opens voice search.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        super.onClick(v);
        int vId = v.getId();
        if (vId == R.id.img_search_clear) {
            editText.setText("");
        } else if (vId == R.id.arl_bottom ||
                vId == R.id.rl_bottom_container ||
                vId == R.id.iv_search_voice) { //收起键盘
            hintKeyboard();
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    @Subscribe
    public void onEventVoiceKeyWordEvent(VoiceSearchKeyWordEvent event) {
        String keyWord = event.keyWord;
        // startType is overwritten even when the keyword turns out empty and the event is ignored.
        startType = event.startType;
        if (TextUtils.isEmpty(keyWord)) {
            return;
        }
        updateEdit(keyWord);
        carryOutSearch();
        KeyboardUtils.hideKeyboard(this);
    }

    @Override
    protected void onDestroy() {
        // The keyboard listener is destroyed last and the bus registration from initView is
        // removed.
        super.onDestroy();
        setToolbarColor(Color.WHITE);
        BusProvider.getInstance().unregister(this);
        AnalysisBehaviorPointRecoder.searchBack();
        mKeyboardChangeListener.destroy();
    }

    @Override
    protected String getUmPageName() {
        return "搜索";
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return false;
    }

    @Override
    protected int marginBottom(String hiddenFragmentTag) {
        return -1;

    }

    @Override
    public String getUFOType() {
        return "search";
    }

    @Override
    protected String getTitleName() {
        return "";
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "search";
    }


    /**
     * 隐藏键盘
     */
    private void hintKeyboard() {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if (imm.isActive() && getCurrentFocus() != null) {
            //拿到view的token 不为空
            if (getCurrentFocus().getWindowToken() != null) {
                //隐藏软键盘，表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        // Beyond hiding the keyboard, every call opens voice search with 2, the startType value
        // initView treats as a search on entry.
        VoiceSearchActivity.startActivity(getContext(), 2);
        //增加埋点
        AnalysisBehaviorPointRecoder.audioSearch();
    }


    /**
     * 获取首页搜索栏上的关键字
     */
    @SuppressLint("CheckResult")
    private void getSearchKey() {
        // The loading dialog is dismissed on every path: offline, success and error.
        showLoadingDialog();
        if (!CommonBaseUtils.isNetworkAvailable()) {
            //获取默认值
            setDefaultSearchKey();
            dismissLoadingDialog();
            return;
        }
        // bindToLifecycle ties the request to this activity's lifecycle, and the default
        // schedulers deliver the callback where it may touch views.
        new HomeSearchServiceImpl().getSearchKey().
                compose(this.<HomeSearchKeyBean>bindToLifecycle()).
                compose(CustomSchedulers.<HomeSearchKeyBean>getInstance().applyDefaultSchedulers()).
                subscribe(bean -> {
                    dismissLoadingDialog();
                    // An empty response falls back to the stored or default key. Only the first
                    // list item is used, and a null first item returns without changing the hint.
                    if (bean == null || bean.getList() == null || bean.getList().isEmpty()) {
                        setDefaultSearchKey();
                        return;
                    }
                    HomeSearchKeyBean.ListBean searchKeyBean = bean.getList().get(0);
                    if (searchKeyBean == null) {
                        return;
                    }
                    String searchKeyString = searchKeyBean.getName();
                    // A non-empty name is saved under "search_key" so later offline launches reuse
                    // it. A blank name falls back to the stored value or the default.
                    if (!TextUtils.isEmpty(searchKeyString)) {
                        searchKey = searchKeyString;
                        SPUtils.put("search_key", searchKeyString);
                    } else {
                        searchKey = (String) SPUtils.get("search_key", defaultSearchString);
                    }
                    AdBanner adver = searchKeyBean.getAdver();
                    // With an ad attached, the current key becomes adverKey, so submitting it
                    // later opens the ad; the ad impression is recorded here.
                    if (null != adver) {
                        mSearchAdver = adver;
                        adverKey = searchKey;
                        AnalysisBehaviorPointRecoder.search_ad_show("mr", adver.adid, adverKey);
                    }
                    editText.setHint(searchKey);
                }, throwable -> {
                    setDefaultSearchKey();
                    dismissLoadingDialog();
                });
    }

    /**
     * Uses the last server key saved in preferences, or defaultSearchString if none. The null
     * check covers calls made before initView assigns editText.
     */
    private void setDefaultSearchKey() {
        searchKey = (String) SPUtils.get("search_key", defaultSearchString);
        if (editText != null) {
            editText.setHint(searchKey);
        }
    }

    /**
     * On finger-up outside the focused edit text the keyboard closes. The event is still
     * dispatched normally either way.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                closeKeyboard(v);/***强制隐藏键盘**/
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when an EditText has focus and the touch lies outside its window bounds.
     * Example: a box at (40,100) sized 300x80 counts as inside for 40<x<340 and 100<y<180; the
     * edges count as outside.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * 关闭键盘
     */
    private void closeKeyboard(View v) {
        // Hides the keyboard using the given view's window token, and hides the bottom strip
        // directly instead of waiting for the keyboard listener.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        mRlBottomContainer.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mRlBottomContainer, View.GONE);
    }

    /**
     * mutate() gives this toolbar its own drawable state, so the colour change doesn't reach other
     * views sharing it. The background must be a ColorDrawable for the cast.
     */
    public void setToolbarColor(int color) {
        View toolbar = findViewById(R.id.toolbar);
        Drawable background = toolbar.getBackground();
        Drawable mutateBackground = background.mutate();
        ((ColorDrawable) mutateBackground).setColor(color);
        setStatusBarColor(color);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole creation is measured; the other
        // lifecycle overrides below bracket their super calls the same way.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses are reported to the instrumentation, then handled normally.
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
    protected void onStart() {
        // The instrumentation is told of the start before super runs; onStop reports the matching
        // stop.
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
