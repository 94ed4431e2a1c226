/*
 * Screen for picking stories from an album, working in one of three modes given by the "type"
 * extra: "create" builds a new album, "add" adds stories to an existing album, and "robot_add"
 * sends story ids to the robot. setContentViewBefore reads the extras, initContentView checks them
 * and seeds the lists, then onRefresh asks AblumRecommendPresenter to load the album. The
 * presenter reports back through the AblumRecommendView callbacks. onItemClick keeps
 * storyBeenSelectList and mRealDeleteList in step with each check box and refreshSumText shows the
 * count and total duration. The OK button hands the selection to the presenter for the current
 * mode, while back returns the selection to the caller as an activity result.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.FinishActivityEvent;
import com.ks.kaishustory.listener.UpdateNotify;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.presenter.AblumRecommendPresenter;
import com.ks.kaishustory.minepage.presenter.view.AblumRecommendView;
import com.ks.kaishustory.minepage.ui.adapter.AblumRecommandRecyclerAdapter;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 推荐故事
 */
@NBSInstrumented
public class AblumRecommendActivity extends BaseCommonAudioColumnRecycleViewActivity implements UpdateNotify<StoryBean>, AblumRecommendView {
    public NBSTraceUnit _nbs_trace;
    private AblumRecommandRecyclerAdapter adapter;
    private AblumBean ablumBean;  // 从外面传递过来的专辑实体
    /**
     * Upper bound on storyBeenSelectList size, checked in onItemClick; set in initContentView.
     */
    private int canSelectMaxNumber;
    /**
     * Set by onItemClick so backResult only returns a result after the user has toggled something.
     */
    private boolean clickItemFlag = false;
    public ArrayList<StoryBean> storyBeenSelectList = new ArrayList<>();  // 最终选择后，组合新的故事列表数据
    public List<StoryBean> orginBeenSelectList = new ArrayList<>();  // 进来时候查出来的是数据
    private String type;
    private AblumRecommendPresenter mPresenter;
    /**
     * Ids of stories unchecked during this session, returned to the caller with
     * key_result_delete_listid.
     */
    private ArrayList<Integer> mRealDeleteList = new ArrayList<>();

    private ImageView imageViewBack;
    private LinearLayout linearLayout_bottom_tab;
    private TextView tvPlayCount;
    private TextView tvPlayTime;
    private TextView btnOK;

