/*
 * Runs a search screen in which a "before" fragment fills the bottom container first and a results
 * fragment replaces it once a keyword is submitted. Submission comes from the keyboard's
 * search/Enter action or the go button. The keyword is taken from the trimmed box text or, when
 * that is blank, from defaultSearchString. It is then logged, stored through the database helper,
 * and either shows the results fragment or reloads it in place, depending on bshowAfter. As a
 * RobotUpdateNotify, the activity also receives item clicks that start a search directly.
 * Lifecycle and click methods wrap their super calls in instrumentation hooks.
 */
package com.ks.kaishustory.pages.robot.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.listner.RobotUpdateNotify;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class RobotSearchActivity extends KSAbstractActivity implements RobotUpdateNotify<String> {

    public NBSTraceUnit _nbs_trace;
    private TextView mBackIv;
    private EditText editText;
    private ImageView searchClear;
    /**
     * Replaced in initView by the saved "search_key" value when that value is non-empty, so it is
     * never empty; it serves as the hint and as the fallback keyword for a blank box.
     */
    private String defaultSearchString = "小鹿西游记";
    private RobotSearchAfterFragment searchAfterFragment;
    private RobotSearchBeforeFragment searchBeforeFragment;
    /**
     * Header texts are built in RobotSearchAfterFragment as TAGONE_STORY + TAGDIVDER + count; with
     * 37 stories the story header text is the story tag, ";" and "37", while albums get
     * TAGSUM_STORY_ABLUM alone.
     */
    public static final String TAGONE_STORY    = "故事";
    public static final String TAGSUM_STORY_ABLUM = "专辑";
    public static final String TAGDIVDER    = ";";

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected boolean isSwipteBackEnable(){
        return  true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.robot_search_activity;
    }

    @Override
    protected String getTitleName() {
        return "";
    }

    @Override
    protected String getUmPageName() {
        return "搜索";
    }


    /**
     * Keeps one results fragment for the activity's life and pushes the keyword into it on every
     * call, so a following onRefresh searches the newest keyword.
     */
    private RobotSearchAfterFragment getAfter(String keyword) {
        if (searchAfterFragment == null) {
            searchAfterFragment = new RobotSearchAfterFragment();
        }
        searchAfterFragment.setKeywork(keyword);
        return searchAfterFragment;
    }

    private RobotSearchBeforeFragment getBefore() {
        if (searchBeforeFragment == null) {
            searchBeforeFragment = new RobotSearchBeforeFragment();
        }
        return searchBeforeFragment;
    }


    /**
     * Puts the text into the hint, not the content, then moves the cursor to the end of whatever
     * the box already holds; a failing setSelection is only printed.
     */
    public void updateEdit(String text) {
        if(editText != null||TextUtils.isEmpty(text)) {
            editText.setHint(text);

            try {
                editText.setSelection(editText.getText().length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * True once the results fragment has been put in the container; it decides between swapping
     * fragments and refreshing in place, and how back is handled.
     */
    boolean bshowAfter = false;
    private void showBefore() {
        bshowAfter = false;
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        RobotSearchBeforeFragment before = getBefore();
        VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.botton_frameLayout, before,
                fragmentTransaction.replace(R.id.botton_frameLayout, before));
        // The before screen uses a plain commit, while showAfter uses commitAllowingStateLoss,
        // which does not throw after state is saved but may drop the change on restore.
        fragmentTransaction.commit();
    }

    public void showAfter(String keyword) {
        // An empty keyword only shows a toast; bshowAfter and the shown fragment stay as they
        // were.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.showMessage("搜索关键词不能为空哦~");
            return;
        }

        AnalysisBehaviorPointRecoder.showSearch(keyword);

        bshowAfter = true;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        RobotSearchAfterFragment after = getAfter(keyword);
        FragmentTransaction replaced = fragmentTransaction.replace(R.id.botton_frameLayout, after);
        VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.botton_frameLayout, after, replaced);
        replaced.commitAllowingStateLoss();
    }

    /**
     * Makes the keyboard open on the first resume only; later resumes leave it alone.
     */
    private boolean isFirstEnter = true;

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        AnalysisBehaviorPointRecoder.searchShow();

        if(isFirstEnter){
            isFirstEnter = false;
            // The keyboard is opened 500 ms after that first resume, posted through the edit box.
            editText.postDelayed(() -> {
                ScreenUtil.showKeyboard(this);
            }, 500);
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void initView(Bundle bundle) {
        AnalysisBehaviorPointRecoder.machine_search_show();
        String old = (String) SPUtils.get("search_key", "");
        if (!TextUtils.isEmpty(old)) {
            defaultSearchString = old;
        }
        // The go button hides the keyboard before searching, while the keyboard's own search
        // action leaves it open.
        findViewById(R.id.search_go_search_tv).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            ScreenUtil.hideKeyboard(this);
            carryOutSearch();

        });
        mBackIv = findViewById(R.id.search_iv_back);
        mBackIv.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            AnalysisBehaviorPointRecoder.search_result_cancel();
            finish();
        });

        searchClear = (ImageView) findViewById(R.id.img_search_clear);
        searchClear.setOnClickListener(this);
        searchClear.setVisibility(View.GONE);

        editText = (EditText) findViewById(R.id.et_content);
        // Typing is capped at 20 characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        editText.setHintTextColor(Color.parseColor("#999999"));
        updateEdit(defaultSearchString);

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the IME search action or a hardware Enter key-down; event is null
                // for plain IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    String keyword;
                    // Blank or whitespace-only input falls back to the default keyword and writes
                    // it into the box, so the box shows what was searched and the clear icon
                    // appears.
                    if (editText.getText().toString() != null && !TextUtils.isEmpty(editText.getText().toString().trim())) {
                        keyword = editText.getText().toString().trim();
                    } else {
                        keyword = defaultSearchString;
                        editText.setText(defaultSearchString);
                    }
                    if(!TextUtils.isEmpty(keyword)){
                        AnalysisBehaviorPointRecoder.search_keyword(keyword);
                        KSStoryDatabaseHelper.getInstance().insertRobotSearchData(keyword);
                    }
                    // The first submission swaps in the results fragment; later ones set the
                    // keyword on the existing fragment and reload page 1 there.
                    if (!bshowAfter) {
                        showAfter(keyword);
                    } else {
                        getAfter(keyword).onRefresh();
                    }
                    // Returning true consumes the key or action so it is not handled again.
                    return true;
                }
                return false;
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
                // The clear icon and the clear-word view are shown only while the box holds at
                // least one character.
                if (s.toString().length() > 0) {
                    searchClear.setVisibility(View.VISIBLE);
                    findViewById(R.id.search_clear_word_tv).setVisibility(View.VISIBLE);
                } else {
                    searchClear.setVisibility(View.GONE);
                    findViewById(R.id.search_clear_word_tv).setVisibility(View.GONE);
                }

            }
        });
        // On this one device brand the default keyword is put in as real text with the cursor at
        // its end, instead of only as a hint.
        if("Meizu".equalsIgnoreCase(Build.BRAND)){
            editText.setText(defaultSearchString);
            editText.setSelection(editText.getText().length());
        }
        // The before fragment is placed last, after every listener is set.
        showBefore();

        editText.requestFocus();
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, RobotSearchActivity.class);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // With results showing, back acts like the back button: it logs the cancel event and
        // finishes the activity.
        if (bshowAfter) {
            mBackIv.performClick();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Same steps as the editor-action path, without its emptiness check; the keyword here is
     * non-empty because the default never is.
     */
    private void carryOutSearch(){
        String keyword;
        if (editText.getText().toString() != null && !TextUtils.isEmpty(editText.getText().toString().trim())) {
            keyword = editText.getText().toString().trim();
        } else {
            keyword = defaultSearchString;
            editText.setText(defaultSearchString);
        }
        AnalysisBehaviorPointRecoder.search_keyword(keyword);
        KSStoryDatabaseHelper.getInstance().insertRobotSearchData(keyword);
        if (!bshowAfter) {
            showAfter(keyword);
        } else {
            getAfter(keyword).onRefresh();
        }
    }

    @Override
    public void onItemClick(String keyword) {
        showAfter(keyword);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AnalysisBehaviorPointRecoder.searchBack();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        VdsAgent.onClick(this, view);
        super.onClick(view);
        // Emptying the box makes the text watcher hide the clear icon again.
        if (view.getId() == R.id.img_search_clear) {
            editText.setText("");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing begins before super.onCreate and the create-end hook runs after it, so the trace
        // spans the base class's creation work.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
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
}
