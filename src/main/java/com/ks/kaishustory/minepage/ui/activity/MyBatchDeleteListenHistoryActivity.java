/*
 * Lets the user pick entries from a listening-history list and delete them in one batch, for one
 * of three kinds chosen by an intent extra: albums, stories or course items. The list is not
 * fetched here: onRefresh takes it from BigDataHolder under a key matching the kind and hands it
 * to the adapter once. Each item carries its own selected flag, and mSelectCount, the select-all
 * icon and the delete button are kept in step with those flags by onItemClick and the select-all
 * branch of onClick. Pressing delete gathers ids and opens a confirm dialog. Albums and stories
 * are then deleted through the presenter, and the view callbacks refreshAlbumBatchDeleteSuccess
 * and refreshStoryBatchDeleteSuccess drop the deleted items from the list, while course items are
 * removed from the local database on an IO thread. Both success paths reset the count and, when
 * everything was selected, close the page 600 ms later.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.RecycleViewActivityTwinklingRefresh;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.trainingcamp.LatestPlayItem;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.listener.UpdateNotify;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.presenter.MyListenHistoryPresenter;
import com.ks.kaishustory.minepage.presenter.view.MyBatchDeleteAblumView;
import com.ks.kaishustory.minepage.ui.adapter.MyBatchDeleteListenHistoryAdapter;
import com.ks.kaishustory.minepage.ui.adapter.MyListenHistoryAblumAdapter;
import com.ks.kaishustory.minepage.utils.BigDataHolder;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * 批量删除页面
 */
@NBSInstrumented
public class MyBatchDeleteListenHistoryActivity extends RecycleViewActivityTwinklingRefresh implements UpdateNotify<Object>,MyBatchDeleteAblumView {

    /**
     * Values of the HISTORY_TYPE extra; each one picks the BigDataHolder key, the adapter and the
     * delete path used below.
     */
    public static final int HISTORY_ALBUM =1;
    public static final int HISTORY_STORY =2;
    public static final int HISTORY_COURSE =3;
    /**
     * Intent extra key written by startActivity and read in setContentViewBefore.
     */
    public static final String HISTORY_TYPE="listen_history_type";
    private final String TITLE_NAME = "批量处理";

    public NBSTraceUnit _nbs_trace;

    private BaseQuickAdapter mAdapter;
    private MyListenHistoryPresenter mPresenter;

    /**
     * Holds one of the HISTORY_ constants, including HISTORY_COURSE (3); any other value, such as
     * 0 when there is no intent, matches no branch, so no list is loaded and delete collects
     * nothing.
     */
    private int mHistoryType;//1-专辑 2-故事

    private TextView mTvSelectCount;//已选定几个内容
    private ImageView mIvAllSelect;//全选按钮
    private View mViewDelete;//删除按钮

    /**
     * Mirrors how many items have their selected flag set; it is never stored below zero,
     * select-all sets it to the full list size or to zero, and every successful delete sets it
     * back to zero.
     */
    private int mSelectCount;//选择几个

