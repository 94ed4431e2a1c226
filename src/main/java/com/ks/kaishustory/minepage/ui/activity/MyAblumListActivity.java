/*
 * Shows the user's own albums and works in one of two modes set by the "type" intent extra:
 * browse, where tapping an album opens its detail screen, or "add", where tapping an album asks
 * the presenter to put the chosen story into it. MyAblumPresenter loads the list and does the add,
 * then reports back through onLoadDataSuccess, onNetworkError, onEndReshingView and the add
 * success and failure callbacks. The list reloads from page 1 on every resume. Both the create
 * button and the empty-state button open the album-name editor; in add mode, the new album's id
 * from that editor gets the story and the screen closes.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.listener.MyItemClickListener;
import com.ks.kaishustory.listener.UpdateNotify;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.presenter.MyAblumPresenter;
import com.ks.kaishustory.minepage.presenter.view.MyAblumView;
import com.ks.kaishustory.minepage.ui.adapter.MyAblumListAdapter;
import com.ks.kaishustory.utils.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

@Route(path = "/ks_mine_center/my_ablum_list")
@NBSInstrumented
public class MyAblumListActivity extends BaseCommonAudioColumnRecycleViewActivity<AblumBean> implements MyItemClickListener<AblumBean> , UpdateNotify<AblumBean>, MyAblumView {

    public NBSTraceUnit _nbs_trace;

    /**
     * A negative value means no story was chosen; in add mode such a value blocks every add
     * attempt.
     */
    int clickStoryId = -1; // 需要被加入专辑的声音
    /**
     * A missing extra leaves this null, which onItemClick treats as browse mode, the same as "".
     */
    String actionType; // "" : 查看，"add" : 加入专辑

    private MyAblumPresenter mPresenter;

    private MyAblumListAdapter adapter;

    private final String sCacheString = "userAblumStoryList";

    /**
     * onActivityResult acts only on results that carry this request code.
     */
    public static final int REQUEST_CODE_NEW_ABLUM = 301;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_album_list;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // Pull-to-refresh is off, so reloads come only from onResume and the network-error retry.
        refreshLayout.setEnableRefresh(false);
        mPresenter = new MyAblumPresenter(this, this);

        View add_v = (View)findViewById(R.id.view_add_v);
        add_v.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(add_v, View.VISIBLE);
        add_v.setOnClickListener(this);
        actionType = getIntent().getStringExtra("type");
        // In add mode, a missing or negative story id leaves nothing to add, so the screen shows a
        // toast and closes right away.
        if("add".equals(actionType)){
            clickStoryId = getIntent().getIntExtra("clickStoryId", -1);
            if (clickStoryId < 0) {
                ToastUtil.toast("选择故事不正确，请返回重试");
                finish();
            }
        }

        // The loading view stays up until the presenter reports back and endFreshingView runs.
        showFreshingView();

        AnalysisBehaviorPointRecoder.my_album_list_show();
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // setIntent is needed so the getIntent calls below read the new extras rather than the
        // ones from the first launch.
        setIntent(intent);
        //这个类会复用，所以在新intent的地方也做处理
        clickStoryId = getIntent().getIntExtra("clickStoryId", -1);
        actionType = getIntent().getStringExtra("type");
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Refreshing here reloads the list when the screen first opens and again whenever the user
        // comes back, for example from the album editor or an album's detail screen.
        onRefresh();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause(){
        AnalysisBehaviorPointRecoder.my_album_list_back();
        super.onPause();
    }

    @Override
    protected BaseQuickAdapter<AblumBean, BaseViewHolder> getAdapter() {
        // page_size is set to 999 before the adapter is returned, so each request asks for up to
        // 999 albums.
        page_size = 999;
        // The adapter is built once, so the item touch listener is added to the RecyclerView only
        // one time; the adapter keeps the actionType it was built with.
        if (adapter == null){
            adapter = new MyAblumListAdapter(actionType, this);
            adapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);

        }
        return adapter;
    }

    /**
     * 加入专辑
     */
    public static void startActivity(Context context, int clickStoryId) {
        Intent intent = new Intent(context, MyAblumListActivity.class);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("type", "add");
        intent.putExtra("clickStoryId", clickStoryId);

        context.startActivity(intent);
    }

    /**
     * 查看我的专辑
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MyAblumListActivity.class);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("type", "");
        context.startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Starting again at page 1 makes onLoadDataSuccess replace the list instead of adding to
        // it.
        page = 1;
        if (mPresenter != null){
            mPresenter.getUserAblumList(page, page_size);
        }
    }

    @Override
    protected void onLoadMore(){
        super.onLoadMore();
        if (!bCanloadMore) {
            adapterLoadComplete();
        }
        // The page moves forward before the request; onLoadDataSuccess later replaces it with the
        // page_no that comes back.
        page++;
        if (mPresenter != null){
            mPresenter.getUserAblumList(page, page_size);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        super.onClick(v);
        int id = v.getId();

        if (id == R.id.view_add_v){
            AnalysisBehaviorPointRecoder.my_album_list_new_ablum();
            EditAblumNameActivity.startActivty(MyAblumListActivity.this, "create", "", REQUEST_CODE_NEW_ABLUM);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful create started in add mode is handled here; in browse mode the new
        // album shows up through the refresh in onResume.
        if(resultCode == RESULT_OK && requestCode == REQUEST_CODE_NEW_ABLUM && "add".equals(actionType)){
            int ablumid = data.getIntExtra("id", -1);
            // An id of -1 means the editor gave back no album id, so a failure tip is shown
            // instead.
            if (ablumid != -1){
                //专辑新建成功后加入故事
                addStoryToAblumAction(String.valueOf(ablumid), clickStoryId);
            }else{
                ToastUtil.tipAddFail();
            }
            // The screen closes as soon as the add request is sent, without waiting for its
            // result.
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void addStoryToAblumAction(String ablumIdStr, int clickStoryId) {
        if (mPresenter != null)
            mPresenter.addStoryToAblumAction(ablumIdStr, clickStoryId);
    }

    @Override
    public void onItemClick(View view, int position, AblumBean touchView){

        // Browse mode: an empty or null actionType opens the tapped album's detail screen.
        if (TextUtils.isEmpty(actionType)){
            if (touchView != null)
                PrivateAblumListActivity.startActivity(getContext(), touchView);
        }
        else if(actionType.equals("add")) { //添加进自己的专辑
            String ablumIdStr = String.valueOf(touchView.getAblumid());

            // An invalid story id shows a toast and sends nothing.
            if (clickStoryId < 0 ){
                ToastUtil.toast("选择故事不正确，请返回重试");
                return ;
            }
            // Each album holds at most 50 stories: a storycount of 50 is refused, while 49 lets
            // the add go through.
            if (touchView != null && touchView.getStorycount() >= 50) {
                ToastUtil.toast("不能再加啦，小熊一次最多讲50个故事~");
                return ;
            }
            addStoryToAblumAction(ablumIdStr, clickStoryId);
        }
    }

    @Override
    public void onItemClick(AblumBean touchView){

        // This overload does not open anything; it only shows the empty state with the create
        // button when the adapter holds no albums.
        if (adapter.getData() == null || adapter.getData().size() == 0){
            endFreshingView();
            adapterEmpty(R.drawable.ic_my_album, "还没有我的专辑哦~", "新建专辑", true, newAlbumClickListener);
        }
    }

    @Override
    public void onEndReshingView() {
        endFreshingView();
    }

    @Override
    public void onNetworkError() {
        // The retry button reloads the list from page 1.
        adapterNetworkError(view -> {
            VdsAgent.lambdaOnClick(view);
            onRefresh();
        });
    }

    @Override
    public void onLoadDataSuccess(AblumBeanData data, int page) {
        endFreshingView();
        if (data != null) {
            List<AblumBean> list = data.list;
            // More pages are offered only when the server reports more and this page had items; an
            // empty page stops loading more.
            bCanloadMore = data.more && list != null && list.size() > 0;

            // The server's page_no becomes the base for the next onLoadMore, but the branch below
            // uses the page parameter.
            this.page = data.page_no;

            if (list != null && list.size() > 0) {
                // With page 1 the list is replaced; with any later page the items are added to the
                // end.
                if (page == 1) {
                    adapterFresh(list);
                } else {
                    adapterLoadMore(list);
                }
            } else { // 数据为空
                showEmpty(page);
            }
        } else { // 数据为空
            showEmpty(page);
        }
    }

    /**
     * This does the same as tapping the create button at the top, so the empty state and the
     * header start the same flow.
     */
    public View.OnClickListener newAlbumClickListener = view -> {
        VdsAgent.lambdaOnClick(view);
        AnalysisBehaviorPointRecoder.my_album_list_new_ablum();
        EditAblumNameActivity.startActivty(MyAblumListActivity.this, "create", "", REQUEST_CODE_NEW_ABLUM);
    };

    @Override
    public void onaddStoryToAblumSuccess() {
        ToastUtil.tipAddSucess();
        // Closing here sends the user back to where the story was chosen.
        finish();
    }

    @Override
    public void onaddStoryToAblumFail() {
    }

    /**
     * 所有数据为空
     */
    private void showEmpty(int page) {
        // An empty first page means the user has no albums and gets the create prompt; an empty
        // later page only ends loading more.
        if (page == 1) {
            adapterEmpty(R.drawable.ic_my_album, "还没有我的专辑哦~", "新建专辑", true, newAlbumClickListener);
        } else { // 往后翻，无更多数据
            adapterLoadComplete();
        }
    }


    @Override
    public String getCurBigDataPageCodeName() {
        // This fixed code names the page for the base class's page reporting.
        return "my-album-list";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected String getTitleName() {
        return "我的专辑";
    }

    @Override
    protected String getUmPageName() {
        return "我的专辑";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The lifecycle overrides from here down only wrap each super call with monitoring hooks
        // and do not change behavior.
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
