/*
 * Runs the shopping search screen, from typing a keyword to opening the search results page. On
 * start it reads the category id from the intent, builds the views, registers with the event bus
 * and creates the presenter, whose requestData answers through initData with a default keyword and
 * hot keywords that fill the hint and the first fragment. Each edit pushes the trimmed text into a
 * 300 ms debounced Rx chain, which asks the presenter for suggestion words; the presenter answers
 * through updateDynamicRecycleView or hideDynamicRecycleView. Submitting saves the keyword to
 * local search history and routes to the results page with REQUEST_CODE. onDestroy drops the
 * emitter and disposes the chain.
 */
package com.ks.kaishustory.pages.shopping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.physical_ecommerce.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.bean.shopping.ShoppingSearchBeforeBean;
import com.ks.kaishustory.bean.shopping.ShoppingSearchWordBean;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.event.ShoppingSearchKeyBackEvent;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingDynamicWordsAdapter;
import com.ks.kaishustory.pages.shopping.fragment.ShoppingSearchFirstFragment;
import com.ks.kaishustory.pages.shopping.presenter.ShoppingSearchContract;
import com.ks.kaishustory.pages.shopping.presenter.ShoppingSearchPresenter;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.ksui.tag.TagBean;
import com.ks.ksutils.KeyboardUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/ks_physical_ecommerce/ShoppingSearchActivity")
@NBSInstrumented
public class ShoppingSearchActivity extends KSAbstractActivityBottomBar implements ShoppingSearchContract.View {
    /**
     * Request code passed to the results page; onActivityResult acts only on results carrying this
     * code together with result code 100.
     */
    public final static int REQUEST_CODE = 20;
    private static final String TAG = "ShoppingSearchActivity";
    public NBSTraceUnit _nbs_trace;
    /**
     * Used both as the title text and as the page name reported by getUmPageName.
     */
    private final String PAGE_NAME = "搜索页";
    private RecyclerView mWordsRecyclerView;
    private ShoppingDynamicWordsAdapter mDynamicWordsAdapter;

    /**
     * 上个界面传来的值
     */
    private int categoryID = 0;
    private ImageView mImgShoppingSearchClose;
    private TextView mTxtShoppingSearchCancel;
    private EditText mEdtShoppingSearchToobar;
    private String defaultKeyword;
    private ShoppingSearchFirstFragment searchFirstFragment;

