/*
 * Shows a list of stories with per-row selection and deletes the chosen ones, then reports the
 * deletion through bus events. The rows come from the static finishStorys list: initView reads the
 * intent extras (source, album, favorite paging), then onRefresh hands that list to the adapter on
 * the main thread. The select-all toggle and the per-row flags drive the delete button. Confirming
 * the delete runs a scan on an io thread. For downloads (0) and recently listened (3) it deletes
 * locally and emits the ids to onDeleteCollectListSuccess; for favorites (1) and albums (2) it
 * passes the selection to the presenter and emits nothing.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.rendara.filedownloaderfinal.DownloaderManager;
import com.cn.rendara.filedownloaderfinal.image.AudioDownloadImage;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.event.BatchDeleteEvent;
import com.ks.kaishustory.event.BatchDeleteFavoriteEvent;
import com.ks.kaishustory.event.DeleteAblumEvent;
import com.ks.kaishustory.event.DeleteLatestStoryEvent;
import com.ks.kaishustory.listener.UpdateNotify;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.presenter.MyBatchDeletePresenter;
import com.ks.kaishustory.minepage.presenter.view.MyBatchDeleteView;
import com.ks.kaishustory.minepage.ui.adapter.MyBatchDeleteRecyclerAdapter;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.FavorStoryCacheUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

@NBSInstrumented
public class MyBatchDeleteActivity extends BaseCommonAudioColumnRecycleViewActivity implements UpdateNotify<StoryBean>,MyBatchDeleteView {

    //删除来源类型0:下载，1:收藏列表，2：专辑，3：最近听
    public static final String SOURCE_DELETE = "source_delete";
    /**
     * String code read by onLoadMore: "1" pages favorite stories and "2" pages the WeiKe list. Any
     * other value loads nothing more.
     */
    public static final String SOURCE_DELETE_FAVORITE_TYPE = "source_delete_favorite_type";
    /**
     * Start page for favorites paging, default 1. onRefresh keeps it for source 1, so the first
     * load-more asks for page + 1 after the caller's last page.
     */
    public static final String SOURCE_DELETE_FAVORITE_PAGE = "source_delete_favorite_page";
    /**
     * Default true. After the first page arrives, onLoadCollectionStoryList recomputes it.
     */
    public static final String SOURCE_DELETE_FAVORITE_CAN_LOAD_MORE = "source_delete_favorite_can_load_more";
    public static final String SOURCE_DELETE_ABLUM_NAME = "source_delete_ablum_name";
    public static final String SOURCE_DELETE_ABLUM_ID = "source_delete_ablum_id";
    public NBSTraceUnit _nbs_trace;
    private View iv_all_select, view_delete;
    /**
     * Nothing here fills it. onRefresh reads it, and it is set to null when the close button is
     * tapped and in onDestroy.
     */
    public static ArrayList<StoryBean> finishStorys;
    /**
     * Every branch of onRefresh emits finishStorys, so this value does not change what is shown.
     */
    private int fromWhere = 1;
    private TextView tv_rightview;

    private MyBatchDeleteRecyclerAdapter mBatchAdapter;
    /**
     * Decides the network check before deleting, which deletion path runs, and which bus event is
     * posted afterwards.
     */
    private int source = 0;
    private String mAblumId, mAblumName, mDeleteFavoriteType;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_batch_delete;
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        AnalysisBehaviorPointRecoder.batch_delete_show();

        // Created before onRefresh and before any load-more or delete click, because those paths
        // call into it and only skip their work when it is null.
        mPresenter = new MyBatchDeletePresenter(this, this);

        tv_rightview = findViewById(R.id.tv_rightview);
        tv_rightview.setText("关闭");
        tv_rightview.setOnClickListener(this);

        View backView = findViewById(R.id.iv_back);
        if (null != backView) {
            // The back icon is hidden, so the visible exit is tv_rightview, whose click handler
            // also clears finishStorys.
            backView.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(backView, View.INVISIBLE);
        }

        fromWhere = getIntent().getIntExtra("fromWhere", 1);
        source = getIntent().getIntExtra(SOURCE_DELETE, 0);
        mAblumId = getIntent().getStringExtra(SOURCE_DELETE_ABLUM_ID);
        mAblumName = getIntent().getStringExtra(SOURCE_DELETE_ABLUM_NAME);
        mDeleteFavoriteType = getIntent().getStringExtra(SOURCE_DELETE_FAVORITE_TYPE);
        // page, bCanloadMore and refreshLayout are inherited paging state and are used by
        // onLoadMore and onLoadCollectionStoryList.
        page = getIntent().getIntExtra(SOURCE_DELETE_FAVORITE_PAGE, 1);
        bCanloadMore = getIntent().getBooleanExtra(SOURCE_DELETE_FAVORITE_CAN_LOAD_MORE, true);

        // Pull-to-refresh is off. onRefresh runs only here and from the empty view click.
        refreshLayout.setEnableRefresh(false);

        // onRefresh delivers its result through observeOn(mainThread), so the list arrives only
        // after initView returns. By then selectUiInit has found the select and delete views.
        showFreshingView();
        onRefresh();
        selectUiInit();
    }

    private void selectUiInit() {
        findViewById(R.id.view_select).setOnClickListener(this);
        iv_all_select = findViewById(R.id.iv_all_select);
        view_delete = findViewById(R.id.view_delete);
        view_delete.setOnClickListener(this);
    }

    /**
     * The null check lets this run before selectUiInit has assigned iv_all_select.
     */
    public void doSelectAll(boolean bAllSelected) {
        if (null != iv_all_select) {
            iv_all_select.setSelected(bAllSelected);
        }
    }

    /**
     * A selected delete button means at least one row is marked. This method has no null check, so
     * it needs selectUiInit to have run.
     */
    public void setView_delete(boolean bSelected) {
        view_delete.setSelected(bSelected);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        super.onClick(v);
        // Flips select-all and copies the new state to every row and to the delete button. For
        // example, if two of five rows were marked, turning select-all on marks all five.
        if (v.getId() == R.id.view_select) {
            if (null != mBatchAdapter && null != mBatchAdapter.getData()) {
                iv_all_select.setSelected(!iv_all_select.isSelected());
                setView_delete(iv_all_select.isSelected());
                AnalysisBehaviorPointRecoder.batch_delete_check_all();
                for (int i = 0; i < mBatchAdapter.getData().size(); i++) {
                    mBatchAdapter.getData().get(i).setbSelect(iv_all_select.isSelected());
                }
                mBatchAdapter.notifyDataSetChanged();
            }

        } else if (v.getId() == R.id.view_delete) {
            // The delete button does nothing unless at least one row is marked.
            boolean bDelete = false;
            for (StoryBean story : mBatchAdapter.getData()) {
                if (story.isbSelect()) {
                    bDelete = true;
                    break;
                }
            }

            if (bDelete) {
                // 收藏和专辑的删除需要联网
                if (source == 1 || source == 2) {
                    if (CommonBaseUtils.isNetworkAvailable()) {
                        showConfirmDialog();
                    } else {
                        ToastUtil.tipHaveNoNet();
                    }
                } else {
                    showConfirmDialog();
                }
            }

        } else if (v.getId() == R.id.tv_rightview) {
            // Cleared before finishing so a later launch does not show this stale list.
            finishStorys = null;
            AnalysisBehaviorPointRecoder.batch_delete_over_click();
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void showConfirmDialog() {
        final MaterialDialog dialog = new MaterialDialog(getContext());
        // The wording depends only on the select-all toggle, not on how many rows are actually
        // marked.
        dialog.setMessage(iv_all_select.isSelected() ? "确定要删除所有内容?" : "确定要删除吗?");
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                if (dialog != null) {
                    dialog.dismiss();
                }

                if (mBatchAdapter != null && mBatchAdapter.getData() != null && mBatchAdapter.getData().size() > 0) {
                    // Captured on the main thread. When select-all was on, a successful delete
                    // closes the screen through delayClose.
                    final boolean toClose = iv_all_select.isSelected();
                    showLoadingDialog();

                    // The selection scan runs on an io thread over a copy of the adapter's list.
                    // For sources 0 and 3 the matching rows are removed from the live list
                    // afterwards in onSuccess on the main thread.
                    final List<StoryBean> snapshot = new ArrayList<>(mBatchAdapter.getData());
                    // Filled on the io thread and read in onSuccess. The observeOn hop to the main
                    // thread comes after the emit, so every add happens before the removeAll.
                    final List<StoryBean> removed = new ArrayList<>();
                    Single.create((SingleOnSubscribe<List<Integer>>) emitter -> {
                        List<Integer> storyIds = new ArrayList<>();
                        List<StoryBean> storyBeans = new ArrayList<>();
                        List<StoryBean> storys = new ArrayList<>();
                        Iterator iterator = snapshot.iterator();
                        while (iterator.hasNext()) {
                            StoryBean story = (StoryBean) iterator.next();
                            if (story.isbSelect()) {
                                // Ids and beans are collected only for story ids above 0, but the
                                // local deletes for sources 0 and 3 apply to every marked row. A
                                // marked download with id 0 is removed from the list but is not
                                // counted in storyIds.
                                if (story != null && story.getStoryid() > 0) {
                                    storyIds.add(story.getStoryid());
                                    storyBeans.add(story);
                                }

                                if (source == 0) {
                                    // Cancels or deletes the download task and its icon and cover
                                    // images, which are keyed by the story id as a string.
                                    DownloaderManager.getInstance().deleteTask(story);
                                    AudioDownloadImage.getInstance().deleteIconAndCoverImage(String.valueOf(story.getStoryid()));
                                    removed.add(story);
                                }

                                if (source == 3) {
                                    // Removes the row from the local listening-history database.
                                    KSStoryDatabaseHelper.getInstance().delListnedStory(story);
                                    removed.add(story);
                                }

                            } else {
                                // 专辑中保留下来的故事
                                if (source == 2) {
                                    // The unmarked album stories are passed to ablumAction with
                                    // "update" as the list the album keeps.
                                    storys.add(story);
                                }
                            }
                        }

                        // Only sources 0 and 3 call emitter.onSuccess. For 1 and 2 the presenter
                        // is called from this io thread and the Single never completes, so the
                        // result arrives through the MyBatchDeleteView callbacks. For any other
                        // source value nothing is emitted.
                        switch (source) {
                            case 0:
                            case 3:
                                emitter.onSuccess(storyIds);
                                break;
                            case 1:
                                if (null != mPresenter) {
                                    mPresenter.deleteCollectList(source, storyIds, storyBeans, iv_all_select.isSelected(), mDeleteFavoriteType, toClose);
                                }
                                break;
                            case 2:
                                if (null != mPresenter) {
                                    mPresenter.ablumAction(source, storyIds, storyBeans, toClose, mAblumId, mAblumName, "update", storys);
                                }
                                break;
                        }

                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SingleObserver<List<Integer>>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onSuccess(List<Integer> storyIds) {
                                    // The beans argument is null because for sources 0 and 3 the
                                    // rows are removed here first. removeAll on
                                    // beans runs only for sources 1 and 2.
                                    mBatchAdapter.getData().removeAll(removed);
                                    onDeleteCollectListSuccess(source, storyIds, null, toClose);
                                }

                                @Override
                                public void onError(Throwable e) {

                                }
                            });
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        dialog.setNegativeButton("取消", v -> {
            VdsAgent.lambdaOnClick(v);
            if (dialog != null) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void delayClose() {
        // new Handler() binds to the calling thread's looper, so this must run on a thread that
        // has one. Here it is reached from onDeleteCollectListSuccess. finish() runs 600 ms later
        // and still plays the popup exit animation.
        new Handler().postDelayed(() -> MyBatchDeleteActivity.this.finish(), 600);
    }

    @Override
    public void onDestroy() {
        // The beans come from the static finishStorys list and can be referenced outside this
        // screen, so their selection flags are cleared so they do not carry over.
        if (null != mBatchAdapter && null != mBatchAdapter.getData()) {
            for (StoryBean story : mBatchAdapter.getData()) {
                story.setbSelect(false);
            }
        }

        finishStorys = null;
        // Detaches the adapter's download listener, or passes null if no adapter was ever built.
        DownloaderManager.getInstance().removeFileDownloadListener(null != mBatchAdapter ? mBatchAdapter.getFileDownloadListener() : null);
        super.onDestroy();
    }

    private MyBatchDeletePresenter mPresenter;
    @Override
    protected BaseQuickAdapter getAdapter() {
        // The page size is set on every call and used as the size argument of the presenter's
        // load-more requests.
        page_size = 10;
        // The adapter and its item touch listener are created once, so repeated calls do not stack
        // listeners on the RecyclerView.
        if(null == mBatchAdapter){
            mBatchAdapter = new MyBatchDeleteRecyclerAdapter(this);
            mBatchAdapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(mBatchAdapter.innerItemListner);
        }
        return mBatchAdapter;
    }

    @Override
    public void onLoadMore() {
        // Only favorites page from the server. Each request asks for page + 1, and
        // onLoadCollectionStoryList then stores the page_no it got back. Every other source ends
        // load-more right away with no footer.
        if(source == 1){
            switch (mDeleteFavoriteType) {
                case "1":
                    if(!bCanloadMore){
                        adapterLoadComplete();
                    }else{
                        if(null != mPresenter){
                            mPresenter.requestCollectStoryList(page + 1, page_size);
                        }
                    }
                    break;
                case "2":
                    if(!bCanloadMore){
                        adapterLoadComplete();
                    }else{
                        if(null != mPresenter){
                            mPresenter.requestCollectWeiKeList(page + 1, page_size);
                        }
                    }
                    break;
            }
        }else{
            if (mBatchAdapter != null) {
                mBatchAdapter.loadMoreEnd(true);
            }
        }
    }

    @Override
    public void onRefresh() {
       // Favorites keep the page from the intent so paging continues where the caller stopped. All
       // other sources restart at page 1.
       if(source != 1){
           page = 1;
       }
        Single.create((SingleOnSubscribe<List<StoryBean>>) emitter -> {
            // All three branches emit the same list. If finishStorys is null, RxJava 2 turns
            // onSuccess(null) into a NullPointerException, so onError runs and shows the same
            // empty view as an empty list.
            switch (fromWhere) {
                case 1:
                    emitter.onSuccess(finishStorys);
                    break;
                case 2:
                    emitter.onSuccess(finishStorys);
                    break;
                default:
                    emitter.onSuccess(finishStorys);
                    break;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<StoryBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(List<StoryBean> storys) {
                        endFreshingView();
                        if (storys != null && storys.size() > 0) {
                            adapterFresh(storys);
                        }

                        // Any empty result clears the adapter and shows the empty-downloads view,
                        // whatever the source.
                        if (storys == null || storys.size() == 0) {
                            mBatchAdapter.setNewData(null);
                            adapterEmpty(R.drawable.ic_my_download, "还没有下载故事哦~", "", false, null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        endFreshingView();
                        mBatchAdapter.setNewData(null);
                        adapterEmpty(R.drawable.ic_my_download, "还没有下载故事哦~", "", false, null);
                    }
                });
    }

    @Override
    public void onItemClick(StoryBean t) {
        // If no rows remain after an item callback, the listened-empty view is shown with its
        // click action enabled.
        if (mBatchAdapter.getData() == null || mBatchAdapter.getData().size() == 0) {
            endFreshingView();
            adapterEmpty(R.drawable.ic_my_listened, "还没有听过的内容哦~", true);
        }
    }

    @Override
    protected String getTitleName() {
        return "批量处理";
    }

    @Override
    protected String getUmPageName() {
        return "批量处理";
    }

    @Override
    protected void onEmptyViewClick() {
        super.onEmptyViewClick();
        // A click on the empty view reloads from finishStorys, so it only shows new rows if that
        // static list was refilled.
        onRefresh();
    }

    @Override
    public void finish() {
        super.finish();
        // Applies to every finish, including the delayed close after a full delete.
        overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected int marginBottom(String flag) {
        return -1;
    }

    @Override
    public void onDismissLoadingDialog() {
        dismissLoadingDialog();
    }

    @Override
    public void onDeleteCollectListSuccess(int source, List<Integer> storyIds, List<StoryBean> beans, boolean toClose) {
        // Analytics and row removal happen only when ids are present. For example, deleting
        // favorites with ids 12 and 40 sends content_ids built by idsToString, removes both beans
        // and drops 12 and 40 from the favorite cache. Sources 0 and 3 pass null beans, so
        // removeAll is skipped because onSuccess already removed their rows.
        if (null != storyIds && storyIds.size() > 0) {
            JSONObject obj = new JSONObject();
            obj.put("content_ids", CommonUtils.idsToString(storyIds));
            AnalysisBehaviorPointRecoder.batch_delete_delete_click(obj.toString());
            if (source == 1 || source == 2) {
                mBatchAdapter.getData().removeAll(beans);

                if (source == 1) {
                    for (Integer id : storyIds) {
                        FavorStoryCacheUtil.removeFovorStoryId(id);
                    }
                }
            }
        }

        // Each source posts its own events so other screens can refresh. Source 2 posts none here.
        if (source == 0) {
            BusProvider.getInstance().post(new BatchDeleteEvent());
            BusProvider.getInstance().post(new DeleteAblumEvent());
        } else if (source == 1) {
            BusProvider.getInstance().post(new BatchDeleteFavoriteEvent());
        } else if (source == 3) {
            BusProvider.getInstance().post(new DeleteLatestStoryEvent());
        }

        mBatchAdapter.notifyDataSetChanged();


        ToastUtil.tipDelSucess();
        // Resets the delete button but leaves the select-all toggle as it was.
        setView_delete(false);
        dismissLoadingDialog();
        if(toClose){
            delayClose();
        }
    }

    @Override
    public void onLoadCollectionStoryList(StoryBeanData data) {
        endFreshingView();
        if(null != data){
            List<StoryBean> stories = data.list;
            adapterLoadMore(stories);
            boolean _b = data.more;
            // Paging stops when the server reports no more or returns an empty page. For example,
            // more=true with zero stories gives false, so the next onLoadMore only completes.
            bCanloadMore = _b && null != stories && stories.size() > 0;
            // The server's page number becomes the base for the next page + 1 request.
            page = data.page_no;
        }else{
            // A null response shows the adapter's load-more error state instead of changing
            // paging.
            adapterLoadError();
        }
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "batch_delete";
    }

    @Override
    public void onEndFreshingView() {
        endFreshingView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Trace instrumentation wraps super.onCreate so the base activity setup falls inside the
        // traced span.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press, then defers entirely to the base handling.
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
        // Reports the start to the monitor before the base onStart runs, and onStop mirrors this
        // with activityStopped.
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
