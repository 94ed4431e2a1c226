/*
 * Shows a list of preset stories under a collapsing header image. The presenter is created before
 * the content view is set up. initContentView wires the toolbar, the RecyclerView and its adapter,
 * then asks the presenter for the list. The presenter answers through onDataResponse or onError,
 * which fill the adapter with sticky-headed rows or with an empty view. Meanwhile, app-bar offset
 * changes restyle the toolbar, and each finger lift snaps the bar fully open or shut. Any item
 * click opens a modal dialog that only its OK button closes.
 */
package com.ks.kaishustory.pages.robot.local;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.adapter.robot.LocalDetailListAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.robot.CommonHeadData;
import com.ks.kaishustory.bean.robot.RobotStoryBeanData;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.listner.RobotUpdateNotify;
import com.ks.kaishustory.pages.robot.BaseRobotCommonAudioActivity;
import com.ks.kaishustory.pages.robot.dbhome.DibblingHomeActivity;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.view.AppBarStateChangeListener;
import com.ks.kaishustory.view.scrollposition.AppBarManager;
import com.ks.kaishustory.view.scrollposition.RecyclerLayoutManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.List;

/**
 * 描述：预置内容页
 */
@NBSInstrumented
public class LocalChannelDetailActivity extends BaseRobotCommonAudioActivity implements AppBarManager, RobotUpdateNotify<Object>, LocalContract.View {

    /**
     * Serves both as the middle title and as the page name returned by getUmPageRealName.
     */
    private String title = "预置内容";
    private SimpleDraweeView mBackIv;
    private Toolbar mToolBar;
    private TextView mTitleTv;
    private ImageView mAudioIv;
    private AppBarLayout appBarLayout;
    private LocalDetailListAdapter mNormalAdapter;
    private SimpleDraweeView mTopIv;
    private RecyclerView recyclerView;
    /**
     * Rebuilt on every successful response; it carries only the total count handed to the adapter.
     */
    private CommonHeadData mCommonHeadData;
    /**
     * Inflated once, inside getNormalAdapter, and stays null until then; adapterEmpty does nothing
     * while it is null.
     */
    private View notDataView;
    /**
     * Kept so setOtherNormalRecycler can remove the previous decoration before adding a new one.
     */
    StickyRecyclerHeadersDecoration headersDecor;
    /**
     * Built lazily in showLocalDialog and reset to null on dismiss, so the next show builds a
     * fresh dialog.
     */
    private DialogPlus mLocalDialog;

    private LocalPresenter mPresenter;

    @Override
    protected String getMidTitleName() {
        return title;
    }