    /**
     * Set from inside the Observable's create callback and cleared in onDestroy. afterTextChanged
     * null-checks it because there is no emitter to push into before the subscription runs or
     * after destroy.
     */
    private ObservableEmitter<String> searchEmitter;
    /**
     * 输入内容变化时，防抖300毫秒后请求联想词
     */
    Disposable mDisposable = Observable.create(new ObservableOnSubscribe<String>() {
        @Override
        public void subscribe(ObservableEmitter<String> emitter) throws Exception {
            // subscribeOn with the main-thread scheduler runs this callback as a scheduled task
            // rather than inline during field initialisation, so searchEmitter can still be null
            // for a short time after construction.
            searchEmitter = emitter;
        }
    }).debounce(300L, TimeUnit.MILLISECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<String>() {
                @Override
                public void accept(String keyword) throws Exception {
                    // The emitted value is ignored and the box is read again, so the request uses
                    // the text as it is once typing pauses. For example, typing "a", "ab" and
                    // "abc" within 300 ms gives one request, for "abc".
                    if (mEdtShoppingSearchToobar != null
                            && mEdtShoppingSearchToobar.getText() != null
                            && mEdtShoppingSearchToobar.getText().toString() != null) {
                        String nowKeyword = mEdtShoppingSearchToobar.getText().toString().trim();
                        if (!TextUtils.isEmpty(nowKeyword) && shoppingSearchPresenter != null) {
                            shoppingSearchPresenter.requestDynamicWords(categoryID, nowKeyword);
                            AnalysisBehaviorPointRecoder.e_search_content_click("associate", nowKeyword);
                            return;
                        }
                    }
                    // Reached when the box holds only whitespace or nothing by the time the
                    // debounce fires, or when the presenter is not yet set; the suggestion list is
                    // hidden instead of requesting words.
                    if (mWordsRecyclerView != null) {
                        mWordsRecyclerView.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(mWordsRecyclerView, View.GONE);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Errors are only printed; after onError the chain stops, so later edits bring
                    // no more suggestions.
                    if (throwable != null) {
                        throwable.printStackTrace();
                    }
                }
            });

    /**
     * The keyword is written to search history before the context check, so it is recorded even
     * when navigation is skipped for a null context.
     */
    public static void jumpToSearchAfterPage(Context context, int categoryID, String keyword) {
        KSStoryDatabaseHelper.getInstance().insertShoppingSearchData(keyword);
        if (context == null) {
            return;
        }
        KsRouterHelper.shoppingSearchAfter(context, keyword, categoryID, REQUEST_CODE);
    }

    @Override
    protected int marginBottom(String from) {
        return -1;
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        // Falls back to 0 when the extra is missing. The suggestion adapter captures categoryID
        // when it is created, so the value must already be read by then.
        categoryID = getIntent().getIntExtra("SEARCH_CATEGORYID_TAG", 0);
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.shopping_activity_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registering before the views exist means a keyword event delivered early finds
        // mEdtShoppingSearchToobar null, which the handler checks for.
        BusProvider.getInstance().register(this);
        initRealView();
        initPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
        // Dropping the emitter stops afterTextChanged from pushing into a chain that is about to
        // be disposed.
        if (searchEmitter != null) {
            searchEmitter = null;
        }
        if (mDisposable != null) {
            // Disposing cancels a pending debounced value, so no suggestion request or view change
            // runs after destroy.
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    @Subscribe
    public void shoppingSearchKeyBackEvent(ShoppingSearchKeyBackEvent event) {
        if (event == null || TextUtils.isEmpty(event.getKeyword())) {
            return;
        }
        if (mEdtShoppingSearchToobar != null) {
            mEdtShoppingSearchToobar.setText(event.getKeyword());
            // Moves the cursor to the end of the new text; the keyboard is raised 200 ms later,
            // after the text change has been handled.
            mEdtShoppingSearchToobar.setSelection(mEdtShoppingSearchToobar.getText().length());

            //弹起键盘
            mEdtShoppingSearchToobar.postDelayed(() ->
                            KeyboardUtils.showKeyboard(ShoppingSearchActivity.this),
                    200);
        }

    }

    /**
     * Makes onResume raise the keyboard only on the first resume, not when returning from the
     * results page.
     */
    private boolean isFirstEnter = true;

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        if (isFirstEnter) {
            isFirstEnter = false;
            //弹起键盘
            mEdtShoppingSearchToobar.postDelayed(() ->
                            KeyboardUtils.showKeyboard(ShoppingSearchActivity.this),
                    200);
        }
        // Logged on every resume, including returns from the results page.
        AnalysisBehaviorPointRecoder.e_search_show();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private ShoppingSearchContract.Presenter shoppingSearchPresenter;

    private void initPresenter() {
        shoppingSearchPresenter = new ShoppingSearchPresenter(this);
        // Starts the load whose answer arrives in initData; until then the hint is unset and no
        // fragment has been added.
        shoppingSearchPresenter.requestData();
    }

    private void initRealView() {
        mWordsRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        initWordsRecycleView();
        mImgShoppingSearchClose = (ImageView) findViewById(R.id.img_shopping_search_close);
        mTxtShoppingSearchCancel = (TextView) findViewById(R.id.txt_shopping_search_cancel);
        // Both clicks go to this activity's onClick, which tells the two views apart by id.
        mTxtShoppingSearchCancel.setOnClickListener(this);
        mImgShoppingSearchClose.setOnClickListener(this);
        initEditext();
    }

    /**
     * Null or empty data hides the list. Non-empty data shows it only when the adapter exists,
     * which initWordsRecycleView ensures.
     */
    private void setDynamic(List<TagBean> dataList) {
        if (mWordsRecyclerView == null) {
            return;
        }
        if (dataList == null || dataList.size() == 0) {
            mWordsRecyclerView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mWordsRecyclerView, View.GONE);
        } else {
            if (mDynamicWordsAdapter != null) {
                mWordsRecyclerView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mWordsRecyclerView, View.VISIBLE);
                mDynamicWordsAdapter.setListData(dataList);
            }
        }
    }

    private void initWordsRecycleView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        //获取RecyclerView的引用
        RecyclerView mRecyclerView = findViewById(R.id.recycler_view);
        //给RecyclerView添加LayoutManager
        mRecyclerView.setLayoutManager(linearLayoutManager);
        //给RecyclerView设置方向
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter is created once and keeps the categoryID current at that moment.
        if (mDynamicWordsAdapter == null) {
            mDynamicWordsAdapter = new ShoppingDynamicWordsAdapter(ShoppingSearchActivity.this, categoryID);
            //给RecyclerView添加自定义的adapter
            mRecyclerView.setAdapter(mDynamicWordsAdapter);
        }
        // The list starts hidden and is shown only when setDynamic receives words.
        mRecyclerView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mRecyclerView, View.GONE);
    }

    private void initEditext() {
        // Must run after initWordsRecycleView, since the listeners below use mWordsRecyclerView
        // and the adapter is already set.
        mEdtShoppingSearchToobar = (EditText) findViewById(R.id.edt_shopping_search_toobar);
        //请求获取焦点
        mEdtShoppingSearchToobar.requestFocus();
        //设置最大可输入量
        mEdtShoppingSearchToobar.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        //添加文字监听
        mEdtShoppingSearchToobar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box hides both the suggestion list and the close icon at once, without
                // waiting for the debounce.
                if (s.toString() == null || s.toString().length() <= 0) {
                    if (mWordsRecyclerView != null) {
                        mWordsRecyclerView.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(mWordsRecyclerView, View.GONE);
                    }
                    mImgShoppingSearchClose.setVisibility(View.GONE);
                } else {
                    mImgShoppingSearchClose.setVisibility(View.VISIBLE);
                    // Whitespace-only text is emitted as an empty string; the debounced subscriber
                    // then reads the trimmed box text and hides the list.
                    if (searchEmitter != null) {
                        String nowKeyword = s.toString().trim();
                        if (nowKeyword != null) {
                            searchEmitter.onNext(nowKeyword);
                        }
                    }
                }
            }
        });
        mEdtShoppingSearchToobar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires for the keyboard's search action, or for a hardware Enter key on its down
                // action only, so a single key press is not handled twice.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String tempKeyword = null;
                    // For example, "  toy " in the box is searched as "toy".
                    if (mEdtShoppingSearchToobar.getText().toString() != null && !TextUtils.isEmpty(mEdtShoppingSearchToobar.getText().toString().trim())) {
                        tempKeyword = mEdtShoppingSearchToobar.getText().toString().trim();
                    } else {
                        // With a blank box the search falls back to searchKey, the default
                        // keyword set in initData, and writes it back into the box.
                        tempKeyword = searchKey;
                        mEdtShoppingSearchToobar.setText(searchKey);
                    }
                    final String sendKeyword = tempKeyword;
                    // The history write and the jump below both pick sendKeyword first and
                    // defaultKeyword second, so the saved keyword is the one that is searched.
                    if (!TextUtils.isEmpty(sendKeyword)) {
                        KSStoryDatabaseHelper.getInstance().insertShoppingSearchData(sendKeyword);
                    } else if (!TextUtils.isEmpty(defaultKeyword)) {
                        KSStoryDatabaseHelper.getInstance().insertShoppingSearchData(defaultKeyword);
                    }
                    //跳转到二级搜搜界面
                    if (!TextUtils.isEmpty(sendKeyword)) {
                        jumpToSearchAfterPage(sendKeyword);
                        closeKeyboard(mEdtShoppingSearchToobar);
                    } else if (!TextUtils.isEmpty(defaultKeyword)) {
                        jumpToSearchAfterPage(defaultKeyword);
                        closeKeyboard(mEdtShoppingSearchToobar);
                    }
                    // Logged even when there was no keyword to search.
                    AnalysisBehaviorPointRecoder.e_search_button_click("search");
                    // Keeps the cursor at the end after the fallback keyword has been written into
                    // the box.
                    mEdtShoppingSearchToobar.setSelection(mEdtShoppingSearchToobar.getText().length());
                    // The matching event is consumed even when no search started, so the keyboard
                    // does not run its own action for it.
                    return true;
                }
                return false;
            }
        });
    }


    private void initFragment(List<TagBean> firstHotLabels) {
        // Hot labels may be null when the bean is missing or has no hot keywords; they and the
        // category id are handed to the fragment.
        searchFirstFragment = new ShoppingSearchFirstFragment(firstHotLabels, categoryID);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The add happens while the argument list is evaluated; the wrapping call receives the
        // transaction that add returns.
        VdsAgent.onFragmentTransactionAdd(transaction, R.id.shopping_fragment_container, searchFirstFragment,
                transaction.add(R.id.shopping_fragment_container, searchFirstFragment));
        transaction.commit();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        super.onClick(v);
        int id = v.getId();
        // Cancel closes the screen without a result.
        if (id == R.id.txt_shopping_search_cancel) {
            AnalysisBehaviorPointRecoder.e_search_button_click("cancel");
            finish();
        } else if (id == R.id.img_shopping_search_close) {
            // Clearing the text fires afterTextChanged, which hides the suggestion list and this
            // close icon.
            mEdtShoppingSearchToobar.setText("");
            AnalysisBehaviorPointRecoder.e_search_button_click("delete");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void closeKeyboard(View v) {
        // Hides the soft keyboard for the window that holds the given view.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    private void jumpToSearchAfterPage(String keyword) {
        // Unlike the static overload, this does not write history; the editor-action handler saves
        // the keyword before calling it.
        KsRouterHelper.shoppingSearchAfter(this, keyword, categoryID, REQUEST_CODE);
    }

    /**
     * Set together with defaultKeyword in initData and used to fill an empty box on search.
     */
    private String searchKey;

    @Override
    public void initData(ShoppingSearchBeforeBean localBean) {
        // With no bean, the fragment is still added, but with no labels, and the hint and default
        // keywords stay unset.
        if (localBean == null) {
            initFragment(null);
        } else {
            defaultKeyword = localBean.getDefaultKeyword();
            searchKey = defaultKeyword;
            mEdtShoppingSearchToobar.setHint(localBean.getDefaultKeyword());
            // Each hot keyword string becomes one TagBean, in array order, for the first fragment.
            if ((localBean != null) && (localBean.getHotKeywordList() != null) && (localBean.getHotKeywordList().length != 0)) {
                List<TagBean> listName = new ArrayList();
                for (String name : localBean.getHotKeywordList()) {
                    TagBean tagBean = new TagBean(name);
                    listName.add(tagBean);
                }
                initFragment(listName);
            } else {
                initFragment(null);
            }
        }

    }

    @Override
    public void updateDynamicRecycleView(ShoppingSearchWordBean dynamicWordsBean) {
        // A null answer hides the list. An answer that arrives after the box has gone away is
        // otherwise ignored.
        if (dynamicWordsBean == null) {
            setDynamic(null);
            return;
        }
        if (mEdtShoppingSearchToobar == null) {
            return;
        }
        // Each suggestion string becomes one TagBean in the same order; a null or empty list hides
        // the suggestion view.
        List<String> fixList = dynamicWordsBean.getFixList();
        if (fixList == null || fixList.size() == 0) {
            setDynamic(null);

        } else {
            List<TagBean> listName = new ArrayList();
            for (String name : fixList) {
                TagBean tagBean = new TagBean(name);
                listName.add(tagBean);
            }
            setDynamic(listName);
        }
    }

    @Override
    public void hideDynamicRecycleView() {
        setDynamic(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on results from this screen's request code and with result code 100 that carry
        // a non-empty RESULT_DATA_FLAG.
        if (requestCode == REQUEST_CODE && resultCode == 100) {
            String flag = data.getStringExtra("RESULT_DATA_FLAG");
            if (!TextUtils.isEmpty(flag)) {
                if (mEdtShoppingSearchToobar == null) {
                    return;
                }
                // Focus and the keyboard come back only when suggestions were showing, so the user
                // can go on editing the same query.
                if (mWordsRecyclerView != null && mWordsRecyclerView.getVisibility() == View.VISIBLE) {
                    //请求获取焦点
                    mEdtShoppingSearchToobar.requestFocus();
                    //弹起键盘
                    mEdtShoppingSearchToobar.postDelayed(() ->
                                    KeyboardUtils.showKeyboard(this),
                            200);
                }
            }
        }
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    @Override
    protected String getTitleName() {
        return PAGE_NAME;
    }

    @Override
    protected String getUmPageName() {
        return PAGE_NAME;
    }

    @Override
    protected boolean isBoldTitle() {
        return true;
    }

    /**
     * Each lifecycle override below wraps the super call between the tracing agent's begin and end
     * hooks, so timing covers only the base class work.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the tracing agent and leaves the handling to the base class.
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
