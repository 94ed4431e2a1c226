/*
 * Shows a robot channel's detail page: a header with the album icon, a blurred backdrop, a name
 * and a favorite button, above a RecyclerView of stories. The album id comes from the launching
 * Intent, and the presenter's results arrive through the view callbacks, which chain the requests
 * in a fixed order. Album detail builds mAlbumHeadData and then requests channel detail. That
 * builds mCommonHeadData, reads the product id, and then requests either the product list (grouped
 * sections or a flat list) or the system album list. The favorite state in mCollected decides
 * which of the two head-data objects the list header shows and how the header play button starts
 * playback.
 */
package com.ks.kaishustory.pages.robot.detailgroup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.convenientbanner.utils.ScreenUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.adapter.robot.ChannelDetailListAdapter;
import com.ks.kaishustory.adapter.robot.RobotSectionedExpandableLayoutHelper;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.ModuleProductListBean;
import com.ks.kaishustory.bean.NormalProductListBean;
import com.ks.kaishustory.bean.ProdocutListBean33;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.robot.CommonHeadData;
import com.ks.kaishustory.bean.robot.DibblingEventData;
import com.ks.kaishustory.bean.robot.FixChannelDetailBean;
import com.ks.kaishustory.bean.robot.RobotAblumBeanDataStoryList;
import com.ks.kaishustory.bean.robot.RobotAlbumDetailBean;
import com.ks.kaishustory.event.robot.DibblingEvent;
import com.ks.kaishustory.listner.OnHeaderLzmClickListener;
import com.ks.kaishustory.pages.robot.BaseRobotCommonAudioActivity;
import com.ks.kaishustory.pages.robot.RobotNeedBuyDialogActivity;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.RobotWantToListenManager;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.ks.kaishustory.view.AppBarStateChangeListener;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.ks.kaishustory.view.scrollposition.AppBarManager;
import com.ks.kaishustory.view.scrollposition.RecyclerLayoutManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ChannelsWithGroupDetailActivity extends BaseRobotCommonAudioActivity implements AppBarManager , DetailGroupContract.View{

    /**
     * Extra key written by startActivity and read in setContentViewBefore with a default of 0; an
     * id below 1 makes every fetch method return early, so the page stays empty.
     */
    public static final String KEY_ALBUM_ID = "key_album_id";

    /**
     * Album id from the Intent; mProductId is filled later from the channel detail, and a positive
     * value switches favorite and list requests to the product path.
     */
    private int mAlbumId;
    private int mProductId;

    /**
     * True while the album or product is in the want-to-listen list; set only by the query
     * callback and the liked/unliked UI methods.
     */
    private boolean mCollected;
    private CommonProductsBean mProductBean;
    /**
     * Built in onChannelDetailResponse with the last played index and the channel id; used as
     * header data and for playback while collected.
     */
    private CommonHeadData mCommonHeadData;
    /**
     * Built in onAlbumResponse with the last story id; used while not collected. Both head objects
     * must exist before a list response arrives, because the list handlers write totalCount into
     * both.
     */
    private CommonHeadData mAlbumHeadData;

    private AppBarLayout appBarLayout;
    private Toolbar mToolBar;
    private SimpleDraweeView mTopIv;
    private SimpleDraweeView blur_bg;
    private TextView mNameTv;
    private TextView mSelBtn;
    private RecyclerView recyclerView;
    private ChannelDetailListAdapter mNormalAdapter;

    /**
     * Set by onProductListResponse; the scroll listener and the liked/unliked UI use it to choose
     * between the sectioned helper and the flat adapter.
     */
    protected boolean isGroupType = false;

    private DetailGroupPresenter mPresenter;

    private RobotSectionedExpandableLayoutHelper mSectionedExpandableLayoutHelper;

    private List<ModuleProductListBean> mTempGroupList;

    /**
     * Replaced on every setOtherNormalRecycler call; the old instance is removed first so that
     * only one sticky-header decoration stays attached.
     */
    StickyRecyclerHeadersDecoration headersDecor;
    private OnHeaderLzmClickListener touchListener;

    @Override
    protected void setContentViewBefore() {
        // getAlbumDetail in initContentView needs both the presenter and a positive album id.
        mPresenter = new DetailGroupPresenter(this);
        mAlbumId = getIntent().getIntExtra(KEY_ALBUM_ID, 0);
        super.setContentViewBefore();
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {

        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        ViewCompat.setElevation(appBarLayout, 1.0f);

        // 设置toolbar
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);

        blur_bg = (SimpleDraweeView) findViewById(R.id.channel_detail_blur_iv);

        mTopIv = (SimpleDraweeView) findViewById(R.id.channel_detail_top_iv);
        mNameTv = (TextView) findViewById(R.id.channel_detail_top_nametv);
        mSelBtn = (TextView) findViewById(R.id.channel_detail_top_selBtn);
        mSelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                // A known product id takes precedence over the album id; checkWant ignores ids
                // below 1, so a click before any data arrives does nothing.
                if (mProductId > 0) {
                    checkWant(true, mProductId);
                } else {
                    checkWant(false, mAlbumId);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.robot_channel_withigroup_recycler_view);

        recyclerView.setHasFixedSize(true);

        // The layout manager gets this activity as its AppBarManager, which gives it
        // collapseAppBar, expandAppBar and the visible-height calculation below.
        RecyclerLayoutManager layoutManager = new RecyclerLayoutManager(getContext());
        layoutManager.setAppBarManager(this);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only grouped lists react. At rest the helper's top info is refreshed for the
                // first visible position; a drag hides the floating group header.
                if (isGroupType && mSectionedExpandableLayoutHelper != null) {
                    switch (newState) {
                        // idle状态
                        case RecyclerView.SCROLL_STATE_IDLE:
                            Log.e("lzm", isGroupType + "商品专辑--停止了......" + getFirstItemPosition());

                            mSectionedExpandableLayoutHelper.refreshTopInfo(getFirstItemPosition());

                            break;

                        // touch_scroll状态
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                            Log.e("lzm", isGroupType + "商品专辑--滚动......");

                            mSectionedExpandableLayoutHelper.dimissTopGroup();

                            break;

                        // fling状态
                        case RecyclerView.SCROLL_STATE_SETTLING:

                            break;
                    }
                }
            }
        });

        AnalysisBehaviorPointRecoder.machine_channel_show();
        // Starts the request chain; each later request is issued from the previous response.
        getAlbumDetail();

        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {

                if (state == State.EXPANDED) {
                } else if (state == State.COLLAPSED) {
                } else {
                }
            }
        });
    }

    /**
     * Toggles the favorite. The UI and mCollected change only inside the success callbacks, so a
     * failed add or remove leaves the current state shown.
     */
    private void checkWant(boolean isProduct, int desiredId) {
        if (desiredId < 1) {
            return;
        }
        if (mCollected) {
            RobotWantToListenManager.getInstance().removDesirFromList(isProduct, desiredId, new RobotWantToListenManager.RemoveWantToListener() {
                @Override
                public void removeSuccess() {
                    setUnLikedUI();
                }
            });
        } else {
            RobotWantToListenManager.getInstance().addDesirToList(isProduct, desiredId, new RobotWantToListenManager.AddWantToListener() {
                @Override
                public void addSuccess() {
                    setLikedUI();
                }
            });
        }
    }

    private void getCollections(boolean isProduct, int desiredId) {
        if (desiredId < 1) {
            return;
        }
        // Sets mCollected from the stored status and applies the matching UI, which also swaps the
        // header data.
        RobotWantToListenManager.getInstance().queryDesiredStatus(isProduct, desiredId, new RobotWantToListenManager.DesiredStatusListener() {
            @Override
            public void onDesiredStatus(boolean result) {
                mCollected = result;
                if (mCollected) {
                    setLikedUI();
                } else {
                    setUnLikedUI();
                }
            }
        });
    }

    private void setUnLikedUI() {
        mCollected = false;
        mSelBtn.setText("收藏");
        mSelBtn.setBackgroundResource(R.drawable.robot_rectangle_white_solid_corner);
        mSelBtn.setTextColor(Color.rgb(0xFF, 0xAC, 0x2D));
        // setCompoundDrawables draws using the drawable's bounds, so they are set explicitly to a
        // 20dp square first.
        Drawable drawable1 = getResources().getDrawable(R.drawable.robot_icon_bonus_track);
        int x = ScreenUtil.dip2px(getContext(), 20);
        drawable1.setBounds(0, 0, x, x);
        mSelBtn.setCompoundDrawables(drawable1, null, null, null);

        // Switches the header back to album data. In grouped mode this happens only once the
        // helper exists; in flat mode getNormalAdapter creates the adapter if needed.
        if (isGroupType) {
            if (mSectionedExpandableLayoutHelper != null) {
                mSectionedExpandableLayoutHelper.setHeadData(mAlbumHeadData);
            }
        } else {
            getNormalAdapter().setCommonHeadData(mAlbumHeadData);
        }
    }

    private void setLikedUI() {
        mCollected = true;
        mSelBtn.setText("已收藏");
        mSelBtn.setBackgroundResource(R.drawable.robot_rectangle_alpha_white_solid_corner);
        mSelBtn.setTextColor(Color.rgb(0xFF, 0xFF, 0xFF));
        mSelBtn.setCompoundDrawables(null, null, null, null);

        // Collected state shows channel data (last index, channel id) in the header.
        if (isGroupType) {
            if (mSectionedExpandableLayoutHelper != null) {
                mSectionedExpandableLayoutHelper.setHeadData(mCommonHeadData);
            }
        } else {
            getNormalAdapter().setCommonHeadData(mCommonHeadData);
        }
    }

    /**
     * Returns 0 when there is no view, or when the layout manager is not a
     * WrapContentLinearLayoutManager.
     */
    protected int getFirstItemPosition() {
        if (recyclerView == null) {
            return 0;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof WrapContentLinearLayoutManager) {
            return ((WrapContentLinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else {
            return 0;
        }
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
        // The toolbar is counted as 0, so the result is the decor height minus the app bar height;
        // for example 1920 − 600 = 1320 px.
        int activityDecorViewHeight = getWindow().getDecorView().getHeight();
        int toolbarHeight = 0;
        int appBarHeight = appBarLayout.getHeight();
        int visibleHeight = activityDecorViewHeight - (toolbarHeight + appBarHeight);
        return visibleHeight;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //松手时根据AppBarLayout的偏移比例决定展开或收起
        if (ev.getAction() == MotionEvent.ACTION_UP
                && appBarLayout != null) {
            // getY is negative while the bar is scrolled up. For example, y = −300 with a range of
            // 500 gives 0.6, so the bar collapses. With a range of 0, the 0/0 division yields NaN,
            // the comparison is false, and the collapse branch runs.
            float newY = Math.abs(appBarLayout.getY());
            int totalY = appBarLayout.getTotalScrollRange();
            float promote = newY / totalY;
            //偏移不超过一半就设置为完全展开
            if (promote <= 0.5) {
                appBarLayout.setExpanded(true, true);
            } else {//否则收起
                appBarLayout.setExpanded(false, true);
            }
        }
        // The event still goes through normal dispatch, so scrolling and clicks keep working after
        // the snap is scheduled.
        return super.dispatchTouchEvent(ev);
    }

    private void getChannelDeatail() {
        if (mAlbumId < 1) {
            return;
        }
        // Requests channel detail for the album; the result returns in onChannelDetailResponse.
        mPresenter.getChannelDeatailWithAlbumId(this, 5, mAlbumId);
    }

    private void getAlbumDetail() {
        if (mAlbumId < 1) {
            return;
        }
        mPresenter.getAlbumDetail(this, mAlbumId);
    }

    protected void adapterFresh(List<StoryBean> storyBean){
        // The whole story list arrives at once, so paging is turned off before the data is
        // replaced.
        getNormalAdapter().setEnableLoadMore(false);
        getNormalAdapter().setNewData(storyBean);
    }

    private void getSystemAlbumList() {
        if (mAlbumId < 1) {
            return;
        }
        mPresenter.getAlbumList(ChannelsWithGroupDetailActivity.this, String.valueOf(mAlbumId));
    }

    public void getProductList() {
        if (mProductId < 1) {
            return;
        }
        mPresenter.getProductList(this, mProductId);
    }

    @Override
    public void onAlbumResponse(RobotAlbumDetailBean albumBean) {
        // A fresh object per response, so fields from an earlier album never carry over; the
        // channel request is made only after this exists.
        mAlbumHeadData = null;
        mAlbumHeadData = new CommonHeadData();

        mAlbumHeadData.isAlbum = true;
        mAlbumHeadData.laststoryid = albumBean.getLaststoryid();
        mAlbumHeadData.laststoryname = albumBean.getLaststoryname();
        mAlbumHeadData.albumId = albumBean.getAlbumId();

        getChannelDeatail();
    }

    @Override
    public void onAlbumListResponse(RobotAblumBeanDataStoryList result) {
        // Relies on mCommonHeadData from onChannelDetailResponse, which issued this request; the
        // story count is copied into both header objects.
        mCommonHeadData.totalCount = result.result.getStorycount();
        mAlbumHeadData.totalCount = mCommonHeadData.totalCount;

        setOtherNormalRecycler();
        List<StoryBean> storyBeans = result.result.getList();
        // With an empty list the adapter is still attached by the line above, but no data is set.
        if (storyBeans == null || storyBeans.isEmpty()) {

        } else {
            adapterFresh(storyBeans);
        }
    }

    @Override
    public void onProductListResponse(ProdocutListBean33 productBean) {
        if (productBean != null && productBean.isOK()) {
            this.mProductBean = productBean.product;

            // A non-empty module list means sectioned display; otherwise the flat product list is
            // used.
            boolean haveModel = isHaveModel(productBean);
            if (haveModel) {
                isGroupType = true;
                mTempGroupList = productBean.modulelistvalue;
                operateGoupList(productBean.modulelistvalue);
            } else {
                isGroupType = false;
                operateNormalList(productBean.productlistvalue);
            }
        }
    }

    @Override
    public void onChannelDetailResponse(FixChannelDetailBean bean) {
        //顶部
        mNameTv.setText(bean.getAlbumname());
        String string = bean.getAlbumicon();
        if (!TextUtils.isEmpty(string)) {
            ImagesUtils.bindFresco(mTopIv, string);
        }
        // The blur call runs even when the icon URL is empty, while the sharp image is bound only
        // for a non-empty URL.
        ImagesUtils.dealWithBlur(blur_bg, string, 10);

        mCommonHeadData = null;
        mCommonHeadData = new CommonHeadData();
        mCommonHeadData.lastIndex = bean.getLastIndex();
        mCommonHeadData.channelId = bean.getId();
        mCommonHeadData.lastName = bean.getLastName();
        mCommonHeadData.albumId = mAlbumId;

        // The collection query and the list request run together, and either response may arrive
        // first; the UI methods and setOtherNormalRecycler both pick the head data from
        // mCollected.
        mProductId = bean.getProductId();
        if(mProductId>0){
            getCollections(true, mProductId);
            getProductList();
        }else{
            getCollections(false, mAlbumId);
            getSystemAlbumList();
        }
    }

    private void setOtherNormalRecycler() {
        if (recyclerView == null) {
            return;
        }
        // Attaches the flat adapter; getNormalAdapter builds it on first use.
        recyclerView.setAdapter(getNormalAdapter());

        if (headersDecor != null) {
            recyclerView.removeItemDecoration(headersDecor);
        }
        headersDecor = new StickyRecyclerHeadersDecoration(mNormalAdapter);
        recyclerView.addItemDecoration(headersDecor);
        headersDecor.invalidateHeaders();

        // Sticky headers are cached by the decoration, so they are rebuilt whenever the adapter
        // reports a full data change.
        mNormalAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }

        });

        //插放按钮点击
        touchListener = new OnHeaderLzmClickListener(recyclerView, headersDecor, getNormalAdapter()) {

            @Override
            public void onItemChildClick(View view) {
                switch (view.getId()) {
                    case R.id.channel_detail_headplay_layout:
                    case R.id.channel_detail_head_lastlisten_layout:
                        clickPlayRobot();
                        break;
                }
            }

            @Override
            public void onItemClick(View view) {

            }
        };
        recyclerView.addOnItemTouchListener(touchListener);

        recyclerView.addOnItemTouchListener(mNormalAdapter.innerItemListener);

        getNormalAdapter().setProductData(mProductBean);
        // Header data follows the current favorite state: channel data when collected, album data
        // otherwise.
        getNormalAdapter().setCommonHeadData(mCollected ? mCommonHeadData : mAlbumHeadData);
    }


    /**
     * 点击机器人播放
     */
    private void clickPlayRobot() {
        // Nothing plays until the flat list has stories.
        List<StoryBean> datas = getNormalAdapter().getData();
        if (datas == null || datas.isEmpty()) {
            return;
        }

        DibblingEventData dibblingEventData = new DibblingEventData();
        dibblingEventData.isNeedToPlayer = true;

        StoryBean needSt = null;
        // −1 marks no last story, and the position defaults to 1 because lastIndex is treated as
        // 1-based.
        int storyid = mAlbumHeadData.laststoryid > 0 ? mAlbumHeadData.laststoryid : -1;
        int position = mCommonHeadData.lastIndex > 0 ? mCommonHeadData.lastIndex : 1;
        // Collected plays the channel from its saved index; otherwise the album plays from its
        // last story.
        if (mCollected) {//已收藏
            dibblingEventData.id = mCommonHeadData.channelId;
            dibblingEventData.index = position;
            dibblingEventData.fromAlbumId = mAlbumId;
        } else {
            dibblingEventData.isAlbum = true;
            dibblingEventData.albumid = mAlbumHeadData.albumId > 0 ? mAlbumHeadData.albumId : -1;
            dibblingEventData.storyid = storyid;
        }

        if (!mCollected) {
            // Finds the story matching the album's last story id; if none matches, the first story
            // is used below.
            for (StoryBean storyBean : datas) {
                if (storyBean.getStoryid() == storyid) {
                    needSt = storyBean;
                    break;
                }
            }
        } else {
            // Converts the 1-based index, so lastIndex 3 picks datas.get(2); an index outside the
            // list returns without playing and does not fall back to the first story.
            int index = position - 1;
            if (index < 0 || index >= datas.size()) {
                return;
            }
            needSt = datas.get(index);
        }
        if (needSt == null) {
            needSt = datas.get(0);
        }

        // The chosen story decides whether the buy dialog with its icon is shown instead of
        // posting the play event to the bus.
        boolean needToBuy = MemberStoryPlayUtils.isNeedToBuy(needSt, mProductBean);
        if (needToBuy) {
            RobotNeedBuyDialogActivity.startActivity(this, needSt.getIconurl() ,getString(R.string.robot_dianbo_append_text), mProductBean);
        } else {
            BusProvider.getInstance().post(new DibblingEvent(dibblingEventData));
        }
    }

    /**
     * 处理无分组专辑
     */
    private void operateNormalList(NormalProductListBean bean) {
        if (bean == null) {
            return;
        }
        NormalProductListBean.InfoBean info = bean.getInfo();
        if (info == null) {
            isHavaDatas();
            return;
        }
        List<StoryBean> list = info.getList();
        if (list == null || list.isEmpty()) {
            isHavaDatas();
            return;
        } else {
            // Both totals take the list size, so 12 stories give totalCount 12 in each header
            // object.
            mCommonHeadData.totalCount = list.size();
            mAlbumHeadData.totalCount = list.size();

            // The adapter and header are set up before the data so the sticky headers and header
            // data apply to the new list.
            setOtherNormalRecycler();

            getNormalAdapter().setNewData(list);
        }
    }

    /**
     * 处理分组
     */
    private void operateGoupList(List<ModuleProductListBean> list) {

        if (list == null || list.isEmpty()) {
            isHavaDatas();
            return;
        }

        // Created once, with head data picked by mCollected at that moment; later favorite changes
        // reach it through setHeadData.
        if (mSectionedExpandableLayoutHelper == null) {
            mSectionedExpandableLayoutHelper = new RobotSectionedExpandableLayoutHelper(getContext(), recyclerView, mCollected ? mCommonHeadData : mAlbumHeadData, "");
        }

        // Sections are rebuilt from scratch on each response, so repeated responses do not stack
        // duplicates.
        mSectionedExpandableLayoutHelper.cleanDatas();
        if (mSectionedExpandableLayoutHelper != null) {
            mSectionedExpandableLayoutHelper.setProductData(mProductBean);
        }

        for (int i = 0; i < list.size(); i++) {
            ModuleProductListBean moduleProductListBean = list.get(i);
            ArrayList<StoryBean> items = moduleProductListBean.list;

            // Marks group edges for item styling. A single item is both first and last; with three
            // items, item 0 is first and item 2 is last, and middle items keep their existing
            // flags.
            if (items != null && !items.isEmpty()) {
                if (items.size() == 1) {
                    items.get(0).setGroupFisrt(true);
                    items.get(0).setGroupLast(true);
                } else {
                    items.get(0).setGroupFisrt(true);
                    items.get(0).setGroupLast(false);

                    items.get(items.size() - 1).setGroupLast(true);
                    items.get(items.size() - 1).setGroupFisrt(false);
                }
            }

            // Only the first section starts expanded, and only when it has items; every other
            // section is added collapsed.
            if (i == 0) {//第一组有数据时展开
                if (items == null || items.isEmpty()) {
                    mSectionedExpandableLayoutHelper.addSection(false, moduleProductListBean, items);
                } else {
                    mSectionedExpandableLayoutHelper.addSection(true, moduleProductListBean, items);
                }
            } else {//其余分组
                mSectionedExpandableLayoutHelper.addSection(false, moduleProductListBean, items);
            }
        }
        // One refresh after all sections are added, instead of one per section.
        mSectionedExpandableLayoutHelper.notifyDataSetChanged();
    }

    private boolean isHavaDatas() {
        return true;
    }

    @Override
    protected String getMidTitleName() {
        return "我的频道";
    }

    @Override
    protected String getUmPageRealName() {
        return "我的频道";
    }

    @Override
    protected boolean isFragmentPage() {
        return false;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.robot_channel_detail_with_group_activity;
    }

    public static void startActivity(Context context, int albumId) {
        Intent intent = new Intent(context, ChannelsWithGroupDetailActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(KEY_ALBUM_ID, albumId);
        context.startActivity(intent);
    }


    /**
     * Lazily created so that the UI methods and the list handlers share one adapter, whichever of
     * them runs first.
     */
    private ChannelDetailListAdapter getNormalAdapter() {
        if (mNormalAdapter == null) {
            mNormalAdapter = new ChannelDetailListAdapter(false, "");
            recyclerView.setHasFixedSize(true);

        }
        return mNormalAdapter;
    }

    /**
     * True only when the module list exists and has at least one entry.
     */
    private static boolean isHaveModel(ProdocutListBean33 productBean) {
        if (productBean == null) {
            return false;
        }
        if (productBean.modulelistvalue == null || productBean.modulelistvalue.isEmpty()) {
            return false;
        }
        return true;
    }

    public NBSTraceUnit _nbs_trace;

    /**
     * Each lifecycle override wraps the super call with the tracing agent's begin and end markers
     * so that the agent can time that phase.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
