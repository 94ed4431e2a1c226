/*
 * Shows one album's detail page: it reads an album id from the launching Intent, asks the
 * presenter for the album details, then branches on the fee type. For fee type "01" it queries the
 * product's favourite status and product list. That list is either grouped into modules, drawn by
 * the sectioned expandable helper, or flat, drawn by the normal adapter. For any other fee type it
 * queries the album's favourite status and story list into the normal adapter. The presenter
 * callbacks share mCommonHeadData, mProductBean and mAlbumnData, and the list requests are only
 * issued from onAlbumDetailResponse, so the header data always exists before a list response is
 * handled. Header taps either post a dibbling event or open a purchase dialog, while touch and
 * scroll handlers snap the app bar and keep the floating group header current.
 */
package com.ks.kaishustory.pages.robot.albumdetail;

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
import com.ks.kaishustory.bean.robot.RobotAblumBeanDataStoryList;
import com.ks.kaishustory.bean.robot.RobotAlbumDetailBean;
import com.ks.kaishustory.event.robot.DibblingEvent;
import com.ks.kaishustory.listner.OnHeaderLzmClickListener;
import com.ks.kaishustory.pages.robot.BaseRobotCommonAudioActivity;
import com.ks.kaishustory.pages.robot.RobotNeedBuyDialogActivity;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.RobotCommonUtil;
import com.ks.kaishustory.utils.RobotWantToListenManager;
import com.ks.kaishustory.utils.ToastUtil;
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

/**
 * 专辑详情 可能有分组、
 */
@NBSInstrumented
public class RobotAlbumDetailActivity extends BaseRobotCommonAudioActivity implements AppBarManager, AlbumDetailContract.View {

    private Toolbar mToolBar;
    private AppBarLayout appBarLayout;

    /**
     * Sticky header decoration for the normal adapter; it is rebuilt on every call to
     * setOtherNormalRecycler, and the previous one is removed first so headers are not drawn
     * twice.
     */
    StickyRecyclerHeadersDecoration headersDecor;

    /**
     * Rebuilt on each album detail response and read by both list callbacks and by clickPlayRobot;
     * it stays null until that first response arrives.
     */
    private CommonHeadData mCommonHeadData;
    /**
     * Keeps the module list from the latest grouped product response.
     */
    private List<ModuleProductListBean> mTempGroupList;
    private SimpleDraweeView blur_bg;
    private SimpleDraweeView mTopIv;
    private TextView mNameTv;
    private TextView mSelBtn;

    // 数据
    private RecyclerView recyclerView;
    /**
     * Created lazily on the first grouped response and reused afterwards; its data is cleared
     * before each refill.
     */
    private RobotSectionedExpandableLayoutHelper mSectionedExpandableLayoutHelper;
    private ChannelDetailListAdapter mNormalAdapter;

    // 后台接口
    private AlbumDetailPresenter mPresenter;
    /**
     * Null until the album detail response arrives; the favourite button refuses to act while it
     * is null.
     */
    private RobotAlbumDetailBean mAlbumnData;

    // 专辑id
    private int mAlbumId;
    // 商品id
    private int mProductId;
    /**
     * Intent extra key written by startActivity and read back in setContentViewBefore.
     */
    private static final String KEY_ALBUM_ID = "key_album_id";

    /**
     * True when the last product response carried modules; the scroll listener only drives the
     * sectioned helper while this is set.
     */
    protected boolean isGroupType = false;

    // 是否点击收藏
    private boolean mCollected;
    /**
     * Product of a paid album; it is handed to the adapter and the section helper, and
     * clickPlayRobot falls back to it when a story has no product of its own.
     */
    private CommonProductsBean mProductBean;

    @Override
    protected void setContentViewBefore() {
        // The presenter and album id are prepared before super runs so they already exist when the
        // layout is built. The Intent must carry extras, as startActivity ensures; a missing key
        // reads as 0, which getAlbumDetail then ignores.
        mPresenter = new AlbumDetailPresenter(this);
        mAlbumId = getIntent().getExtras().getInt(KEY_ALBUM_ID);
        super.setContentViewBefore();
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        appBarLayout = findViewById(R.id.appbar);
        ViewCompat.setElevation(appBarLayout, 1f);
        mToolBar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);

