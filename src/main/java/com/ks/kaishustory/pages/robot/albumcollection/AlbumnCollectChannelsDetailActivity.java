/*
 * Shows the user's collected albums under a collapsing image header. On every resume it asks the
 * presenter for the collection detail, and the callbacks fill a list of at most three albums plus
 * a header count. When the list is empty, an empty view offers a button that builds a
 * recommendation dialog, fetches exactly nine suggestions and shows the dialog only once they
 * arrive. Chosen suggestions are split into album and product id strings and sent through the
 * presenter; a success reply closes the dialog and reloads the detail. The app bar snaps open or
 * shut on finger-up, and its state swaps the toolbar icons and title.
 */
package com.ks.kaishustory.pages.robot.albumcollection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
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
import com.ks.kaishustory.adapter.robot.AlbumnCollectListAdapter;
import com.ks.kaishustory.adapter.robot.RobotWantToListenRecommonedListAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.robot.AlbumnCollectDetailBean;
import com.ks.kaishustory.bean.robot.CommonHeadData;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.listner.RobotUpdateNotify;
import com.ks.kaishustory.pages.robot.BaseRobotCommonAudioActivity;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.ToastUtil;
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

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class AlbumnCollectChannelsDetailActivity extends BaseRobotCommonAudioActivity implements AppBarManager,RobotUpdateNotify<AblumBean>,AlbumCollectionContract.View{
    public NBSTraceUnit _nbs_trace;
    /**
     * Serves as the page title, the page name and the toolbar title shown while the bar is
     * collapsed.
     */
    private String title = "专辑收藏";

    /**
     * Kept so setOtherNormalRecycler can remove the previous decoration before adding a new one.
     */
    StickyRecyclerHeadersDecoration headersDecor;
    private AppBarLayout appBarLayout;
    private SimpleDraweeView mBackIv;
    private TextView mTitleTv;
    private ImageView mAudioIv;
    private Toolbar mToolBar;
    private SimpleDraweeView mTopIv;
    private AlbumnCollectListAdapter mNormalAdapter;
    private CommonHeadData mCommonHeadData;
    private RecyclerView recyclerView;
    private View notDataView;
    private DialogPlus mRecommonListDialog;
    private RobotWantToListenRecommonedListAdapter mDialogAdapter;

    private AlbumCollectionPresenter mPresenter;

    /**
     * Album count shown in the list header: capped at 3 when the detail loads and lowered by one
     * on each onItemClick.
     */
    private int mTotalCount;

    @Override
    protected void setContentViewBefore() {
        // Created before super runs, so the presenter already exists when the base class continues
        // its setup.
        mPresenter = new AlbumCollectionPresenter(this);
        super.setContentViewBefore();

    }



    @Override
    protected int getLayoutResourceId() {
        return R.layout.robot_fixed_channel_activity;
    }

    @Override
    protected String getMidTitleName() {
        return title;
    }

    @Override
    protected String getUmPageRealName() {
        return title;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        AnalysisBehaviorPointRecoder.machine_my_like_show();
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        ViewCompat.setElevation(appBarLayout, 1);
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        mBackIv = (SimpleDraweeView)findViewById(R.id.iv_back);
        mTitleTv = (TextView)findViewById(R.id.robot_bar_title_tv);
        // Starts hidden because the bar starts expanded; the offset listener below shows it on
        // collapse.
        mTitleTv.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(mTitleTv, View.INVISIBLE);
        mAudioIv = (ImageView)findViewById(R.id.robot_title_audio_iv);
        mTopIv = (SimpleDraweeView)findViewById(R.id.fix_channel_detail_top_iv);
        recyclerView = (RecyclerView)findViewById(R.id.robot_fix_recycler_view);
        recyclerView.setHasFixedSize(true);
        // This layout manager calls back into this activity, as AppBarManager, to expand or
        // collapse the bar and to measure the height left for the list.
        RecyclerLayoutManager recyclerLayoutManager = new RecyclerLayoutManager(getContext());
        recyclerLayoutManager.setAppBarManager(this);
        recyclerView.setLayoutManager(recyclerLayoutManager);
        setOtherNormalRecycler();

        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Expanded: white icons over the gradient and an empty title, so the header image
                // shows through. Collapsed: dark icons, no background and the page title.
                if (state == AppBarStateChangeListener.State.EXPANDED) {
                    //展开状态
                    mTitleTv.setVisibility(View.INVISIBLE);
                    VdsAgent.onSetViewVisibility(mTitleTv, View.INVISIBLE);
                    mBackIv.setImageResource(R.drawable.robot_ic_title_back_white);
                    mAudioIv.setImageResource(R.drawable.robot_ic_equalizer1_white);
                    mToolBar.setBackgroundResource(R.drawable.robot_title_gradient_bg);
                    setTitle("");
                }else if(state == AppBarStateChangeListener.State.COLLAPSED){
                    //折叠状态
                    mTitleTv.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(mTitleTv, View.VISIBLE);
                    mBackIv.setImageResource(R.drawable.robot_title_back);
                    mAudioIv.setImageResource(R.drawable.robot_ic_equalizer1);
                    mToolBar.setBackground(null);
                    setTitle(title);

                }
            }
        });
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Runs on every resume, not just the first, so the list is reloaded each time the user
        // returns to this screen.
        getChannelDeatail();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void getChannelDeatail(){
        // The presenter closes this dialog on success and on error.
        showLoadingDialog();
        mPresenter.getAlbumCollectionDetail(this);
    }

    @Override
    protected boolean isFragmentPage() {
        return false;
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
        // Window height minus the app bar height, e.g. 1920 − 600 = 1320 px left for the list.
        return getWindow().getDecorView().getHeight() - appBarLayout.getHeight();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On finger-up the bar snaps to whichever state is nearer. For example, with a scroll
        // range of 300, y = −120 gives 0.4 and expands the bar, while y = −180 gives 0.6 and
        // collapses it.
        if(ev.getAction() == MotionEvent.ACTION_UP){
            if (appBarLayout != null) {
                float ff = Math.abs(appBarLayout.getY()) / appBarLayout.getTotalScrollRange();
                appBarLayout.setExpanded(ff <= 0.5f, true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    protected void adapterFresh(List<AblumBean> response){
            // Load-more is switched off while the data is replaced and back on afterwards, so the
            // swap itself cannot start a load-more.
            appBarLayout.setExpanded(true);
            getNormalAdapter().setEnableLoadMore(false);
            getNormalAdapter().setNewData(response);
            getNormalAdapter().setEnableLoadMore(true);
    }
    private void setOtherNormalRecycler() {
        if(recyclerView == null ){
            return;
        }

        recyclerView.setAdapter(getNormalAdapter());

        // Removing the old decoration first keeps headers from being drawn twice if this method
        // runs again.
        if (headersDecor != null) {
            recyclerView.removeItemDecoration(headersDecor);
        }
        headersDecor = new StickyRecyclerHeadersDecoration(getNormalAdapter());
        recyclerView.addItemDecoration(headersDecor);

        headersDecor.invalidateHeaders();

        // The decoration caches header views, so any data change clears the cache and headers are
        // rebuilt from the new data.
        getNormalAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });
        // mNormalAdapter is non-null here because getNormalAdapter created it a few lines above.
        recyclerView.addOnItemTouchListener(mNormalAdapter.innerItemListener);
    }

    /**
     * Lazily creates the adapter once and registers this activity for its item callbacks. It needs
     * recyclerView to be set already, because the empty view is inflated against the list's parent
     * for layout params without being attached.
     */
    private AlbumnCollectListAdapter getNormalAdapter(){
        if(mNormalAdapter == null){
            mNormalAdapter = new AlbumnCollectListAdapter();
            recyclerView.setHasFixedSize(true);
            mNormalAdapter.setUpNotify(this);

            notDataView = getLayoutInflater().inflate(R.layout.robot_view_adapter_empty, (ViewGroup) recyclerView.getParent(), false);

        }
        return mNormalAdapter;
    }


    /**
     * Called back by the adapter through RobotUpdateNotify. It lowers the header count by one and
     * redraws the list, and shows the empty view once no data is left. mCommonHeadData comes from
     * onDetailResponse.
     */
    @Override
    public void onItemClick(AblumBean ablumBean) {
        if(mNormalAdapter == null || ablumBean == null){
            return;
        }
        mTotalCount = mTotalCount - 1;
        mCommonHeadData.totalCount = mTotalCount;
        getNormalAdapter().setCommonHeadData(mCommonHeadData);
        mNormalAdapter.notifyDataSetChanged();
        if (mNormalAdapter.getData() == null || mNormalAdapter.getData().isEmpty()) {
            adapterEmpty("发现好内容", R.drawable.robot_ic_my_album, "还没有收藏的专辑哦");
        }

    }
    /**
     * Collapses the bar and fills the shared empty view. A defaultImg of −1 hides the icon, and an
     * empty text or button label keeps the layout's own text. The button opens the recommendation
     * dialog.
     */
    protected void adapterEmpty(String btnContent, int defaultImg, String defaultContent) {
        if (notDataView == null) {
            return;
        }
        if (mNormalAdapter == null) {
            return;
        }
        appBarLayout.setExpanded(false);

        SimpleDraweeView simpleIconDrawwview = (SimpleDraweeView) notDataView.findViewById(R.id.simple_icon_drawwview);
        if (simpleIconDrawwview != null) {
            if (defaultImg == -1) {
                simpleIconDrawwview.setVisibility(View.GONE);
            } else {
                simpleIconDrawwview.setVisibility(View.VISIBLE);
                FrescoUtils.bindFrescoFromResource(simpleIconDrawwview, defaultImg);
            }
        }
        TextView tvEmpty = (TextView) notDataView.findViewById(R.id.tv_empty);
        if (tvEmpty != null) {
            tvEmpty.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tvEmpty, View.VISIBLE);
            if (!TextUtils.isEmpty(defaultContent)) {
                tvEmpty.setText(defaultContent);
            }
        }
        TextView tvGoHome = (TextView) notDataView.findViewById(R.id.tv_go_home);
        if (!TextUtils.isEmpty(btnContent)) {
            tvGoHome.setText(btnContent);
        }
        if (tvGoHome != null) {
            tvGoHome.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tvGoHome, View.VISIBLE);
            tvGoHome.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    showRecommonedList();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        mNormalAdapter.setEmptyView(notDataView);
    }

    /**
     * Builds a fresh dialog and adapter on each call, replacing the previous ones, but does not
     * show the dialog. It is shown only in loadRecommonListSuccess, after the presenter delivers
     * exactly nine suggestions for the three-column grid.
     */
    void showRecommonedList(){
        ViewHolder viewHolder = new ViewHolder(R.layout.robot_dialog_mydesired_recommoned_list);
        mRecommonListDialog = DialogPlus.newDialog(this)
                .setContentHolder(viewHolder)
                .setGravity(Gravity.CENTER)
                .setContentBackgroundResource(R.drawable.robot_shape_mydesired_recommoned_list_bg)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        mRecommonListDialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                VdsAgent.onClick(this, view);
                AnalysisBehaviorPointRecoder.want_listen_popup_click("close");
                mRecommonListDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        RecyclerView reclerView = (RecyclerView)mRecommonListDialog.findViewById(R.id.recycler_view);
        reclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mDialogAdapter = new RobotWantToListenRecommonedListAdapter();
        reclerView.setAdapter(mDialogAdapter);
        final TextView mBtnAddList = (TextView)mRecommonListDialog.findViewById(R.id.btn_add_list);
        // These three collections belong to this dialog instance: mList holds the current
        // selection, and the builders collect the ids sent on add.
        final List mList = new ArrayList<>();
        final StringBuilder mAblumbList = new StringBuilder();
        final StringBuilder mProductList = new StringBuilder();
        mBtnAddList.setClickable(true);
        mDialogAdapter.setOnItemClickLisenter(new RobotWantToListenRecommonedListAdapter.OnItemClick() {
            @Override
            public void onItemClick() {
                // The selection is rebuilt from the adapter's choosed flags on every item tap
                // instead of being updated incrementally.
                mList.clear();
                List<AblumBean> lists =  mDialogAdapter.getData();
                if(lists != null){
                    for(int i=0; i<lists.size(); i++){
                        AblumBean ablumBean = lists.get(i);
                        if(ablumBean != null){
                            if(ablumBean.choosed){
                                mList.add(ablumBean);
                            }
                        }
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AnalysisBehaviorPointRecoder.want_listen_popup_click("key_add");
                        // isEmpty is shared with the add button's handler; it also picks the
                        // disabled or enabled button background.
                        if (mList.isEmpty()){
                            isEmpty = true;
                            mBtnAddList.setBackground(getResources().getDrawable(R.drawable.robot_shape_bug_now_nonclickable));
                        }else {
                            isEmpty = false;
                            mBtnAddList.setBackground(getResources().getDrawable(R.drawable.robot_shape_bug_now));
                        }
                    }
                });
            }
        });
        runOnUiThread(new Runnable() {
                          @Override
                          public void run() {

                              mBtnAddList.setOnClickListener(new View.OnClickListener() {
                                  @Override
                                  @Instrumented
                                  public void onClick(View view) {
                                      NBSActionInstrumentation.onClickEventEnter(view, this);
                                      VdsAgent.onClick(this, view);
                                      // With nothing selected, the handler shows a hint and
                                      // returns without sending anything.
                                      if (isEmpty){
                                          ToastUtil.showMessage("还没有选择内容哦~");
                                          NBSActionInstrumentation.onClickEventExit();
                                          return;
                                      }

                                      mBtnAddList.setClickable(false);
                                      List<AblumBean> lists =  mDialogAdapter.getData();

                                      // The id strings are built only while both builders are
                                      // still empty, so one dialog sends at most one add request.
                                      if (lists != null
                                              &&
                                                      mAblumbList.toString().isEmpty()
                                              && mProductList.toString().isEmpty()){
                                          //商品和专辑列表

                                          for(int i=0; i<lists.size(); i++){
                                              AblumBean ablumBean = lists.get(i);
                                              if(ablumBean.choosed){
                                                  // Items whose fee type is "01" contribute their
                                                  // product id; every other choice contributes its
                                                  // album id. For example, choices A (album 11), B
                                                  // ("01", product 22) and C (album 33) give goodsIds
                                                  // "11,33" and productIds "22".
                                                  if (!"01".equals(ablumBean.getFeetype())){
                                                      if (!mAblumbList.toString().isEmpty()){
                                                          mAblumbList.append(",");
                                                      }
                                                      mAblumbList.append(ablumBean.getAblumid());
                                                  } else {
                                                      CommonProductsBean productsBean = ablumBean.getProduct();
                                                      // A paid item without a product adds nothing to
                                                      // either string.
                                                      if (productsBean != null){
                                                          if (!mProductList.toString().isEmpty()){
                                                              mProductList.append(",");
                                                          }
                                                          mProductList.append(productsBean.getProductid());
                                                      }
                                                  }
                                              }
                                          }

                                          mPresenter.addToWantListenList(AlbumnCollectChannelsDetailActivity.this, mAblumbList.toString(), mProductList.toString());
                                      }
                                      NBSActionInstrumentation.onClickEventExit();
                                  }
                              });
                          }
                      });
        // Requests the suggestions; the presenter answers through onWantListResponse only with a
        // nine-item list.
        mPresenter.getWantListenList(this);

        }

        /**
         * Loads the suggestions into the current dialog's adapter, then shows the dialog and
         * records the show event unless it is already visible.
         */
        public void loadRecommonListSuccess(List<AblumBean> lists){
            if(mDialogAdapter != null){
                mDialogAdapter.setNewData(lists);
            }

            if (mRecommonListDialog != null && !mRecommonListDialog.isShowing()){
                AnalysisBehaviorPointRecoder.want_listen_popup_show();
                mRecommonListDialog.show();
            }
        }
        /**
         * After a successful add, the detail is fetched again so newly added albums show up in the
         * list.
         */
        public void addRecommonListSuccess(){
            if(mRecommonListDialog != null){
                mRecommonListDialog.dismiss();
            }
            ToastUtil.tipAddSucess();
            getChannelDeatail();
        }
        public void addRecommonListFail(){
            if(mRecommonListDialog != null){
                mRecommonListDialog.dismiss();
            }
            ToastUtil.tipAddFail();
        }

        /**
         * Written by the selection listener and read by the add button in the dialog; it starts
         * false until the first item tap.
         */
        private boolean isEmpty ;


    @Override
    public void dismissRequestLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void onDetailResponse(AlbumnCollectDetailBean response) {
        // An empty cover URL leaves the header image as it was.
        String topImgUrl = response.getCoverUrl();
        if (!TextUtils.isEmpty(topImgUrl)){
            ImagesUtils.bindFresco(mTopIv, topImgUrl);
        }
        mCommonHeadData = new CommonHeadData();
        mTotalCount = response.getTotalCount();
        // Both the count and the list are limited to three. For example, a total of 7 with 7
        // albums shows a count of 3 and the first three albums; subList is a view over the
        // response's list.
        mTotalCount = mTotalCount > 3 ? 3 : mTotalCount;
        mCommonHeadData.totalCount = mTotalCount;
        getNormalAdapter().setCommonHeadData(mCommonHeadData);

        List<AblumBean> list = response.getList();
        if (list != null && list.size() > 3) {
            list = list.subList(0, 3);
        }
        adapterFresh(list);
        // The empty view is set after adapterFresh, so the empty state shows once the adapter
        // holds no data.
        if (list == null || list.isEmpty()) {
            adapterEmpty("发现好内容", R.drawable.robot_ic_my_album, "还没有收藏的专辑哦");
        }

    }

    @Override
    public void onWantListResponse(List<AblumBean> response) {
        // The same nine-item rule as in the presenter is checked again before the dialog is filled
        // and shown.
        if (response != null && response.size() == 9){
            loadRecommonListSuccess(response);
        }
    }

    @Override
    public void onAddWantResponse(PublicUseBean response) {
        // Only errcode 0 counts as success; a null reply or any other code closes the dialog with
        // a failure toast.
        if (response != null && response.errcode == 0){
            addRecommonListSuccess();
        } else {
            addRecommonListFail();
        }
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AlbumnCollectChannelsDetailActivity.class);
        // Android needs FLAG_ACTIVITY_NEW_TASK when starting an activity from a context that is
        // not an Activity, such as an application or service context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override below only wraps the super call with instrumentation hooks,
        // marking where that phase begins and ends.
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