    @Override
    protected String getTitleName() {
        return ablumBean == null ? "我的专辑" : ablumBean.getAblumname();
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        AnalysisBehaviorPointRecoder.new_album_show();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected int marginBottom(String layoutState) {
        return -1;
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // The adapter is built lazily once, so the item touch listener is registered on the
        // RecyclerView only on first creation. It starts on orginBeenSelectList until adapterFresh
        // loads the album.
        if (adapter == null) {
            adapter = new AblumRecommandRecyclerAdapter(orginBeenSelectList);
            adapter.setOnLoadMoreListener(this);
            adapter.setUpdateNotify(this);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        }
        return adapter;
    }


    @Override
    protected void setContentViewBefore() {
        // Extras are read before the base setup runs, so type and ablumBean are already set when
        // initContentView and the title methods use them.
        type = getIntent().getStringExtra("type");
        ablumBean = getIntent().getParcelableExtra("data_bean");
        super.setContentViewBefore();
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // A missing or empty type closes the screen. "add" also needs an album, while "create" and
        // "robot_add" may start without one; onRefresh then just stops the refresh indicator.
        if (type == null || type.equals("")) {
            finish();
            return;
        }
        if (type.equals("add") && ablumBean == null) {
            finish();
            return;
        }
        mPresenter = new AblumRecommendPresenter(this, this);
        // The limit is 50 stories in total. In add modes the album's existing stories count
        // against it, e.g. an album with 12 stories leaves room for 38 more.
        canSelectMaxNumber = 50;
        if (type.equals("add") || "robot_add".equals(type)) {
            if (ablumBean != null) {
                if (ablumBean.getList() != null && ablumBean.getList().size() > 0) {
                    orginBeenSelectList.addAll(ablumBean.getList());
                    canSelectMaxNumber = 50 - ablumBean.getList().size();
                }
                if (ablumBean.albumSelList != null && !ablumBean.albumSelList.isEmpty()) {
                    // Stories the caller already chose start out selected, so they count toward
                    // the limit and are matched against loaded data in onLoadAblumInfoSuccess.
                    storyBeenSelectList.addAll(ablumBean.albumSelList);
                }
            }
        }

        imageViewBack = findViewById(R.id.iv_back);
        imageViewBack.setOnClickListener(this);
        linearLayout_bottom_tab = findViewById(R.id.linearLayout_bottom_tab);
        tvPlayCount = findViewById(R.id.tv_select_story_sum);
        tvPlayTime = findViewById(R.id.tv_select_story_time_text);
        btnOK = findViewById(R.id.btn_ok);
        btnOK.setOnClickListener(this);
        // Shows the loading state and then starts loading right away; onLoadAblumInfoSuccess,
        // onNetworkError or onEndFreshingView ends it.
        showFreshingView();
        onRefresh();
    }

    @Override
    protected String getUmPageName() {
        return ablumBean == null ? "我的专辑" : ablumBean.getAblumname();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_new_album_recommend;
    }

    /**
     * Launches with startActivityForResult so backResult's list can reach the caller; the album
     * goes into the bundle only when it is non-null.
     */
    public static void startActivity(Activity context, String type, AblumBean ablumBean, int requestCode) {
        Intent intent = new Intent(context, AblumRecommendActivity.class);
        intent.putExtra("type", type);
        if (ablumBean != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("data_bean", ablumBean);
            intent.putExtras(bundle);
        }
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    @SuppressLint("CheckResult")
    public void onRefresh() {
        if (ablumBean == null) {
            endFreshingView();
            return;
        }
        // Fills the bottom bar from the pre-selected stories before the album data arrives.
        refreshSumText(storyBeenSelectList);
        if (mPresenter != null) {
            mPresenter.getSystemAblumBeanByAblumId(ablumBean);
        }
    }

    @Override
    public void onLoadMore() {
        // There is only one page of data, so load-more is completed at once.
        adapterLoadComplete();
    }

    @Override
    public void onItemClick(StoryBean bean) {
        // With no data in the adapter the bottom bar is reset to zero and the click is otherwise
        // ignored.
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            refreshSumText(null);
            return;
        }
        // The bean's flag already holds the new state here. When the limit is reached, a fresh
        // check is undone. With a limit of 38 and 38 selected, checking one more shows the toast
        // and sets the flag back to false.
        if (bean.isbSelect()) {
            if (storyBeenSelectList != null && storyBeenSelectList.size() >= canSelectMaxNumber) {
                ToastUtil.showMessage("凯叔一次最多讲50个故事哦~");
                bean.setbSelect(false);
                return;
            }
        }

        if (bean.isbSelect()) {
            //打点
            AnalysisBehaviorPointRecoder.new_album_check_story(bean.getStoryname());
            // Stories are matched by storyid, not by object. A re-checked story is also taken off
            // mRealDeleteList, so the caller does not see it as both added and deleted.
            if (!isContainStory(bean)) { //新增
                storyBeenSelectList.add(bean);
                removeDelListIfHave(bean.getStoryid());
            }
        } else {
            //打点
            AnalysisBehaviorPointRecoder.new_album_uncheck_story(bean.getStoryname());
            if (isContainStory(bean)) { //删除
                storyBeenSelectList.remove(bean);
                // Recording the id lets the caller drop this story from its own list, since
                // storyBeenSelectList alone cannot show removals.
                mRealDeleteList.add(bean.getStoryid());
            }
        }
        refreshSumText(storyBeenSelectList);
        clickItemFlag = true;
    }

    private boolean isContainStory(StoryBean storyBean) {
        for (StoryBean tempStory : storyBeenSelectList) {
            if (tempStory.getStoryid() == storyBean.getStoryid()) {
                return true;
            }
        }
        return false;
    }

    private void removeDelListIfHave(int storyid) {
        // Removes every entry equal to storyid, not only the first; an Iterator is used so
        // removing during the loop is allowed.
        for (Iterator<Integer> iterator = mRealDeleteList.iterator(); iterator.hasNext(); ) {
            int id = iterator.next();
            if (id == storyid) {
                iterator.remove();
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        VdsAgent.onClick(this, view);
        int i = view.getId();
        if (i == R.id.iv_back) {
            backResult();
            finish();
        } else if (i == R.id.btn_ok) {
            AnalysisBehaviorPointRecoder.new_album_save();
            if (!CommonUtils.isFastClick()) {
                // type is non-null here because initContentView closes the screen otherwise.
                // isFastClick stops a quick second tap from sending the action twice.
                if (type.equals("create")) {
                    createAlbum();
                } else if (type.equals("add")) {
                    addStoryBeanListToAlbum();
                } else if ("robot_add".equals(type)) { // 添加到机器语音
                    updateRobotSelList();
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void backResult() {
        // A result is set only after at least one item click; the flag is reset so a second call
        // during the same exit does nothing.
        if (clickItemFlag) {
            clickItemFlag = false;
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("key_result_list", storyBeenSelectList);
            intent.putIntegerArrayListExtra("key_result_delete_listid", mRealDeleteList);
            setResult(Activity.RESULT_OK, intent);
        }
    }

    @Override
    public void onBackPressed() {
        backResult();
        super.onBackPressed();
    }

    private void refreshSumText(List<StoryBean> storyList) {

        // The bottom bar is made visible on every update, including the empty case.
        linearLayout_bottom_tab.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(linearLayout_bottom_tab, View.VISIBLE);
        if (storyList == null || storyList.isEmpty()) {
            tvPlayCount.setText("0个故事");
            tvPlayTime.setText("累计时长：" + "00:00");
            return;
        }
        Integer sumCount = storyList.size();
        Long sumTime = 0l;
        for (StoryBean bean : storyList) {
            sumTime += bean.getDuration();
        }
        // The total in seconds is split into day, hour, minute and second. Minutes and seconds are
        // padded to two digits, hours are not. For example, 3725 gives "1:02:05", 125 gives
        // "02:05", and 86465 gives "1天 00:01:05", since hours become "00:" when there is a day
        // part.
        int sec = sumTime.intValue() % 60;
        int min = sumTime.intValue() % 3600 / 60;
        int hour = sumTime.intValue() % 86400 / 3600;
        int day = sumTime.intValue() / 86400;
        StringBuffer sb = new StringBuffer("");
        if (day != 0) {
            sb.append(day + "天 ");
        }
        if (hour != 0) {
            sb.append(hour + ":");
        } else {
            if (day != 0) {
                sb.append("00:");
            }
        }
        if (min != 0) {
            if (min < 10) {
                sb.append("0" + min + ":");
            } else {
                sb.append(min + ":");
            }
        } else {
            sb.append("00:");
        }
        if (sec != 0) {
            if (sec < 10) {
                sb.append("0" + sec);
            } else {
                sb.append(sec);
            }
        } else {
            sb.append("00");
        }
        tvPlayCount.setText(String.format("%d个故事", sumCount));
        tvPlayTime.setText(String.format("累计时长：%s", sb.toString()));
    }


    /******************** 新建专辑 start ************************/

    private void createAlbum() {
        if (storyBeenSelectList == null || storyBeenSelectList.size() == 0) {
            ToastUtil.showMessage("请选择故事");
            return;
        }
        // The button stays disabled until the presenter calls onCreateAblumFail or
        // createAblumSuccess, both of which enable it again.
        btnOK.setEnabled(false);
        if (mPresenter != null) {
            mPresenter.ablumAction("", "", "create", storyBeenSelectList);
        }
    }

    /******************** 新建专辑  end ************************/


    /******************** 添加机器人语音 start ************************/
    private void updateRobotSelList() {
        if (null == storyBeenSelectList || 0 == storyBeenSelectList.size()) {
            ToastUtil.showMessage("请选择要添加的故事");
            return;
        }

        // 提炼出 StoryId 
        ArrayList<String> storyIds = new ArrayList<>();
        for (StoryBean story : storyBeenSelectList) {
            storyIds.add(String.valueOf(story.getStoryid()));
        }

        mPresenter.addStroryToRobotSleepy(storyIds);
    }
    /******************** 添加机器人语音  end ************************/

    /******************** 修改专辑故事集合 start ************************/

    private void addStoryBeanListToAlbum() {
        if (storyBeenSelectList == null || storyBeenSelectList.size() == 0) {
            ToastUtil.showMessage("请选择要添加的故事");
            return;
        }
        // ablumBean is non-null in "add" mode because initContentView requires it. The target
        // album comes from useAddAlbumId and useAddAlbumName, not from the album shown on screen.
        String albumId = String.valueOf(ablumBean.useAddAlbumId);
        String albumName = ablumBean.useAddAlbumName;

        // The update sends the full album contents, new selections first and then the album's
        // existing stories, so nothing already in the album is lost.
        ArrayList<StoryBean> newStoryList = new ArrayList<>(storyBeenSelectList);
        newStoryList.addAll(orginBeenSelectList);
        if (mPresenter != null) {
            mPresenter.ablumUpdate(newStoryList, albumId, albumName);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The selection is cleared after the base finish, so the list is empty for anything still
        // holding this activity.
        storyBeenSelectList.clear();
    }

    /******************** 修改专辑故事集合  end ************************/

    @Override
    protected void onPause() {
        AnalysisBehaviorPointRecoder.new_album_back();
        super.onPause();
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "new-album";
    }

    @Override
    public void onNetworkError() {
        endFreshingView();
        adapterNetworkError(view -> {
            VdsAgent.lambdaOnClick(view);
            onRefresh();
        });
    }

    @Override
    public void onEndFreshingView() {
        endFreshingView();
    }

    @Override
    public void onLoadAblumInfoSuccess(AblumBean ablumBean) {
        // A null album or one with no stories shows the empty state instead of the list.
        if (null == ablumBean) {
            adapterEmptyWithoutTabLayout(R.drawable.ic_my_album, "没有找到相关的故事~",false,null);
            return;
        }
        List<StoryBean> dataList = ablumBean.getList();
        if (dataList == null || ablumBean.getList().size() <= 0) {
            adapterEmptyWithoutTabLayout(R.drawable.ic_my_album, "没有找到相关的故事~",false,null);
            return;
        }

        // Stories already in the selection are checked again in the freshly loaded data by
        // matching storyid, so earlier choices survive a reload; the inner loop stops at the first
        // match.
        if (storyBeenSelectList.size() > 0) {
            for (StoryBean tempAlBumStory : dataList) {
                for (int i = 0; i < storyBeenSelectList.size(); i++) {
                    if (storyBeenSelectList.get(i).getStoryid() == tempAlBumStory.getStoryid()) {
                        tempAlBumStory.setbSelect(true);
                        break;
                    }
                }
            }
        }
        adapterFresh(ablumBean.getList());
        adapterLoadComplete();
    }

    @Override
    public void onCreateAblumFail() {
        btnOK.setEnabled(true);
    }

    @Override
    public void createAblumSuccess(AblumBean ablumBean) {
        // The button is enabled again before checking the result, so it is usable after a null
        // response too.
        btnOK.setEnabled(true);
        if (ablumBean != null) {
            // Only the id and name are copied into this object, and it is used just for the toast
            // text.
            AblumBean simpleAblumBean = new AblumBean();
            simpleAblumBean.setAblumid(ablumBean.getAblumid());
            simpleAblumBean.setAblumname(ablumBean.getAblumname());
            ToastUtil.toast("自动为您创建专辑--" + simpleAblumBean.getAblumname());
            // Success in each mode posts FinishActivityEvent through BusProvider and then
            // finishes, so listening screens can close along with this one.
            BusProvider.getInstance().post(new FinishActivityEvent());
            finish();
        } else {
            ToastUtil.toast("保存失败");
        }
    }

    @Override
    public void onAblumUpdataSuccess() {
        ToastUtil.tipAddSucess();
        BusProvider.getInstance().post(new FinishActivityEvent());
        finish();
    }

    @Override
    public void onAblumUpdataFail() {
        // On failure the screen stays open with the selection intact, so saving can be tried
        // again.
        ToastUtil.toast("保存失败，请稍后重试");
    }

    @Override
    public void onRobotAddSuc() {
        ToastUtil.tipAddSucess();
        BusProvider.getInstance().post(new FinishActivityEvent());
        finish();
    }

@Override
protected void onCreate(Bundle savedInstanceState) {
// The tracing agent's begin and end calls wrap the base lifecycle call here, as they do in
// onResume, onRestart and onStart.
NBSTraceEngine.startTracing(this.getClass().getName());
super.onCreate(savedInstanceState);
NBSAppInstrumentation.activityCreateEndIns();
      }
@Override
public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
            NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
            return super.onKeyDown(keyCode, keyEvent);
         }

    @Override
    protected void onRestart() {
   NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
    @Override
    protected void onStart() {
        // The application state monitor is told about each start and stop before the base call, so
        // it can follow which activity is in front.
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