    /**
     * Entry point; type should be one of HISTORY_ALBUM, HISTORY_STORY or HISTORY_COURSE.
     */
    public static void startActivity(Context context,int type){
        Intent intent = new Intent(context,MyBatchDeleteListenHistoryActivity.class);
        intent.putExtra(HISTORY_TYPE,type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_batch_delete;
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        Intent intent = getIntent();
        if(null != intent){
            // Runs before the content view is set, so mHistoryType is known before initView and
            // getAdapter use it; a missing extra falls back to the story kind.
            mHistoryType = intent.getIntExtra(HISTORY_TYPE,MyBatchDeleteListenHistoryActivity.HISTORY_STORY);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mPresenter = new MyListenHistoryPresenter(this);
        mTvSelectCount =  findViewById(R.id.tv_select_count);
        mIvAllSelect =  findViewById(R.id.iv_all_select);
        mViewDelete = findViewById(R.id.view_delete);

        // The select-all area, the cancel text at the title's right, the delete button and the
        // count text all route to onClick below; the count text is registered, but its click is
        // ignored there.
        findViewById(R.id.view_select).setOnClickListener(this);
        findViewById(R.id.tv_rightview).setOnClickListener(this);
        mViewDelete.setOnClickListener(this);
        mTvSelectCount.setOnClickListener(this);

        // Fills the list at once, since pull-to-refresh is switched off in getAdapter.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // If nothing is stored under the key, the list is left as it was. mAdapter must already
        // exist here, as loadMoreEnd is called on it directly.
        Object list = null;
        if (mHistoryType == MyBatchDeleteListenHistoryActivity.HISTORY_ALBUM) {
            list = BigDataHolder.getInstance().retrive("album_list_data");
        }else if (mHistoryType == MyBatchDeleteListenHistoryActivity.HISTORY_STORY){
            list = BigDataHolder.getInstance().retrive("story_list_data");
        }else if (mHistoryType == MyBatchDeleteListenHistoryActivity.HISTORY_COURSE){
            list = BigDataHolder.getInstance().retrive("course_list_data");
        }
        if(null != list){
            adapterFresh((List) list);
            // Marks that no further pages follow, matching the disabled load-more.
            mAdapter.loadMoreEnd();
        }
    }

    /**
     * Builds the adapter lazily, once; album history gets the album adapter, and story and course
     * history share the batch-delete adapter. Refresh and load-more are both turned off because
     * the whole list comes from BigDataHolder.
     */
    protected BaseQuickAdapter getAdapter() {
        if(null == mAdapter){
            refreshLayout.setEnableRefresh(false);//不支持刷新
            if (mHistoryType == MyBatchDeleteListenHistoryActivity.HISTORY_ALBUM) {
                mAdapter = new MyListenHistoryAblumAdapter(this,2);
            }else {
                mAdapter = new MyBatchDeleteListenHistoryAdapter(this);
            }
            mAdapter.setEnableLoadMore(false);//不支持加载新的数据
        }
        return mAdapter;
    }

    @Override
    public void onItemClick(Object entity) {
        // The entity's flag is read as its state after the click: a set flag adds one, and
        // anything else, including an entity of neither type, takes one away. Example: with 3
        // items and 2 selected, selecting the third gives a count of 3, equal to the list size, so
        // the select-all icon turns on.
        boolean isSelected = false;
        if (entity instanceof AblumBean) { ///专辑
            AblumBean liahBean = (AblumBean) entity;
            isSelected = liahBean.isSelected;
        }else if (entity instanceof LatestPlayItem) { ///故事
            LatestPlayItem playItem = (LatestPlayItem) entity;
            isSelected = playItem.isSelect();
        }
        if (isSelected){ //选中状态
            mSelectCount++;
        }else {
            mSelectCount --;
        }
        // Clamps at zero, so a deselect when the count is already 0 leaves it at 0 instead of -1.
        mSelectCount = mSelectCount <= 0 ? 0:mSelectCount;
        if(!isSelected && mIvAllSelect.isSelected()){ //触发事件的item未选中且全选已选中则，取消全选状态
            setSelectAllIcon(!mIvAllSelect.isSelected());
        }else if(null != mAdapter && mSelectCount == mAdapter.getData().size()){// 已选count等于总数据count，则设置为全选
            setSelectAllIcon(true);
        }
        // The delete button is shown as active only while at least one item is selected.
        setView_delete(!(mSelectCount <= 0));//控制删除selected
        updateSelectCntTextView();
    }

    @Override
    public void dismissLoadingView() {
        dismissLoadingDialog();
    }

    public void setSelectAllIcon(boolean bool) {
        mIvAllSelect.setSelected(bool);
    }

    public void setView_delete(boolean bool) {
        mViewDelete.setSelected(bool);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Instrumentation enter and exit hooks wrap the whole handler; no branch returns early, so
        // the exit call at the end is reached on every path.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        super.onClick(v);
        // Clicks on the count text skip every branch and reach only the exit hook.
        if(v.getId() != R.id.tv_select_count){
            if(v.getId() == R.id.view_select){ //全选
                if (this.mAdapter != null && this.mAdapter.getData() != null) {
                    setSelectAllIcon(!mIvAllSelect.isSelected());
                    setView_delete(mIvAllSelect.isSelected());
                    // Example: with 5 items and the icon off, one click turns it on, sets the
                    // count to 5 and marks all 5 items; a second click clears them all and sets
                    // the count to 0.
                    mSelectCount = mIvAllSelect.isSelected() ? this.mAdapter.getData().size(): 0;
                    //统计代码
                    AnalysisBehaviorPointRecoder.batch_delete_check_all();
                    //更新全选数据状态
                    for (int i = 0; i < this.mAdapter.getData().size(); i++) {
                        Object entity = this.mAdapter.getData().get(i);
                        if (entity instanceof AblumBean) { ///专辑
                            AblumBean liahBean = (AblumBean) entity;
                            liahBean.isSelected = mIvAllSelect.isSelected();
                        }else if (entity instanceof LatestPlayItem) { ///故事
                            LatestPlayItem playItem = (LatestPlayItem) entity;
                            playItem.setSelect(mIvAllSelect.isSelected());
                        }
                    }
                    updateSelectCntTextView();
                    // Redraws every row, since the flag of each item may have changed.
                    this.mAdapter.notifyDataSetChanged();
                }
            }else if(v.getId() == R.id.tv_rightview){ //取消
                // Leaving without deleting clears everything held in BigDataHolder, not only the
                // key this page read.
                BigDataHolder.getInstance().clearAllData();
                finish();
            }else if(v.getId() == R.id.view_delete){ //删除
                List<AblumBean> deleteAblumBeans = new ArrayList<>();//专辑
                List<LatestPlayItem> deleteStoryPlayItems = new ArrayList<>();//故事
                List<String> ids = new ArrayList<>();
                if (mHistoryType == MyBatchDeleteListenHistoryActivity.HISTORY_ALBUM) { ///专辑
                    // Casts the adapter data to the album type, relying on getAdapter having built
                    // the album adapter for this kind.
                    for (AblumBean liahBean:(List<AblumBean>) mAdapter.getData() ) {
                        if(liahBean.isSelected){
                            ids.add(String.valueOf(liahBean.getAblumid()));
                            deleteAblumBeans.add(liahBean);
                        }
                    }
                }else if (mHistoryType == MyBatchDeleteListenHistoryActivity.HISTORY_STORY){ ///故事
                    for (LatestPlayItem playItem:(List<LatestPlayItem>) mAdapter.getData() ) {
                        if (playItem.isSelect()) {
                            // A selected story whose getSt() is null gives no id and is not passed
                            // on for deletion.
                            if (playItem.getSt() != null) {
                                ids.add(String.valueOf(playItem.getSt().getStoryid()));
                                deleteStoryPlayItems.add(playItem);
                            }
                        }
                    }
                }else if (mHistoryType == MyBatchDeleteListenHistoryActivity.HISTORY_COURSE){ ///训练营 --> 课程和故事
                    for (LatestPlayItem playItem:(List<LatestPlayItem>) mAdapter.getData() ) { //取出选中的数据
                        if (playItem.isSelect()) {
                            // If both getSt() and getCd() are null, no id is added and the loop
                            // still stops here, so later selected items are not looked at.
                            if (playItem.getSt() != null) {
                                ids.add(String.valueOf(playItem.getSt().getStoryid()));
                            }else if (playItem.getCd() != null) {
                                ids.add(String.valueOf(playItem.getCd().courseId));
                            }
                            //只需确认有选中项，本地删除时再遍历全部数据
                            break;
                        }
                    }
                }
                // With no ids, pressing delete does nothing.
                if (ids.size() > 0) {
                    // Course deletion is local, so it needs no network and passes null for the
                    // story list; album and story deletion first check the network and show a
                    // no-network tip instead of the dialog.
                    if (mHistoryType == MyBatchDeleteListenHistoryActivity.HISTORY_COURSE) {
                        showConfirmDialog(ids,deleteAblumBeans,null);
                    }else {
                        if(CommonBaseUtils.isNetworkAvailable()) {
                            showConfirmDialog(ids,deleteAblumBeans,deleteStoryPlayItems);
                        }else {
                            ToastUtil.tipHaveNoNet();
                        }
                    }
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void updateSelectCntTextView() {
        mTvSelectCount.setText(String.format("已选定%d个",mSelectCount));
    }

    /**
     * The message asks about deleting everything when the select-all icon is on. isAll is read
     * when the user confirms, not when the dialog opens.
     */
    private void showConfirmDialog(List<String> ids, List<AblumBean> deleteAblumBeans, List<LatestPlayItem> deleteStoryPlayItems){
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.setMessage(mIvAllSelect.isSelected() ? "确定要删除所有内容?":"确定要删除吗?")
                .setPositiveButton("确定", v -> {
                    VdsAgent.lambdaOnClick(v);
                    if (dialog != null) dialog.dismiss();
                    boolean isAll = mIvAllSelect.isSelected();
                    if(mHistoryType == MyBatchDeleteListenHistoryActivity.HISTORY_COURSE){
                        //删除本地
                        toDeleteCourseHistory(isAll);
                    } else {
                        // The loading dialog shown here is closed through dismissLoadingView,
                        // which is part of the view interface.
                        showLoadingDialog();
                        toDeleteAblumHistory(ids,deleteAblumBeans,deleteStoryPlayItems,isAll);
                    }
                }).setNegativeButton("取消", v -> {
                    VdsAgent.lambdaOnClick(v);
                    if (dialog != null) dialog.dismiss();
                }).show();
    }

    /**
     * 删除课程
     */
    private void toDeleteCourseHistory(boolean isAll) {
        // Course deletion runs only against the local database, so it skips the network check and
        // the presenter. It walks the full adapter data rather than the ids list, which for
        // courses holds at most one entry. The selected items leave the list on the main thread,
        // which draws it, by the iterator while walking it; removing by index or through the list
        // itself there would throw a concurrent modification error.
        Single.create(e -> {
                    //删除选中的记录
                    for (Iterator<LatestPlayItem> iterator = (Iterator<LatestPlayItem>) mAdapter.getData().iterator(); iterator.hasNext(); ) {
                        LatestPlayItem playItem = iterator.next();
                        if (playItem.isSelect()) {
                            if (playItem.getSt() != null) {
                                KSStoryDatabaseHelper.getInstance().delListnedStory(playItem.getSt());
                            } else if (playItem.getCd() != null) {
                                KSStoryDatabaseHelper.getInstance().delListnedCourse(playItem.getCd().courseId);
                            }
                        }
                    }
                    // The emitted value is just isAll, carried through to the main-thread handler
                    // below.
                    e.onSuccess(isAll);
                }).subscribeOn(Schedulers.io()) // 在IO线程中进行本地IO操作(访问本地SQLite数据)
                .observeOn(AndroidSchedulers.mainThread()) // 转换到主线程
                .subscribe(result -> {
                    ToastUtil.tipDelSucess();
                    setView_delete(false);//设置删除按钮不可点击
                    mSelectCount = 0;
                    updateSelectCntTextView();
                    if (mAdapter != null) {
                        for (Iterator<LatestPlayItem> iterator = (Iterator<LatestPlayItem>) mAdapter.getData().iterator(); iterator.hasNext(); ) {
                            if (iterator.next().isSelect()) iterator.remove();
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    // isAll means every item was selected, so the list is now empty and the page
                    // closes after a short delay.
                    if (isAll) delayClose();
                }, e -> {
                    // On failure only the stack trace is printed; no toast is shown, the list stays
                    // and the database may already be partly changed.
                    e.printStackTrace();
                });
    }

    /**
     * Sends the ids and the matching item objects to the presenter; the success callbacks below
     * receive lists of these same types to remove from the adapter.
     */
    private void toDeleteAblumHistory(List<String> ids,List<AblumBean> deleteAblumBeans, List<LatestPlayItem> deleteStoryPlayItems, boolean isAll) {
        if (mHistoryType == MyBatchDeleteListenHistoryActivity.HISTORY_ALBUM) {
            mPresenter.deleteAlbumHistoryBatch(this,ids,deleteAblumBeans,isAll);
        }else {
            mPresenter.deleteStoryHistoryBatch(this,ids,deleteStoryPlayItems,isAll);
        }
    }

    @Override
    public void refreshAlbumBatchDeleteSuccess(List<AblumBean> deleteedAlbums,boolean isAll) {
        // Returns before any toast or reset if there is no adapter. Each deleted album is removed
        // with List.remove(Object), which matches by equals, and one full redraw follows; the
        // reset in removeItemSuccess runs even when the list passed in is null or empty.
        if(mAdapter == null) return;
        if(deleteedAlbums != null && deleteedAlbums.size() > 0){
            for (AblumBean liahBean: deleteedAlbums) {
                mAdapter.getData().remove(liahBean);
            }
            mAdapter.notifyDataSetChanged();
        }
        removeItemSuccess(isAll);
    }

    /**
     * The delete button is switched off after any success, and the selected count and its text are
     * reset, as the selected items are gone.
     */
    private void removeItemSuccess(boolean isAll) {
        ToastUtil.tipDelSucess();
        setView_delete(false);//设置删除按钮不可点击
        mSelectCount = 0;
        updateSelectCntTextView();
        if(isAll) delayClose();
    }

    @Override
    public void refreshStoryBatchDeleteSuccess(List<LatestPlayItem> deleteStoryPlayItems,boolean isAll) {
        // Same steps as the album callback, applied to story items.
        if(mAdapter == null) return;
        if(deleteStoryPlayItems != null && deleteStoryPlayItems.size() > 0){
            //更新适配器
            for (LatestPlayItem playItem: deleteStoryPlayItems) {
                mAdapter.getData().remove(playItem);
            }
            //更新适配器
            mAdapter.notifyDataSetChanged();
        }
        removeItemSuccess(isAll);
    }


    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected int marginBottom(String bottomTag) {
        return -1;
    }

    /**
     * The same title string serves as both the page title and the analytics page name.
     */
    @Override
    protected String getTitleName() {
        return TITLE_NAME;
    }

    @Override
    protected String getUmPageName() {
        return TITLE_NAME;
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish, so the popup exit animation replaces the default one for
        // every close, including cancel and delayClose.
        overridePendingTransition(R.anim.popup_enter,R.anim.popup_exit);
    }

    /**
     * Waits 600 ms after the success toast before closing the page.
     */
    private void delayClose(){
        new Handler().postDelayed(() -> {
            finish();
        },600);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This and the lifecycle overrides below only add performance-monitoring hooks, begin
        // before the super call and end after it, so the timing brackets the base behaviour.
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