        blur_bg = findViewById(R.id.channel_detail_blur_iv);
        mNameTv = findViewById(R.id.channel_detail_top_nametv);
        mTopIv = findViewById(R.id.channel_detail_top_iv);
        mSelBtn = findViewById(R.id.channel_detail_top_selBtn);
        // The favourite toggle picks its target by fee type: "01" works on the product id,
        // anything else on the album id. mProductId stays 0 until getProductInfo runs, and in that
        // case checkWant simply returns.
        mSelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                if (mAlbumnData == null) {
                    ToastUtil.showMessage("专辑信息异常");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                if (!"01".equals(mAlbumnData.getFeetype())) {
                    checkWant(false, mAlbumId);
                } else {
                    checkWant(true, mProductId);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        recyclerView = findViewById(R.id.robot_channel_withigroup_recycler_view);
        recyclerView.setHasFixedSize(true);
        // The layout manager receives this activity as its AppBarManager so it can collapse or
        // expand the bar and ask how much height is visible.
        RecyclerLayoutManager recyclerLayoutManager = new RecyclerLayoutManager(getContext());
        recyclerLayoutManager.setAppBarManager(this);
        recyclerView.setLayoutManager(recyclerLayoutManager);

        // Only in grouped mode: dragging hides the floating group header, and coming to rest
        // refreshes it for the first visible position.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (isGroupType && mSectionedExpandableLayoutHelper != null) {
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_DRAGGING: // 拖动
                            Log.e("dev", isGroupType + "商品专辑--滚动......");
                            mSectionedExpandableLayoutHelper.dimissTopGroup();
                            break;
                        case RecyclerView.SCROLL_STATE_IDLE: // 空闲
                            Log.e("dev", isGroupType + "商品专辑--停止了......" + getFirstItemPosition());
                            mSectionedExpandableLayoutHelper.refreshTopInfo(getFirstItemPosition());
                            break;
                    }
                }
            }
        });

        // Records the page-show event, then starts the load chain that every later callback
        // depends on.
        AnalysisBehaviorPointRecoder.machine_album_detail_show();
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

    // 点击喜欢
    private void checkWant(boolean isProduct, int albumId) {
        if (albumId < 1) {
            return;
        }
        if (mCollected) {
            RobotWantToListenManager.getInstance().removDesirFromList(isProduct, albumId, new RobotWantToListenManager.RemoveWantToListener() {
                @Override
                public void removeSuccess() {
                    setUnLikedUI();
                }
            });
        } else {
            RobotWantToListenManager.getInstance().addDesirToList(isProduct, albumId, new RobotWantToListenManager.AddWantToListener() {
                @Override
                public void addSuccess() {
                    setLikedUI();
                }
            });
        }

    }

    // 获取recycleview 第一个可见的postion位置
    protected int getFirstItemPosition() {
        int pos = 0;
        if (recyclerView == null) {
            return pos;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof WrapContentLinearLayoutManager) {
            pos = ((WrapContentLinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        return pos;
    }

    /**
     * AppBarManager hook; collapses the bar with animation.
     */
    @Override
    public void collapseAppBar() {
        appBarLayout.setExpanded(false, true);
    }

    /**
     * AppBarManager hook; expands the bar with animation.
     */
    @Override
    public void expandAppBar() {
        appBarLayout.setExpanded(true, true);
    }

    @Override
    public int getVisibleHeightForRecyclerViewInPx() {
        // Visible list height is the decor view height minus the app bar height, e.g. a 1920 px
        // decor and a 600 px bar give 1320.
        return getWindow().getDecorView().getHeight() - (appBarLayout.getHeight() + 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the finger lifts, the app bar snaps to its nearer end. getY is negative while the
        // bar is scrolled up, so percent = |y| / range. For example, with a range of 400, y = -150
        // gives 0.375 and the bar expands, while y = -250 gives 0.625 and it collapses. The event
        // is still dispatched normally afterwards.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (appBarLayout != null) {
                float percent = Math.abs(appBarLayout.getY()) / appBarLayout.getTotalScrollRange();
                if (percent <= 0.5f) {
                    appBarLayout.setExpanded(true, true);
                } else {
                    appBarLayout.setExpanded(false, true);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 获取专辑详情
    private void getAlbumDetail() {
        // An id of 0 from a missing extra, or any negative id, stops the load here, so the page
        // stays empty.
        if (mAlbumId < 1) {
            return;
        }

        mPresenter.getAlbumDetail(this, mAlbumId);
    }

    // 获取是否是喜欢的
    private void getCollections(boolean isProduct, int ID) {
        if (ID < 1) {
            return;
        }
        // Applies the stored favourite status to both mCollected and the button look.
        RobotWantToListenManager.getInstance().queryDesiredStatus(isProduct, ID, new RobotWantToListenManager.DesiredStatusListener() {
            @Override
            public void onDesiredStatus(boolean isDesired) {
                mCollected = isDesired;
                if (mCollected) {
                    setLikedUI();
                } else {
                    setUnLikedUI();
                }
            }
        });
    }

    /**
     * Unfavourited look: orange text on a white background with a 20 dp icon on the left. The
     * bounds must be set by hand because setCompoundDrawables does not size the drawable itself.
     */
    private void setUnLikedUI() {
        mCollected = false;
        mSelBtn.setText("收藏");
        mSelBtn.setBackgroundResource(R.drawable.robot_rectangle_white_solid_corner);
        mSelBtn.setTextColor(Color.rgb(255, 172, 45));
        Drawable nav_up = getResources().getDrawable(R.drawable.robot_icon_bonus_track);
        int dip20 = ScreenUtil.dip2px(getContext(), 20);
        nav_up.setBounds(0, 0, dip20, dip20);
        mSelBtn.setCompoundDrawables(nav_up, null, null, null);
    }

    /**
     * Favourited look: white text on a translucent background, with the icon removed.
     */
    private void setLikedUI() {
        mCollected = true;
        mSelBtn.setText("已收藏");
        mSelBtn.setBackgroundResource(R.drawable.robot_rectangle_alpha_white_solid_corner);
        mSelBtn.setTextColor(Color.rgb(255, 255, 255));
        mSelBtn.setCompoundDrawables(null, null, null, null);
    }

    // 更新节目列表数据
    protected void adapterFresh(List<StoryBean> storyBeens) {
        // Switches off load-more, then replaces the adapter's data with the given stories.
        getNormalAdapter().setEnableLoadMore(false);
        getNormalAdapter().setNewData(storyBeens);
    }

    // 获取商品信息
    public void getProductInfo(int ProductId) {
        // Ids below 1 are ignored and leave mProductId unchanged. Otherwise the id is stored so
        // the favourite button can target it, and then the product list is requested.
        if (ProductId < 1) {
            return;
        }

        mProductId = ProductId;
        mPresenter.getProductList(this, ProductId);
    }

    @Override
    public void onAlbumDetailResponse(RobotAlbumDetailBean robotAlbumDetailBean) {
        mAlbumnData = robotAlbumDetailBean;

        // 更新专辑UI界面
        String albumicon = mAlbumnData.getAlbumicon();
        // The cover image is only bound when a URL is present. The blurred background uses blur
        // value 10.
        if (!TextUtils.isEmpty(albumicon)) {
            ImagesUtils.bindFresco(mTopIv, albumicon);
        }
        mNameTv.setText(mAlbumnData.getAlbumName());
        ImagesUtils.dealWithBlur(blur_bg, mAlbumnData.getCoveralbumurl(), 10);

        mCommonHeadData = null;
        // Fresh header data for each response; the list callbacks later add totalCount to it.
        mCommonHeadData = new CommonHeadData();
        mCommonHeadData.isAlbum = true;
        mCommonHeadData.laststoryid = mAlbumnData.getLaststoryid();
        mCommonHeadData.laststoryname = mAlbumnData.getLaststoryname();
        mCommonHeadData.albumId = mAlbumnData.getAlbumId();

        String feetype = mAlbumnData.getFeetype();
        // The fee type decides both which favourite status is queried and which list request
        // follows.
        if ("01".equals(feetype)) { // 付费type
            getCollections(true, mAlbumnData.getProductid()); // 查询商品收藏状态
            getProductInfo(mAlbumnData.getProductid()); // 查询商品详情
        } else { // 00：免费type 01：付费type
            getCollections(false, mAlbumId); // 查询专辑收藏状态
            mPresenter.getAlbumList(RobotAlbumDetailActivity.this, String.valueOf(mAlbumId));
        }
    }

    @Override
    public void onAlbumListResponse(RobotAblumBeanDataStoryList robotAblumBeanDataStoryList) {
        // For a free album the header count comes from the server's storycount, not from the size
        // of the returned list.
        mCommonHeadData.totalCount = robotAblumBeanDataStoryList.result.getStorycount();

        // The adapter and its header are attached before data is checked, so the header still
        // shows when the story list is empty.
        setOtherNormalRecycler(); //设置节目
        List<StoryBean> mStoryBeanList = robotAblumBeanDataStoryList.result.getList();

        if (mStoryBeanList != null && !mStoryBeanList.isEmpty()) {
            adapterFresh(mStoryBeanList);
        }
    }


    @Override
    public void onProductListResponse(ProdocutListBean33 prodocutListBean) {
        // A null or not-OK response leaves the current list and product untouched.
        if (prodocutListBean == null || !prodocutListBean.isOK()) {
            return;
        }

        // Stored before either list path runs, because both paths hand mProductBean on to their
        // adapter.
        mProductBean = prodocutListBean.product;

        // The response counts as grouped only when modulelistvalue is non-empty; otherwise the
        // flat productlistvalue is used.
        if (isHaveModel(prodocutListBean)) { // 分组
            isGroupType = true;
            mTempGroupList = prodocutListBean.modulelistvalue;
            operateGoupList(prodocutListBean.modulelistvalue);
        } else {
            isGroupType = false;
            operateNormalList(prodocutListBean.productlistvalue);
        }
    }

    private void setOtherNormalRecycler() {
        if (recyclerView == null) {
            return;
        }
        // Attaches the normal adapter, replaces the sticky header decoration, and wires header and
        // item taps; it runs once per list response.
        recyclerView.setAdapter(getNormalAdapter());

        if (headersDecor != null) {
            recyclerView.removeItemDecoration(headersDecor);
        }
        headersDecor = new StickyRecyclerHeadersDecoration(mNormalAdapter);
        recyclerView.addItemDecoration(headersDecor);
        headersDecor.invalidateHeaders();

        // Sticky headers are re-measured each time the adapter reports a full data change.
        mNormalAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });

        OnHeaderLzmClickListener onHeaderClickListener = new OnHeaderLzmClickListener(recyclerView, headersDecor, getNormalAdapter()) {
            @Override
            public void onItemClick(View view) {

            }

            @Override
            public void onItemChildClick(View view) {
                int id = view.getId();
                // header布局 / 上次播放
                if (id == R.id.channel_detail_headplay_layout || id == R.id.channel_detail_head_lastlisten_layout) {
                    clickPlayRobot();
                }
            }
        };
        recyclerView.addOnItemTouchListener(onHeaderClickListener);
        // The adapter's own listener handles taps inside list items.
        recyclerView.addOnItemTouchListener(mNormalAdapter.innerItemListener);
        // 给adapter设置商品数据
        getNormalAdapter().setProductData(mProductBean);
        // 给adapter设置头部数据
        getNormalAdapter().setCommonHeadData(mCommonHeadData);
    }

    // 点击header
    private void clickPlayRobot() {
        // 过滤快速重复点击
        if (RobotCommonUtil.isFastDoubleClick()) {
            // Rapid repeat taps are dropped. Nothing happens when the list is empty or when the
            // header data is not an album.
            return;
        }
        List<StoryBean> storyBeens = getNormalAdapter().getData();
        if (storyBeens == null || storyBeens.isEmpty()) {
            return;
        }
        if (!mCommonHeadData.isAlbum) {
            return;
        }

        DibblingEventData eventData = new DibblingEventData();
        eventData.isNeedToPlayer = true; // 需要前往播放
        eventData.isAlbum = true;
        // Missing ids become -1. The event carries the header's album and last-story ids, not the
        // id of the story chosen below.
        eventData.albumid = mCommonHeadData.albumId > 0 ? mCommonHeadData.albumId : -1;
        eventData.storyid = mCommonHeadData.laststoryid > 0 ? mCommonHeadData.laststoryid : -1;

        StoryBean willPlayStoryBean = null;
        // The last-played story is chosen if it is in the list, otherwise the first story. For
        // example, laststoryid 0 becomes -1, matches no story, and story 0 is picked.
        for (StoryBean storyBeen : storyBeens) {
            if (storyBeen.getStoryid() == eventData.storyid) {
                willPlayStoryBean = storyBeen;
                break;
            }
        }

        if (willPlayStoryBean == null) {
            willPlayStoryBean = storyBeens.get(0);
        }

        CommonProductsBean productsBean = null;
        boolean needToBuy = true;
        // A story without its own product is checked against the album's product; a story with its
        // own product is checked against that product.
        if (willPlayStoryBean.getProduct() == null) {
            productsBean = mProductBean;
            needToBuy = MemberStoryPlayUtils.isNeedToBuy(willPlayStoryBean,mProductBean);
        } else {
            productsBean = willPlayStoryBean.getProduct();
            needToBuy = MemberStoryPlayUtils.isNeedToBuy(willPlayStoryBean);
        }

        if (needToBuy) { // 需要购买
            // When a purchase is needed, the buy dialog opens with the story's icon and the
            // product, and no play event is posted.
            RobotNeedBuyDialogActivity.startActivity(RobotAlbumDetailActivity.this, willPlayStoryBean.getIconurl(), getString(R.string.robot_dianbo_append_text), productsBean);
            return;
        }
        BusProvider.getInstance().post(new DibblingEvent(eventData));
    }

    // 操作普通list
    private void operateNormalList(NormalProductListBean productlistvalue) {
        // A null, info-less or empty list leaves the current list in place. Here totalCount is the
        // size of the returned list.
        if (productlistvalue == null) {
            return;
        }
        NormalProductListBean.InfoBean info = productlistvalue.getInfo();
        if (info == null) {
            isHavaDatas();
            return;
        }
        List<StoryBean> list = info.getList();
        if (list == null || list.isEmpty()) {
            isHavaDatas();
            return;
        }
        mCommonHeadData.totalCount = list.size();

        setOtherNormalRecycler();
        getNormalAdapter().setNewData(list);
    }

    // 分组列表
    private void operateGoupList(List<ModuleProductListBean> modulelistvalue) {
        if (modulelistvalue == null || modulelistvalue.isEmpty()) {
            isHavaDatas();
            return;
        }

        // The helper is created once, then cleared and given the current product before the
        // sections are re-added.
        if (mSectionedExpandableLayoutHelper == null) {
            mSectionedExpandableLayoutHelper = new RobotSectionedExpandableLayoutHelper(getContext(), recyclerView, mCommonHeadData, "");
        }
        mSectionedExpandableLayoutHelper.cleanDatas();
        // 设置商品数据
        if (mSectionedExpandableLayoutHelper != null) {
            mSectionedExpandableLayoutHelper.setProductData(mProductBean);
        }

        for (int i = 0; i < modulelistvalue.size(); i++) {
            ModuleProductListBean moduleProductListBean = modulelistvalue.get(i);
            ArrayList<StoryBean> sectionStoryList = moduleProductListBean.list;

            if (sectionStoryList != null && !sectionStoryList.isEmpty()) {
                // Marks each section's edges. A one-item section gets both flags on its single
                // item. In a longer section the first item gets first-only and the last item
                // last-only, while middle items keep their flags. For example, with three items,
                // item 0 is first, item 2 is last and item 1 is untouched.
                if (sectionStoryList.size() == 1) {
                    sectionStoryList.get(0).setGroupFisrt(true);
                    sectionStoryList.get(0).setGroupLast(true);
                } else {
                    sectionStoryList.get(0).setGroupFisrt(true);
                    sectionStoryList.get(0).setGroupLast(false);

                    sectionStoryList.get(sectionStoryList.size() - 1).setGroupLast(true);
                    sectionStoryList.get(sectionStoryList.size() - 1).setGroupFisrt(false);
                }
            }

            // The boolean passed to addSection is true only for the first section, and only when
            // that section has stories; all other sections get false.
            if (i == 0) {
                if (sectionStoryList != null && !sectionStoryList.isEmpty()) {
                    mSectionedExpandableLayoutHelper.addSection(true, moduleProductListBean, sectionStoryList);
                } else {
                    mSectionedExpandableLayoutHelper.addSection(false, moduleProductListBean, sectionStoryList);
                }
            } else {
                mSectionedExpandableLayoutHelper.addSection(false, moduleProductListBean, sectionStoryList);
            }
        }
        // One notify after all sections are added refreshes the whole grouped list.
        mSectionedExpandableLayoutHelper.notifyDataSetChanged();
    }

    /**
     * A null response or a null or empty module list counts as ungrouped.
     */
    private static boolean isHaveModel(ProdocutListBean33 prodocutListBean) {
        if (prodocutListBean == null) {
            return false;
        }
        if (prodocutListBean.modulelistvalue == null || prodocutListBean.modulelistvalue.isEmpty()) {
            return false;
        }
        return true;
    }

    private ChannelDetailListAdapter getNormalAdapter() {
        // The normal adapter is created lazily on first use and reused by every flat list.
        if (mNormalAdapter == null) {
            mNormalAdapter = new ChannelDetailListAdapter(false, "");
            recyclerView.setHasFixedSize(true);
        }
        return mNormalAdapter;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.robot_channel_detail_with_group_activity;
    }

    public static void startActivity(Context context, int albumId) {
        // Ids below 1 open nothing. A non-Activity context needs FLAG_ACTIVITY_NEW_TASK for
        // Android to start an activity from it.
        if (albumId < 1) {
            return;
        }

        Intent i = new Intent(context, RobotAlbumDetailActivity.class);
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        i.putExtra(KEY_ALBUM_ID, albumId);
        context.startActivity(i);
    }

    @Override
    protected void onDestroy() {
        // Resets the shared double-click timer so the throttle does not carry over to the next
        // page.
        RobotCommonUtil.clearClickTime();
        super.onDestroy();
    }

    private boolean isHavaDatas() {
        return true;
    }

    @Override
    protected String getMidTitleName() {
        // Title shown in the middle of the base page's bar.
        return "点播";
    }

    @Override
    protected String getUmPageRealName() {
        return "";
    }

    @Override
    protected boolean isFragmentPage() {
        return false;
    }


    /**
     * Trace unit field used by the NBS performance instrumentation.
     */
    public NBSTraceUnit _nbs_trace;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super so that the whole creation is measured.
        NBSTraceEngine.startTracing(this.getClass().getName());

        super.onCreate(savedInstanceState);

        NBSAppInstrumentation.activityCreateEndIns();
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports each key press to the NBS instrumentation before normal handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onRestart() {
        // Restart is wrapped in begin and end markers for the instrumentation.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }



    @Override
    protected void onResume() {
        // Resume is wrapped in begin and end markers for the instrumentation.
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());

        super.onResume();

        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // Tells the NBS state monitor this activity started, before the normal start runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Tells the NBS state monitor this activity stopped, before the normal stop runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }


}