    @Override
    protected void setContentViewBefore() {
        // initialize the presenter
        mPresenter = new LocalPresenter(this);
        super.setContentViewBefore();
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        AnalysisBehaviorPointRecoder.machine_my_like_show();
        appBarLayout = findViewById(R.id.appbar);

        // Elevation is given in pixels, so this is a 1 px shadow.
        ViewCompat.setElevation(appBarLayout, 1);
        mToolBar = findViewById(R.id.toolbar);

        //添加toolbar
        setSupportActionBar(mToolBar);
        mBackIv = findViewById(R.id.iv_back);
        mTitleTv = findViewById(R.id.robot_bar_title_tv);
        // The collapsed-only title starts hidden, matching the EXPANDED branch of the listener
        // below.
        mTitleTv.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(mTitleTv, View.INVISIBLE);
        mAudioIv = findViewById(R.id.robot_title_audio_iv);
        mTopIv = findViewById(R.id.fix_channel_detail_top_iv);

        recyclerView = findViewById(R.id.robot_local_recycler_view);
        recyclerView.setHasFixedSize(true);
        RecyclerLayoutManager layoutManager = new RecyclerLayoutManager(getContext());
        // Gives the layout manager access to this activity's collapse, expand and visible-height
        // methods.
        layoutManager.setAppBarManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Has to run after recyclerView is found, because getNormalAdapter inflates the empty view
        // against recyclerView's parent.
        setOtherNormalRecycler();

        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    //展开状态
                    mTitleTv.setVisibility(View.INVISIBLE);
                    VdsAgent.onSetViewVisibility(mTitleTv, View.INVISIBLE);
                    mBackIv.setImageResource(R.drawable.robot_ic_title_back_white);
                    mAudioIv.setImageResource(R.drawable.robot_ic_equalizer1_white);
                    mToolBar.setBackgroundResource(R.drawable.robot_title_gradient_bg);

                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    mTitleTv.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(mTitleTv, View.VISIBLE);
                    mBackIv.setImageResource(R.drawable.robot_title_back);
                    mAudioIv.setImageResource(R.drawable.robot_ic_equalizer1);
                    mToolBar.setBackground(null);
                }
            }
        });

        // This dialog is dismissed by whichever of onDataResponse or onError the presenter calls.
        showLoadingDialog();
        mPresenter.getLocalList(this);
    }

    @Override
    public void collapseAppBar() {
        appBarLayout.setExpanded(false, true);
    }

    @Override
    public void expandAppBar() {
        appBarLayout.setExpanded(true, true);
    }

    @Override
    public int getVisibleHeightForRecyclerViewInPx() {
        // The window height minus the app bar height, e.g. a 1920 px decor view with a 480 px bar
        // gives 1440 px.
        return getWindow().getDecorView().getHeight() - (appBarLayout.getHeight() + 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On every finger lift, the bar snaps to the nearer end; the event is still passed on to
        // super, so children receive it normally.
        if(ev.getAction() == MotionEvent.ACTION_UP){
            if(appBarLayout!=null){
                // getY turns negative as the bar scrolls up, so its absolute value is the distance
                // already scrolled.
                float distance = Math.abs(appBarLayout.getY());
                // For example, with a 400 px range, y = -150 gives 0.375 and the bar expands,
                // while y = -300 gives 0.75 and it collapses. With a range of 0, the float
                // division yields NaN or infinity, the test below fails, and the bar collapses.
                float scale = distance / appBarLayout.getTotalScrollRange();
                //大于一半的话-》缩法
                //否则展开
                boolean isExpended = false;
                if(scale <= 0.5f){
                    isExpended = true;
                }else {
                    isExpended = false;
                }
                appBarLayout.setExpanded(isExpended,true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 列表数据的刷新
     *
     * @param adapterList 列表数据
     */
    protected void adapterFresh(List<StoryBean> adapterList) {
        // Load-more is switched off while the data is replaced, then back on, so the swap itself
        // cannot trigger a load-more callback.
        getNormalAdapter().setEnableLoadMore(false);
        getNormalAdapter().setNewData(adapterList);
        getNormalAdapter().setEnableLoadMore(true);
    }

    /**
     * 初始化普通的recyclerView
     */
    private void setOtherNormalRecycler() {
        if (recyclerView == null) {
            return;
        }

        recyclerView.setAdapter(getNormalAdapter());

        // Without this removal, repeated calls would stack several header decorations on the list.
        if (headersDecor != null) {
            recyclerView.removeItemDecoration(headersDecor);
        }

        headersDecor = new StickyRecyclerHeadersDecoration(getNormalAdapter());
        recyclerView.addItemDecoration(headersDecor);
        headersDecor.invalidateHeaders();

        // Sticky headers are cached, so a full data change must invalidate them. Only onChanged is
        // overridden, so range-based notifications do not refresh the headers.
        getNormalAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });

        // mNormalAdapter is non-null here because getNormalAdapter ran above.
        recyclerView.addOnItemTouchListener(mNormalAdapter.innerItemListener);
    }


    /**
     * 列表adapter
     *
     * @return 获取adapter
     */
    private LocalDetailListAdapter getNormalAdapter() {
        // Lazy creation also inflates the empty view with recyclerView's parent for layout params,
        // without attaching it, so recyclerView must already be set.
        if (mNormalAdapter == null) {
            mNormalAdapter = new LocalDetailListAdapter("");
            recyclerView.setHasFixedSize(true);
            mNormalAdapter.setUpNotify(this);
            notDataView = getLayoutInflater().inflate(R.layout.robot_view_adapter_empty, (ViewGroup) recyclerView.getParent(), false);
        }
        return mNormalAdapter;
    }

    @Override
    protected String getUmPageRealName() {
        return title;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.robot_local_channel_activity;
    }

    public static void startActivity(Context mContext) {
        Intent mIntent = new Intent(mContext, LocalChannelDetailActivity.class);
        // A context that is not an Activity has no task to join, so Android requires NEW_TASK for
        // the launch.
        if (!(mContext instanceof Activity)) {
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(mIntent);
    }

    @Override
    public void onItemClick(Object mJson) {
        // The clicked item is ignored; every item click shows the same dialog.
        showLocalDialog();
    }


    /**
     * 显示空界面
     *
     * @param text  按钮文字
     * @param res   图片res
     * @param title 主标题
     */
    protected void adapterEmpty(String text, int res, String title) {
        if(notDataView==null) return;
        if (mNormalAdapter == null) {
            return;
        }

        SimpleDraweeView iconDrawwView = notDataView.findViewById(R.id.simple_icon_drawwview);
        if (iconDrawwView != null) {
            // A res of -1 hides the icon; any other value is loaded as a drawable resource through
            // Fresco.
            if (res == -1) {
                iconDrawwView.setVisibility(View.GONE);
            } else {
                iconDrawwView.setVisibility(View.VISIBLE);
                FrescoUtils.bindFrescoFromResource(iconDrawwView, res);
            }
        }

        TextView tv_empty_hit = notDataView.findViewById(R.id.tv_empty);
        if (tv_empty_hit != null) {
            tv_empty_hit.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_empty_hit, View.VISIBLE);
            // An empty title keeps whatever text the layout already holds.
            if (!TextUtils.isEmpty(title)) {
                tv_empty_hit.setText(title);
            }
        }

        TextView go_home_tv = notDataView.findViewById(R.id.tv_go_home);
        if (!TextUtils.isEmpty(text)) {
            go_home_tv.setText(text);
        }
        if (go_home_tv != null) {
            go_home_tv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(go_home_tv, View.VISIBLE);
            go_home_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    // The button opens DibblingHomeActivity and closes this page, so Back does not
                    // return to the empty list.
                    DibblingHomeActivity.startActivity(getContext());
                    finish();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        // The adapter shows this view only when it has no rows.
        mNormalAdapter.setEmptyView(notDataView);
    }

    @Override
    public void onError() {
        dismissLoadingDialog();
        // A failed request shows the same empty state as an empty list.
        adapterEmpty("去逛逛看", R.drawable.robot_ic_my_liked, "还没有预置内容哦~");
    }

    @Override
    public void onDataResponse(RobotStoryBeanData data) {
        dismissLoadingDialog();
        // Null data only dismisses the loading dialog, leaving the list unchanged.
        if(data == null){
            return;
        }

        String coverurl = data.coverurl;
        // The header image is replaced only when a cover URL is present; otherwise the previous
        // image stays.
        if(!TextUtils.isEmpty(coverurl)){
            ImagesUtils.bindFresco(mTopIv,coverurl);
        }

        mCommonHeadData = new CommonHeadData();
        mCommonHeadData.totalCount = data.totalCount;
        // The head data is set before the rows, so headers built from the new list see the new
        // count.
        getNormalAdapter().setCommonHeadData(mCommonHeadData);

        List<StoryBean> list = data.list;
        // Both a null and an empty list lead to the empty view rather than to a refresh with no
        // rows.
        if(list == null || list.isEmpty()){
            adapterEmpty("去逛逛看", R.drawable.robot_ic_my_liked, "还没有预置内容哦~");
        }else {
            adapterFresh(list);
        }
    }

    private void showLocalDialog() {
        // A new holder is created on each call, and its inflated view receives the OK listener
        // below.
        ViewHolder viewHolder = new ViewHolder(R.layout.robot_home_local_dialog);
        if (mLocalDialog == null) {
            mLocalDialog = DialogPlus.newDialog(getContext()).setContentHolder(viewHolder)
                    .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setMargin(ScreenUtil.dp2px(     0),
                            0,
                            ScreenUtil.dp2px(0),
                            0)
                    .setContentBackgroundResource(R.drawable.robot_radius_shape)
                    .setGravity(Gravity.CENTER)
                    .setExpanded(false).setCancelable(false)
                    .create();
        }
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                // The listener is attached to the OK button alone; the id check keeps it specific
                // even so.
                if (v.getId() == R.id.robot_local_ok) {
                    dismissLocalDialog();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        viewHolder.getInflatedView().findViewById(R.id.robot_local_ok).setOnClickListener(clickListener);
        mLocalDialog.show();
    }

    private void dismissLocalDialog() {
        if (mLocalDialog != null && mLocalDialog.isShowing()) {
            // Clearing the reference makes the next showLocalDialog build a new dialog around its
            // new holder.
            mLocalDialog.dismiss();
            mLocalDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before the activity is torn down, so it does not outlive its
        // window.
        dismissLocalDialog();
        super.onDestroy();
    }

    @Override
    protected boolean isFragmentPage() {
        // Tells the base class this page is a full activity, not a fragment host.
        return false;
    }

    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override below brackets the super call with NBS start and end hooks and
        // otherwise keeps the default behaviour.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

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
        // Stop is only reported to the state monitor before super; unlike the other callbacks, no
        // end hook follows.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
