/*
 * Shows the story list in the middle of a product detail page, built from the product's list
 * response as either a flat list through ProdocutDetailListAdapter or, when the response carries
 * modules, expandable sections through SectionedExpandableLayoutHelper. Data enters through
 * getProductList or onRefresh and reaches parseResponseData, which caches the response and picks
 * the flat or grouped path from isHaveModel. Each path picks a story to scroll to (last played,
 * searched, passed in, or the remembered play position), fills its adapter, and starts an
 * AsyncTask that finds that story's row and scrolls to it. The fragment also receives the
 * adapters' click callbacks for sorting, jumping to a story, single download and batch download;
 * static helpers build an AblumBean from the product and drop stories marked as preparation. The
 * isGroupType flag is set from each response and decides which of the two adapters the scroll,
 * play and download methods read.
 */
package com.ks.kaishustory.pages;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.rendara.filedownloaderfinal.DownloaderManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.adapter.ProdocutDetailListAdapter;
import com.ks.kaishustory.adapter.SectionedExpandableGroupProductAdapter;
import com.ks.kaishustory.adapter.groupadapter.IDowloadAllClick;
import com.ks.kaishustory.adapter.groupadapter.IDowloadOneClick;
import com.ks.kaishustory.adapter.groupadapter.ILastTimeClick;
import com.ks.kaishustory.adapter.groupadapter.ISortClick;
import com.ks.kaishustory.adapter.groupadapter.Section;
import com.ks.kaishustory.adapter.groupadapter.SectionedExpandableLayoutHelper;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.impl.AbstractMidProductRecycleViewFregment;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.ModuleProductListBean;
import com.ks.kaishustory.bean.NormalProductListBean;
import com.ks.kaishustory.bean.ProdocutListBean33;
import com.ks.kaishustory.bean.ProductHeaderInfo;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.ExpanCanCloseEvent;
import com.ks.kaishustory.event.KsMotionEvent;
import com.ks.kaishustory.event.ShowAllPlayGuideViewEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.VipPlayPostionUtils;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.ks.kaishustory.view.scrollposition.RecyclerLayoutManager;
import com.ks.ks_base.R;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程详情，中间有关课程列表的Fragment
 */
@SuppressLint("ValidFragment")
@NBSInstrumented
public class VipDetailMiddleStorysFragment extends AbstractMidProductRecycleViewFregment implements ILastTimeClick, ISortClick, IDowloadAllClick, IDowloadOneClick {
    /**
     * Flat-list adapter, built once in initNormalAdapter; the download helpers, the play methods
     * and isHavaDatas also read it.
     */
    private ProdocutDetailListAdapter adapter;
    /**
     * Product read from the "detail_data" argument and replaceable through setExcatllyProduct; its
     * product id keys the list request and its content type decides isWeikeType and which
     * refreshes are skipped.
     */
    private CommonProductsBean mProductData;//原始外部参数
    /**
     * True for content types 4, 7 and 13; used only to choose the empty-list tip text in the
     * footer.
     */
    private boolean isWeikeType;

    /**
     * Created lazily by checkHomeService just before the first request.
     */
    private KaishuService mKaiShuService;//主页Service

    /**
     * Last response, kept so onRefresh(false, ...) can rebuild either list without a new request;
     * parseResponseData overwrites it even with null.
     */
    private ProdocutListBean33 mListBean;
    /**
     * Rebuilt on every flat-list fill; the data observer reads this field when it fires, so it
     * always invalidates the newest decoration.
     */
    StickyRecyclerHeadersDecoration headersDecor;
    /**
     * Registered once on the flat adapter so that later data changes refresh the sticky headers.
     */
    private RecyclerView.AdapterDataObserver mHeadersDataObserver;
    /**
     * Kept so the previous header touch listener can be removed before a new one is added, keeping
     * only one listener on the RecyclerView.
     */
    private StickyRecyclerHeadersTouchListener mHeadersTouchListener;
    /**
     * Story id from a search; a value above 0 outranks the story passed in and the remembered
     * position, but not the last played story.
     */
    private int searchToStoryid = -1;
    /**
     * Static, so one value is shared by every instance of this fragment; only the two accessors
     * below read or write it.
     */
    private static boolean toPlayAttempt;
    /**
     * Created in onCreateView and disposed in onDestroy.
     */
    private CompositeDisposable mDataParseDisposable;
    /**
     * Held so onDestroyView can cancel the flat-list scroll task.
     */
    private ScrollToPositionAsyncTask scrollToPositionAsyncTask;
    /**
     * Held so onDestroyView can cancel the grouped-list scroll task.
     */
    private ScrollToGroupPositionAsyncTask scrollToGroupPositionAsyncTask;
    /**
     * Read from the "source_code" argument and passed to both adapters and to the analytics
     * events.
     */
    private String mSourceCode;
    /**
     * Read from the "param_training_camp" argument; the value 3 makes the flat path copy the
     * response's isFinish onto the product.
     */
    private int mCampType;
    /**
     * Footer view inflated in initNormalAdapter; operateNormalList edits its tip and image when
     * the response has no more items.
     */
    private View mNoMoreView;
    /**
     * Grouped-list helper, created once in initGroupAdapter with this fragment as its callback
     * host.
     */
    private SectionedExpandableLayoutHelper mSectionedExpandableLayoutHelper;
    /**
     * Placeholder icon, shown together with tv_empty when there is nothing to list.
     */
    private SimpleDraweeView simple_icon_drawwview;
    private TextView tv_empty;
    /**
     * Modules of the last grouped response, so isHavaDatas can tell that grouped content is on
     * screen even while the flat adapter is empty.
     */
    private List<ModuleProductListBean> mTempGroupList;

    public static boolean isToPlayAttempt() {
        return toPlayAttempt;
    }

    public static void setToPlayAttempt(boolean aToPlayAttempt) {
        toPlayAttempt = aToPlayAttempt;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // The scroll helpers and clickToSort cast this manager to LinearLayoutManager, so it has
        // to stay a subclass of that class.
        return new RecyclerLayoutManager(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The instrumentation begin and end calls bracket the whole view creation.
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.ks.kaishustory.pages.VipDetailMiddleStorysFragment", container);
        setRetainInstance(true);
        mDataParseDisposable = new CompositeDisposable();
        // getArguments() is used without a null check, so the fragment has to be created with
        // arguments. They are read before super.onCreateView, so the fields are set before the
        // inherited view setup runs.
        this.mProductData = getArguments().getParcelable("detail_data");
        mSourceCode = getArguments().getString("source_code");
        mCampType = getArguments().getInt("param_training_camp");
        // When no product is passed, isWeikeType keeps its previous value, which is false on a new
        // instance.
        if (mProductData != null) {
            if (mProductData.getContenttype() == 4 || mProductData.getContenttype() == 7 || mProductData.getContenttype() == 13) {
                isWeikeType = true;
            } else {
                isWeikeType = false;
            }
        }
        View view = super.onCreateView(inflater,container,savedInstanceState);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.ks.kaishustory.pages.VipDetailMiddleStorysFragment");
        return view;
    }

    /**
     * Replaces the product from outside and reapplies it at once to whichever list objects exist.
     */
    public void setExcatllyProduct(CommonProductsBean product) {
        mProductData = product;
        updateList();
    }

    /**
     * Recomputes isWeikeType and pushes the product to the group helper and then to the flat
     * adapter. For content types 2, 4 and 13 that have a story_info, it swaps the flat list for
     * that one story. The group helper is updated before the early return on a null adapter, so it
     * gets the product even if the flat adapter is not built yet.
     */
    private void updateList() {
        if (mProductData == null) return;
        int type = mProductData.getContenttype();
        if (type == 4 || type == 7 || type == 13) {
            isWeikeType = true;
        } else {
            isWeikeType = false;
        }
        if (mSectionedExpandableLayoutHelper != null) {
            mSectionedExpandableLayoutHelper.setProductData(mProductData);
        }
        if (adapter == null) return;
        adapter.setProductData(mProductData);
        //单课时，单一个故事的情况，更新课时头部信息
        if (type == 2 || type == 4 || type == 13) {
            StoryBean headInfo = mProductData.getStory_info();
            if (headInfo == null) {
                return;
            }
            // Hides the empty placeholder first, because an earlier failed or empty load may have
            // shown it.
            simple_icon_drawwview.setVisibility(View.GONE);
            tv_empty.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_empty, View.GONE);
            // Reattaches the flat adapter, so the single story shows even when the grouped list's
            // adapter was on the RecyclerView.
            getRecyclerView().setAdapter(adapter);
            adapter.clear();
            adapter.add(headInfo);
            adapter.notifyDataSetChanged();
            // The footer is hidden because the single-story view has no "more" tip to show.
            if (mNoMoreView != null) {
                mNoMoreView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mNoMoreView, View.GONE);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vip_detail_middle_fragment;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        setRetainInstance(true);
        // Pull-to-refresh is turned off; reloads come only through onRefresh(boolean, StoryBean,
        // boolean).
        refreshLayout.setEnabled(false);
        simple_icon_drawwview = (SimpleDraweeView) rootView.findViewById(R.id.simple_icon_drawwview);
        tv_empty = (TextView) rootView.findViewById(R.id.tv_empty);

        // The placeholder image is bound from a local drawable once, then only its visibility
        // changes.
        FrescoUtils.bindFrescoFromResource(simple_icon_drawwview, R.drawable.ic_my_listened);
        getRecyclerView().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the grouped list has a floating top group. A stop in scrolling refreshes it
                // from the first visible row, and a drag hides it while the list moves.
                if (isGroupType && mSectionedExpandableLayoutHelper != null) {
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            //停止滚动，获得第一个条目的位置
                            mSectionedExpandableLayoutHelper.refreshTopInfo(getFirstItemPosition());
                            break;
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                            mSectionedExpandableLayoutHelper.dimissTopGroup();
                            break;
                        case RecyclerView.SCROLL_STATE_SETTLING:
                            break;
                    }
                }
            }
        });

        // Posts the distance moved since ACTION_DOWN as a KsMotionEvent on each move. For example,
        // a finger down at (100, 500) that moves to (100, 420) posts (0, -80). Returning false
        // leaves the touch to the RecyclerView.
        getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
            float startX = 0, startY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getRawX();
                        startY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float diffrentX = event.getRawX() - startX;
                        float diffrentY = event.getRawY() - startY;
                        BusProvider.getInstance().post(new KsMotionEvent(diffrentX, diffrentY));
                        break;
                    case MotionEvent.ACTION_UP:

                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                }
                return false;
            }
        });
    }

    @Override
    protected void initNormalAdapter() {
        // The null check keeps the adapter, its listeners and its footer from being rebuilt if the
        // base class calls this again.
        if (adapter == null) {
            adapter = new ProdocutDetailListAdapter(getContext(), mSourceCode);
            adapter.setILastTimeClickListener(this);
            adapter.setmISortClickListener(this);
            adapter.setIDowloadAllClickListener(this);
            adapter.setIDownOneListener(this);
            adapter.setCampType(mCampType);
            adapter.setProductData(mProductData);
            // The footer is inflated once and handed to the adapter; operateNormalList later finds
            // its loadmoretip and loadmore_iv children to change them.
            mNoMoreView = LayoutInflater.from(getContext()).inflate(R.layout.view_nomore, null, false);
            adapter.setNoMore(mNoMoreView);
        }
    }

    @Override
    protected void initGroupAdapter() {
        // Built once with the RecyclerView and this fragment; it receives the product and both
        // download listeners before any data arrives.
        if (mSectionedExpandableLayoutHelper == null) {
            mSectionedExpandableLayoutHelper = new SectionedExpandableLayoutHelper(getContext(), recyclerView, VipDetailMiddleStorysFragment.this, mSourceCode);
            mSectionedExpandableLayoutHelper.setProductData(mProductData);
            mSectionedExpandableLayoutHelper.setIDowloadAllClickListener(this);
            mSectionedExpandableLayoutHelper.setIDownOneListener(this);
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.ks.kaishustory.pages.VipDetailMiddleStorysFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.ks.kaishustory.pages.VipDetailMiddleStorysFragment");
    }

    /**
     * True when the flat adapter has items or the last grouped response had modules. The failure
     * and empty paths use it so that content already on screen is not covered by the empty
     * placeholder.
     */
    private boolean isHavaDatas(){
        if(adapter==null) return false;
        List<StoryBean> list = adapter.getDatas();
        boolean isHaveRealDatas = list != null && !list.isEmpty();
        List<ModuleProductListBean> listGroup = mTempGroupList;
        boolean isHaveRealDatasGroup = listGroup != null && !listGroup.isEmpty();
        return isHaveRealDatas|| isHaveRealDatasGroup;
    }

    @SuppressLint("CheckResult")
    public void getProductList(final boolean b, final StoryBean storyBean, final boolean isNormalSort) {
        if (mProductData == null) return;
        if (!CommonBaseUtils.isNetworkAvailable()) return;
        checkHomeService();
        mKaiShuService.getProductDetailList(mProductData.getProductid())
                .compose(bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(productListBean33 -> {
                    dismissLoadingDialog();
                    parseResponseData(productListBean33, b, storyBean,isNormalSort);
                }, throwable -> {
                    dismissLoadingDialog();
                    if(!isHavaDatas()) {
                        // The views are checked because the error can arrive when initView has not
                        // bound them.
                        if (tv_empty != null && simple_icon_drawwview != null) {
                            tv_empty.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(tv_empty, View.VISIBLE);
                            simple_icon_drawwview.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Creates the service on first use, so the request path does not depend on view setup order.
     */
    private void checkHomeService() {
        if (mKaiShuService == null) {
            mKaiShuService = new KaishuServiceImpl();
        }
    }


    /**
     * Caches the response before anything else, so a later onRefresh(false, ...) replays exactly
     * this data. A null response shows the placeholder only when nothing is listed. Otherwise an
     * ExpanCanCloseEvent is posted, and the module check sends the data to the grouped or the flat
     * builder.
     */
    private void parseResponseData(ProdocutListBean33 productListBean33, final boolean b, final StoryBean storyBean, final boolean isNormalSort) {
        mListBean = productListBean33;
        if (productListBean33 == null) {
            if (!isHavaDatas()) {
                tv_empty.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tv_empty, View.VISIBLE);
                simple_icon_drawwview.setVisibility(View.VISIBLE);
            }
            return;
        }
        BusProvider.getInstance().post(new ExpanCanCloseEvent());

        // isGroupType is reset from every response, so one product can switch between grouped and
        // flat display across loads.
        isGroupType = isHaveModel(productListBean33);
        if (isGroupType) {//有分组
            mTempGroupList = productListBean33.modulelistvalue;
            operateGoupList(productListBean33.headerinfo, productListBean33.modulelistvalue, b, storyBean,isNormalSort);
        } else {
            // For camp type 3 the finish flag from the response goes onto the product, and the
            // adapter gets the product again before rows are built, so the rows can read the new
            // flag.
            if (mProductData != null && mCampType == 3) {
                mProductData.setIsfinish(productListBean33.isFinish);
                if(adapter!=null) {
                    adapter.setProductData(mProductData);
                }
            }
            operateNormalList(productListBean33.headerinfo, productListBean33.productlistvalue, b, storyBean,isNormalSort);
        }

        //显示新手引导
        if (!((boolean) SPUtils.get("product_guide_show", false))) {
            // The preference is read with a default of false, so the guide event is posted after
            // each successful load until something stores true under "product_guide_show".
            BusProvider.getInstance().post(new ShowAllPlayGuideViewEvent());
        }
    }

    /**
     * For each non-null story, fills in a missing product with the current one and sets alreadybuy
     * to 1 when the story is not bought but has an audition duration above 0. The Single never
     * emits and no caller waits on it, so the loop runs on an io thread while the caller goes on
     * filling the adapter.
     */
    private void dealWithData2(final List<StoryBean> storyBeenList) {
        if (storyBeenList == null) return;
        Single.create(new SingleOnSubscribe<Object>() {
            @Override
            public void subscribe(SingleEmitter<Object> e) {
                for (int i = 0; i < storyBeenList.size(); i++) {
                    final StoryBean storyBean = storyBeenList.get(i);
                    if (storyBean != null) {
                        if (storyBean.getProduct() == null) {
                            storyBean.setProduct(mProductData);
                        }
                        if (storyBean.isNotbuyed() && storyBean.getAuditiduration() > 0) {
                            storyBean.setAlreadybuy(1);
                        }
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Builds the flat list. The scroll target is chosen in this order: the last played story
     * clears both adapter ids so the scroll task uses PlayingControlHelper.lasterstoryid; next a
     * search id above 0; next the passed story's id; last the position remembered for this
     * product. For example, with no last played story, searchToStoryid -1, no story passed and a
     * remembered id of 512, the scroll id becomes 512.
     */
    private void operateNormalList(ProductHeaderInfo headerinfo, NormalProductListBean productlistvalue, final boolean b, StoryBean storyBean, boolean isNormalSort) {
        if (productlistvalue == null) return;
        if (getRecyclerView() == null) return;
        // Attaching the flat adapter here hands the RecyclerView back from the grouped list.
        getRecyclerView().setAdapter(adapter);
        if (PlayingControlHelper.lasterstoryid > 0) {
            adapter.setSearchToStoryId(-1);
            adapter.setScrollToStoryId(-1);
        } else if (searchToStoryid > 0) {
            adapter.setScrollToStoryId(-1);
            adapter.setSearchToStoryId(searchToStoryid);
        } else {
            if (storyBean == null) {
                int productplayid = VipPlayPostionUtils.getProductPlayStoryId(mProductData.getProductid());
                adapter.setSearchToStoryId(-1);
                adapter.setScrollToStoryId(productplayid);
            } else {
                adapter.setSearchToStoryId(-1);
                adapter.setScrollToStoryId(storyBean.getStoryid());
            }
        }

        final NormalProductListBean.InfoBean infoBean = productlistvalue.getInfo();
        // A response with no info object leaves the current rows, and shows the placeholder only
        // when nothing is listed.
        if (infoBean == null) {
            if (!isHavaDatas()) {
                tv_empty.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tv_empty, View.VISIBLE);
                simple_icon_drawwview.setVisibility(View.VISIBLE);
            }
            return;
        }
        // An empty or negative-looking count such as "-1" becomes "0", which hides the footer tip
        // further down.
        String expectsize = infoBean.getShow_expect_num();
        if (TextUtils.isEmpty(expectsize) || expectsize.contains("-")) {
            expectsize = "0";
        }
        final List<StoryBean> lists = infoBean.getList();
        // The adapter is cleared before the emptiness check. An empty response therefore leaves an
        // empty list, and isHavaDatas then shows the placeholder unless grouped modules are
        // cached.
        if (adapter != null) {
            adapter.clear();
        }
        if (lists == null || lists.isEmpty()) {
            if (!isHavaDatas()) {
                tv_empty.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tv_empty, View.VISIBLE);
                simple_icon_drawwview.setVisibility(View.VISIBLE);
            }
            return;
        } else {
            // Flags on the stories are adjusted in the background while the same list objects are
            // added to the adapter below.
            dealWithData2(lists);
            tv_empty.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_empty, View.GONE);
            simple_icon_drawwview.setVisibility(View.GONE);
        }


        // The footer tip is changed only when the server reports no more items. The image is
        // hidden, and the tip is hidden for a count of "0". Otherwise it reads, for example,
        // 更多期待(5) for a count of "5", and isWeikeType picks the wording when the list is empty.
        if (!productlistvalue.isMore()) {
            if (mNoMoreView != null) {
                TextView loadmoretip = (TextView) mNoMoreView
                        .findViewById(R.id.loadmoretip);

                ImageView loadmoreIv = (ImageView) mNoMoreView
                        .findViewById(R.id.loadmore_iv);
                if (loadmoreIv != null) {
                    loadmoreIv.setVisibility(View.GONE);
                }
                if (loadmoretip != null) {
                    if ("0".equals(expectsize)) {
                        loadmoretip.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(loadmoretip, View.GONE);
                    } else {
                        loadmoretip.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(loadmoretip, View.VISIBLE);
                        if (lists != null && !lists.isEmpty()) {
                            loadmoretip.setText(String.format("更多期待(%s)", expectsize));
                        } else {
                            if (isWeikeType) {
                                loadmoretip.setText("微课还未更新，敬请期待。");
                            } else {
                                loadmoretip.setText("故事还未更新，敬请期待。");
                            }
                        }
                    }
                }
            }
        }
        if (b) {
            dismissLoadingDialog();
        }

        if (adapter != null) {
            // The header info gets the sort flag first, and adapter.isNormalSort is read right
            // after to decide whether rows go in reversed.
            adapter.setHeaderInfo(headerinfo, isNormalSort);
            // Reversal happens on a copy of the response list before it is added, so the cached
            // response keeps its order. scrollToPosition then searches that same reversed list,
            // so the positions match what is shown.
            List<StoryBean> shownList = lists;
            if(!adapter.isNormalSort){
                shownList = new ArrayList<>(lists);
                Collections.reverse(shownList);
            }
            adapter.addAll(shownList);
            scrollToPosition(shownList);
        }
        // The old decoration is removed before the new one is added, so a refresh does not draw
        // the sticky headers twice.
        if (headersDecor != null) {
            getRecyclerView().removeItemDecoration(headersDecor);
        }
        headersDecor = new StickyRecyclerHeadersDecoration(adapter);
        getRecyclerView().addItemDecoration(headersDecor);
        headersDecor.invalidateHeaders();
        // The observer is registered once on the adapter, and the previous touch listener is
        // replaced on the RecyclerView.
        if (mHeadersDataObserver == null) {
            mHeadersDataObserver = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    // Reads the headersDecor field when the observer fires, so it invalidates
                    // whichever decoration is current and not the first one.
                    headersDecor.invalidateHeaders();
                }
            };
            adapter.registerAdapterDataObserver(mHeadersDataObserver);
        }
        StickyRecyclerHeadersTouchListener touchListener = new StickyRecyclerHeadersTouchListener(getRecyclerView(), headersDecor);
        // Header taps are handled with an empty callback, so a tap on a sticky header does
        // nothing.
        touchListener.setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(View header, int position, long headerId) {
            }
        });
        if (mHeadersTouchListener != null) {
            getRecyclerView().removeOnItemTouchListener(mHeadersTouchListener);
        }
        mHeadersTouchListener = touchListener;
        getRecyclerView().addOnItemTouchListener(touchListener);
    }

    /**
     * Same adjustment as dealWithData2, but over every module's story list, skipping modules
     * without a list. The bought test here is getAlreadybuy() == 0 instead of isNotbuyed(). It
     * runs on an io thread that nobody waits for.
     */
    private void dealWithData1(final List<ModuleProductListBean> listBean) {
        if (listBean == null) return;
        Single.create(new SingleOnSubscribe<Object>() {
            @Override
            public void subscribe(SingleEmitter<Object> e) {
                for (int j = 0; j < listBean.size(); j++) {
                    ModuleProductListBean bean = listBean.get(j);
                    if (bean.list == null) continue;
                    for (int i = 0; i < bean.list.size(); i++) {
                        StoryBean storyBean = bean.list.get(i);
                        if (storyBean.getProduct() == null) {
                            storyBean.setProduct(mProductData);
                        }
                        if (storyBean.getAlreadybuy() == 0 && storyBean.getAuditiduration() > 0) {
                            storyBean.setAlreadybuy(1);
                        }
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Builds the grouped list. The helper gets two section sets: one in server order and one
     * reversed, built from clones. In each set only the module that holds the target story starts
     * expanded. The helper's current sort then picks which set is shown, and the first build
     * scrolls to the target.
     */
    private void operateGoupList(ProductHeaderInfo headerinfo, List<ModuleProductListBean> mlist, final boolean b, StoryBean storyBean, boolean isNormalSort) {
        // Nothing is built until the placeholder views are bound, because both branches below
        // change their visibility.
        if (tv_empty == null || simple_icon_drawwview == null) {
            return;
        }
        if (mlist == null || mlist.isEmpty()) {
            if (!isHavaDatas() && tv_empty != null && simple_icon_drawwview != null) {
                tv_empty.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tv_empty, View.VISIBLE);
                simple_icon_drawwview.setVisibility(View.VISIBLE);
            }
            return;
        } else {
            dealWithData1(mlist);

            tv_empty.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_empty, View.GONE);
            simple_icon_drawwview.setVisibility(View.GONE);
        }

        // Old sections are cleared, so repeated loads or onRefresh(false, ...) do not append
        // duplicate modules.
        mSectionedExpandableLayoutHelper.cleanDatas();
        int search_id = 0;
        // Unlike the flat path, the last played id is used directly as the target here. It is then
        // followed by the search id, the passed story and the remembered product position.
        if (PlayingControlHelper.lasterstoryid > 0) {
            search_id = PlayingControlHelper.lasterstoryid;
        } else if (searchToStoryid > 0) {
            search_id = searchToStoryid;
        } else {
            if (storyBean != null) {
                search_id = storyBean.getStoryid();
            } else {
                int productplayid = VipPlayPostionUtils.getProductPlayStoryId(mProductData.getProductid());
                search_id = productplayid;
            }
        }

        // The helper keeps both the raw search id and the chosen target; the grouped scroll task
        // later reads them back through its getters.
        mSectionedExpandableLayoutHelper.setScrollId(searchToStoryid, search_id);

        // Marks the first and last story of each module so the rows can draw group edges. A module
        // of one story gets both flags. For three stories, index 0 is first and index 2 is last,
        // and any middle flags are left as they came.
        for (int i = 0; i < mlist.size(); i++) {
            ModuleProductListBean moduleProductListBean = mlist.get(i);
            ArrayList<StoryBean> list = moduleProductListBean.list;
            if (list != null && !list.isEmpty()) {
                if (list.size() == 1) {
                    list.get(0).setGroupFisrt(true);
                    list.get(0).setGroupLast(true);
                } else {
                    list.get(0).setGroupFisrt(true);
                    list.get(0).setGroupLast(false);
                    list.get(list.size() - 1).setGroupLast(true);
                    list.get(list.size() - 1).setGroupFisrt(false);
                }
            }
            // getGroupIndex returns 0 when the target is in no module, so in that case the first
            // module is the one expanded. Example: a target in module 2 of 4 expands only i == 2.
            if (search_id > 0) {
                int searchListLastIndex = getGroupIndex(search_id, mlist);
                if (i == searchListLastIndex) {
                    mSectionedExpandableLayoutHelper.addSection(true, moduleProductListBean, list);
                } else {
                    mSectionedExpandableLayoutHelper.addSection(false, moduleProductListBean, list);
                }
            } else {
                // With no target, the first module opens only if it has stories, so an empty first
                // module is not expanded in normal order.
                if (i == 0) {
                    if (list != null && !list.isEmpty()) {
                        mSectionedExpandableLayoutHelper.addSection(true, moduleProductListBean, list);
                    } else {
                        mSectionedExpandableLayoutHelper.addSection(false, moduleProductListBean, list);
                    }
                } else {
                    mSectionedExpandableLayoutHelper.addSection(false, moduleProductListBean, list);
                }

            }
        }
        // The reversed set adds modules from last to first with reversed, cloned story lists, so
        // the first-and-last flags set above on the originals stay unchanged. With no target,
        // module 0 opens here even when empty; it is the last one added.
        for (int i = mlist.size() - 1; i >= 0; i--) {
            ModuleProductListBean moduleProductListBean = mlist.get(i);
            ArrayList<StoryBean> list = tempReverse(moduleProductListBean.list);
            if (search_id > 0) {
                int searchListLastIndex = getGroupIndex(search_id, mlist);
                if (i == searchListLastIndex) {
                    mSectionedExpandableLayoutHelper.addFanxuSection(true, moduleProductListBean, list);
                } else {
                    mSectionedExpandableLayoutHelper.addFanxuSection(false, moduleProductListBean, list);
                }
            } else {
                if (i == 0) {
                    mSectionedExpandableLayoutHelper.addFanxuSection(true, moduleProductListBean, list);
                } else {
                    mSectionedExpandableLayoutHelper.addFanxuSection(false, moduleProductListBean, list);
                }
            }
        }


        // Header info and the sort flag are set after both section sets exist, and the helper's
        // isNormalSort is then read to choose how to notify.
        mSectionedExpandableLayoutHelper.setHeaderInfo(headerinfo, isNormalSort);

        if (b) {
            dismissLoadingDialog();
        }

        // Reversed sort goes through the helper's local notify, and normal sort through
        // notifyDataSetChanged.
        if (!mSectionedExpandableLayoutHelper.isNormalSort) {
            mSectionedExpandableLayoutHelper.localNotifyData();
        } else {
            mSectionedExpandableLayoutHelper.notifyDataSetChanged();
        }
        mSectionedExpandableLayoutHelper.resetTopListener();

        // The scroll uses the helper's flattened rows, so the position counts section headers as
        // well as stories.
        scrollToGroupPosition(mSectionedExpandableLayoutHelper.getDataArrayList());
    }

    /**
     * Returns clones of the stories in reverse order, so flags set on them do not touch the
     * originals. A story whose clone fails is left out, so the result can be shorter. For example,
     * [a, b, c] becomes [c', b', a'], with c' flagged first and a' flagged last. A null or empty
     * input gives an empty list.
     */
    private ArrayList<StoryBean> tempReverse(final ArrayList<StoryBean> list) {
        ArrayList<StoryBean> tempList = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (int i = list.size() - 1; i >= 0; i--) {
                StoryBean bean = list.get(i);
                try {
                    tempList.add(bean.clone());
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
            if (!tempList.isEmpty()) {
                if (tempList.size() == 1) {
                    tempList.get(0).setGroupFisrt(true);
                    tempList.get(0).setGroupLast(true);
                } else {
                    tempList.get(0).setGroupFisrt(true);
                    tempList.get(0).setGroupLast(false);
                    tempList.get(tempList.size() - 1).setGroupLast(true);
                    tempList.get(tempList.size() - 1).setGroupFisrt(false);
                }

            }
        }
        return tempList;
    }

    /**
     * Returns the index of the first module that contains the story id. It returns 0 for a null or
     * empty module list or when no module matches, so a missing story cannot be told apart from
     * one in module 0.
     */
    private int getGroupIndex(int search_id, List<ModuleProductListBean> mlist) {
        int index = 0;
        if (mlist == null || mlist.isEmpty()) return index;
        for (int i = 0; i < mlist.size(); i++) {
            ModuleProductListBean moduleProductListBean = mlist.get(i);
            ArrayList<StoryBean> list = moduleProductListBean.list;
            if (list == null || list.isEmpty()) continue;
            for (StoryBean bean : list) {
                if (search_id == bean.getStoryid()) {
                    index = i;
                    return index;
                }
            }
        }

        return index;
    }

    /**
     * The response counts as grouped when modulelistvalue is non-empty; productlistvalue is then
     * ignored entirely.
     */
    public static boolean isHaveModel(ProdocutListBean33 listBean33) {
        if (listBean33 == null) return false;
        if (listBean33 != null && listBean33.modulelistvalue != null && !listBean33.modulelistvalue.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * @param index
     * @return 获得可见的合适的index, 有些向上滑，有些向下滑
     */
    private int getSuitableScrollIndexInVisable(int index) {
        // With no layout manager the result is 0, which the callers treat as "do not scroll" or
        // "scroll to the top".
        LinearLayoutManager layoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
        if(layoutManager == null) return 0;
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        // Above the visible range, the target moves two more rows up, with 0 as the floor. Below
        // it, the target moves one row down. Inside it, the target is unchanged. For example, with
        // rows 10 to 20 visible, 4 becomes 2 and 25 becomes 26. An index of -1 with row 3 first
        // becomes 0, and with row 0 first it stays -1.
        if (firstVisibleItemPosition > 0) {
            if (index < firstVisibleItemPosition) {
                index = index - 2;
                if (index < 0) {
                    index = 0;
                }
                return index;
            }
        }

        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        if (lastVisibleItemPosition > 0) {
            if (index > lastVisibleItemPosition) {
                index += 1;
            }
        }

        return index;
    }

    /**
     * Same rules as the flat version, except that a target already in view, or one reached with
     * the top row visible, gets 2 added to it. For example, 5 with rows 0 to 8 visible becomes 7.
     * The layout manager is used here without a null check.
     */
    private int getSuitableScrollIndexInVisableGroup(int index) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItemPosition > 0) {
            if (index < firstVisibleItemPosition) {
                index = index - 2;
                if (index < 0) {
                    index = 0;
                }
                return index;
            }
        }

        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        if (lastVisibleItemPosition > 0) {
            if (index > lastVisibleItemPosition) {
                index += 1;
                return index;
            }
        }

        return index + 2;
    }

    /**
     * Sort order chosen by the user, default true; the batch download reverses the flat list when
     * it is false.
     */
    private boolean isDownNoramlSort = true;

    @Override
    public void clickToSort(boolean isDownNoramlSort) {
        this.isDownNoramlSort = isDownNoramlSort;
        LinearLayoutManager layoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
        layoutManager.scrollToPosition(0);

    }

    @Override
    public void clickOneToDownload(StoryBean storyBean) {
        try {
            createADownloadAblum(mProductData, isGroupType, mSectionedExpandableLayoutHelper, adapter);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds an album from the product and registers it with the downloader. It returns null for a
     * missing product or a product id of 0 or less, when both list sources are null, for content
     * type 4 with a positive content id, and when no downloadable story remains. Content type 7
     * with a positive content id gives album type 3.
     */
    public static AblumBean createADownloadAblum(CommonProductsBean product, boolean isGroupType, SectionedExpandableLayoutHelper mSectionedExpandableLayoutHelper, ProdocutDetailListAdapter adapter){
        if(product==null || product.getProductid()<=0){
            return null;
        }
        if(mSectionedExpandableLayoutHelper==null && adapter==null){
            return null;
        }
        AblumBean finishAlbumData = new AblumBean();
        if (product.getContentid() > 0) {
            if (product.getContenttype() == 7) {
                finishAlbumData.setAblumtype(3);
            } else if (product.getContenttype() == 4) {//课程详情
                return null;
            }
        }
        finishAlbumData.setAblumid(product.getContentid());//专辑ID
        finishAlbumData.setAblumname(product.getProductname());//专辑名称
        // The count is parsed without a catch here, so a non-numeric string throws to the caller.
        finishAlbumData.setStorycount(Integer.parseInt(product.getContentstorycount()));//专辑内容数量
        // An empty titlestorycount means a trial count of 1; any other value is parsed as an
        // integer.
        if (TextUtils.isEmpty(product.getTitlestorycount())) {
            finishAlbumData.setPrestorycount(1);        //试听数量
        } else {
            finishAlbumData.setPrestorycount(Integer.parseInt(product.getTitlestorycount()));        //试听数量
        }
        finishAlbumData.setFeetype("01");//书籍收费标准
        finishAlbumData.setSubhead(product.getSubhead());//简介
        finishAlbumData.setCoverurl(product.getCoverurl());//封面图片
        finishAlbumData.setIconurl(product.getIconurl());//icon
        finishAlbumData.setAlreadybuy(product.getAlreadybuy());
        finishAlbumData.setProduct(product);//原始课程数据
        List<StoryBean> mlist = null;
        // isGroupType chooses the source: the helper's full story list for grouped data, the flat
        // adapter's rows otherwise.
        if(isGroupType){
            mlist = getListFromGroupData(mSectionedExpandableLayoutHelper);
        }else{
            mlist = getListFromNormalList(adapter);
        }

        if(mlist==null || mlist.isEmpty()){
            return null;
        }

        finishAlbumData.setList(mlist);
        // The album is registered only after a non-empty story list is known.
        DownloaderManager.getInstance().addAblum(finishAlbumData, mlist);
        return finishAlbumData;
    }

    /**
     * Returns a new list of the adapter's rows without those whose ispreparation is 1. It returns
     * null when there are no rows, and an empty list when every row is filtered out; callers treat
     * both the same. Reversing the result does not reorder the adapter.
     */
    private static List<StoryBean> getListFromNormalList(ProdocutDetailListAdapter adapter) {
        if(adapter==null) return null;
        List<StoryBean> datas = adapter.getDatas();
        if(datas==null || datas.isEmpty()) return null;
        List<StoryBean> mlist =null;
        mlist = new ArrayList<>();
        for (StoryBean storyBean : datas) {
            if (storyBean.getIspreparation() != 1) {
                mlist.add(storyBean);
            }
        }
        return mlist;
    }

    /**
     * Same filter over the helper's getAllStoryList: null when the helper or the list is missing,
     * possibly empty after filtering.
     */
    private static List<StoryBean> getListFromGroupData(SectionedExpandableLayoutHelper mSectionedExpandableLayoutHelper){
        if(mSectionedExpandableLayoutHelper==null) return null;
        List<StoryBean> list = mSectionedExpandableLayoutHelper.getAllStoryList();
        if(list==null || list.isEmpty()) return null;
        List<StoryBean> mlist =null;
        mlist = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            final StoryBean storyBean = list.get(i);
            if (storyBean.getIspreparation() != 1) {
                mlist.add(storyBean);
            }
        }

        return mlist;
    }

    /**
     * Album built by the last accepted clickToDownLoad call and handed to downloadAblum.
     */
    AblumBean tempAblumBean = null;
    @Override
    public void clickToDownLoad() {
        if (mProductData != null && mProductData.getProductid() > 0 && (mProductData.getContenttype() == 1 || mProductData.getContenttype() == 3 || mProductData.getContenttype() == 7|| mProductData.getContenttype() == 8) && mProductData.getContentid() > 0) {
            JSONObject data = new JSONObject();
            try {
                data.put("product_id", "" + mProductData.getProductid());
                data.put("is_buyed", mProductData.isAlreadybuyed() ? "Y" : "N");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Type 7 is logged with the mama_detail event, and types 1, 3 and 8 with the vip_story
            // event, both carrying the product id and the bought flag.
            if (mProductData.getContenttype() == 4 || mProductData.getContenttype() == 7) {
                AnalysisBehaviorPointRecoder.mama_detail_batch_download(NBSJSONObjectInstrumentation.toString(data), mSourceCode);
            } else {
                AnalysisBehaviorPointRecoder.vip_story_batch_download(NBSJSONObjectInstrumentation.toString(data), mSourceCode);
            }

            tempAblumBean = new AblumBean();
            if (mProductData.getContentid() > 0) {
                if (mProductData.getContenttype() == 7) {
                    tempAblumBean.setAblumtype(3);
                } else if (mProductData.getContenttype() == 4) {//课程详情
                    return;
                }
            }
            tempAblumBean.setAblumid(mProductData.getContentid());//专辑ID
            tempAblumBean.setAblumname(mProductData.getProductname());//专辑名称
            // Unlike createADownloadAblum, a non-numeric story count is caught here and storycount
            // is left unset, while a non-numeric titlestorycount below is still parsed without a
            // catch.
            try {
                tempAblumBean.setStorycount(Integer.parseInt(mProductData.getContentstorycount()));//专辑内容数量
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(mProductData.getTitlestorycount())) {
                tempAblumBean.setPrestorycount(1);        //试听数量
            } else {
                tempAblumBean.setPrestorycount(Integer.parseInt(mProductData.getTitlestorycount()));        //试听数量
            }
            tempAblumBean.setFeetype("01");//书籍收费标准
            tempAblumBean.setSubhead(mProductData.getSubhead());//简介
            tempAblumBean.setCoverurl(mProductData.getCoverurl());//封面图片
            tempAblumBean.setIconurl(mProductData.getIconurl());//icon
            tempAblumBean.setAlreadybuy(mProductData.getAlreadybuy());
            tempAblumBean.setProduct(mProductData);//原始课程数据
            if (!MemberStoryPlayUtils.isNeedToBuy(mProductData)) {
                downloadAblum(getContext(),isGroupType, isDownNoramlSort, mSectionedExpandableLayoutHelper, adapter, tempAblumBean);
            } else {
                ToastUtil.showMessage("购买后才能下载哦~");
            }
        }
    }

    public static void downloadAblum(Context context,boolean isGroupType, boolean isDownNoramlSort, SectionedExpandableLayoutHelper mSectionedExpandableLayoutHelper, ProdocutDetailListAdapter adapter, AblumBean tempAblumBean){
        // The download-all event is logged before the network check, so it is recorded even when
        // the device is offline. Without a network or when DownloaderManager is not ready, the
        // call silently does nothing.
        if(tempAblumBean==null){
            return;
        }
        AnalysisBehaviorPointRecoder.album_alldownload(tempAblumBean.getAblumname());
        if(!CommonBaseUtils.isNetworkAvailable()){
            return;
        }
        if(DownloaderManager.getInstance().isReady()) {
            gotoAblumDownFromDetails(context,isGroupType, isDownNoramlSort, mSectionedExpandableLayoutHelper, adapter, tempAblumBean);
        }
    }

    /**
     * 跳转批量下载
     */
    private static void gotoAblumDownFromDetails(Context context,boolean isGroupType, boolean isDownNoramlSort, SectionedExpandableLayoutHelper mSectionedExpandableLayoutHelper, ProdocutDetailListAdapter adapter, AblumBean finishAlbumData) {
        List<StoryBean> mlist = null;
        if(isGroupType){
            mlist = getListFromGroupData(mSectionedExpandableLayoutHelper);
        }else{
            mlist = getListFromNormalList(adapter);
            if(!isDownNoramlSort){
                if(mlist==null || mlist.isEmpty()) return;
                Collections.reverse(mlist);
            }
        }

        if(mlist==null || mlist.isEmpty()) return;

        finishAlbumData.setList(mlist);
        KaishuApplication.finishAlbumData =finishAlbumData;
        KaishuApplication.finishStorys =mlist;
        KsRouterHelper.myBatchDownload();
    }

    /**
     * Content types 2 and 4 are not refreshed here; their single-story view comes from updateList.
     * With b true, a loading dialog is shown when online and a new request starts. With b false,
     * the cached response is rebuilt in place, for example with a new sort order, and no dialog is
     * dismissed.
     */
    public void onRefresh(final boolean b, StoryBean storyBean, boolean isNormalSort) {
        if (mProductData == null) return;
        if (mProductData.getContenttype() == 2 || mProductData.getContenttype() == 4) {
            return;
        }
        if (b) {
            if (CommonBaseUtils.isNetworkAvailable()) {
                showLoadingDialog();
            }
            getProductList(b, storyBean, isNormalSort);
        }else{
            if(mListBean==null ||mListBean==null) return;
            // The group check is redone from the cache, so isGroupType agrees with the data being
            // rebuilt.
            isGroupType = isHaveModel(mListBean);
            if (isGroupType) {//有分组
                mTempGroupList = mListBean.modulelistvalue;
                operateGoupList(mListBean.headerinfo, mListBean.modulelistvalue, false, storyBean,isNormalSort);
            } else {
                operateNormalList(mListBean.headerinfo, mListBean.productlistvalue, false, storyBean,isNormalSort);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters from the bus, then detaches both download listeners before the view goes
        // away.
        BusProvider.getInstance().unregister(this);
        DownloaderManager.getInstance().removeFileDownloadListener(adapter != null ? adapter.getFileDownloadListener() : null);
        if (mSectionedExpandableLayoutHelper != null) {
            mSectionedExpandableLayoutHelper.removeFileDownloadListener();
        }
        super.onDestroyView();

        // Cancelling the pending scroll tasks stops their onPostExecute, so no scroll is sent to a
        // destroyed view.
        if (scrollToPositionAsyncTask != null) {
            scrollToPositionAsyncTask.cancel(true);
            scrollToPositionAsyncTask = null;
        }
        if (scrollToGroupPositionAsyncTask != null) {
            scrollToGroupPositionAsyncTask.cancel(true);
            scrollToGroupPositionAsyncTask = null;
        }
    }

    @Override
    public void clickToScroll(int storyId) {
        int index = -1;
        if (isGroupType) {
            if(mSectionedExpandableLayoutHelper==null) return;
            mSectionedExpandableLayoutHelper.dimissTopGroup();
            ArrayList<Object> list = mSectionedExpandableLayoutHelper.getClickScrollDataArrayList(storyId);
            if (list == null || list.isEmpty()) return;
            for (int i = 0; i < list.size(); i++) {
                Object o = list.get(i);
                if (o instanceof StoryBean) {
                    if (((StoryBean) o).getStoryid() == storyId) {
                        index = i;
                        break;
                    }
                }
            }
        } else {
            if (adapter == null || adapter.getDatas() == null || adapter.getDatas().isEmpty()) return;
            for (int i = 0; i < adapter.getDatas().size(); i++) {
                if (adapter.getDatas().get(i).getStoryid() == storyId) {
                    index = i;
                    break;
                }
            }
        }

        int scroll_index = getSuitableScrollIndexInVisable(index);


        // Debug log of the chosen position and mode.
        Log.e("lzm", "scroll_index="+scroll_index+"__isGroupType="+isGroupType);
        if (scroll_index >= 0) {
            getRecyclerView().scrollToPosition(scroll_index);

            // The 500 ms delay lets the jump finish before the first visible row is read to
            // refresh the sticky top group.
            getRecyclerView().postDelayed(() -> {
                if (isGroupType) {
                    if(mSectionedExpandableLayoutHelper!=null) {
                        mSectionedExpandableLayoutHelper.refreshTopInfo(getFirstItemPosition());
                    }
                }
            }, 500);
        }
    }

    /**
     * Each call starts a new task and overwrites the field, so onDestroyView can cancel only the
     * most recent one. The weak reference keeps the task from holding the fragment alive.
     */
    private void scrollToPosition(List<StoryBean> lists) {
        scrollToPositionAsyncTask = new ScrollToPositionAsyncTask(new WeakReference<>(this), lists);
        scrollToPositionAsyncTask.execute();
    }

    /**
     * The grouped auto-scroll runs only on the first grouped build of this instance; later
     * rebuilds, such as a sort change, keep the user's position. Retained instances keep the flag
     * across configuration changes.
     */
    boolean bfirstscrollToPosition = true;

    private void scrollToGroupPosition(ArrayList<Object> lists) {
        // An empty row list returns before the flag is cleared, so the auto-scroll can still run
        // on a later non-empty build.
        if(lists==null || lists.isEmpty()) return;
        if(!bfirstscrollToPosition) return;
        bfirstscrollToPosition = false;
        scrollToGroupPositionAsyncTask = new ScrollToGroupPositionAsyncTask(new WeakReference<>(this), lists);
        scrollToGroupPositionAsyncTask.execute();
    }

    /**
     * 离开详情页面多听几首
     */
    public void leftDetailFreeStoryToLisen(StoryBean storyBean) {
        if (storyBean == null) return;
        if (adapter != null) {
            adapter.clickItem(storyBean, false, true, true);
        }

        SectionedExpandableGroupProductAdapter mAdapter = mSectionedExpandableLayoutHelper.getmSectionedExpandableGroupProductAdapter();
        if (mAdapter != null) {
            mAdapter.clickItem(storyBean, false, true, false);
        }
    }

    public void playOneStoryAndToStoryListen(boolean isPlay, boolean isRefresh) {
        playOneFreeStory(isPlay, isRefresh);
    }

    // 播放列表中的第一个（倒序时为最后一个）故事
    private void playOneFreeStory(boolean isPlay, boolean isRefresh) {

        // When both adapters hold stories, each gets the click, and each picks the first row or,
        // in reversed order, the last row of its own play list.
        if (adapter != null) {
            List<StoryBean> mlist = adapter.getRealPlayList();
            if (mlist != null && mlist.size() > 0) {
                int index = adapter.isNormalSort ? 0 : mlist.size() - 1;
                adapter.clickItem(adapter.getRealPlayList().get(index), isPlay, true, isRefresh);
            }
        }
        if (mSectionedExpandableLayoutHelper != null) {
            SectionedExpandableGroupProductAdapter mAdapter = mSectionedExpandableLayoutHelper.getmSectionedExpandableGroupProductAdapter();
            if (mAdapter != null) {
                List<StoryBean> mlist = mAdapter.getRealPlayList();
                if (mlist != null && mlist.size() > 0) {
                    int index = mSectionedExpandableLayoutHelper.isNormalSort ? 0 : mlist.size() - 1;
                    mAdapter.clickItem(mAdapter.getRealPlayList().get(index), isPlay, true, isRefresh);
                }
            }
        }
    }

    /**
     * The flat refresh is posted to the RecyclerView's queue, so it runs on the main thread after
     * the current layout pass; the grouped helper is told directly.
     */
    public void onPlaybackStatusChanged() {
        if (getRecyclerView() != null) {
            getRecyclerView().post(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
        if (mSectionedExpandableLayoutHelper != null) {
            mSectionedExpandableLayoutHelper.onPlaybackStatusChanged();
        }
    }

    /**
     * True when either the flat adapter or the grouped adapter has a non-empty real play list.
     */
    public boolean getRealList() {
        if (adapter != null) {
            List<StoryBean> mlist = adapter.getRealPlayList();
            if (mlist != null && mlist.size() > 0) {
                return true;
            }
        }
        if (mSectionedExpandableLayoutHelper != null) {
            SectionedExpandableGroupProductAdapter mAdapter = mSectionedExpandableLayoutHelper.getmSectionedExpandableGroupProductAdapter();
            if (mAdapter != null) {
                List<StoryBean> mlist = mAdapter.getRealPlayList();
                if (mlist != null && mlist.size() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDataParseDisposable != null) {
            mDataParseDisposable.dispose();
        }
    }

    /**
     * The background step only picks the target story id; the main-thread step finds its position
     * in the rows that were added and scrolls smoothly. It holds the exact list given to the
     * adapter, so the positions match the rows on screen even in reversed order.
     */
    private static class ScrollToPositionAsyncTask extends AsyncTask<Void, Void, Integer> {
        private WeakReference<VipDetailMiddleStorysFragment> mVipDetailMiddleStorysFragmentWeakReference;
        private List<StoryBean> mStoryBeenList;

        public ScrollToPositionAsyncTask(WeakReference<VipDetailMiddleStorysFragment> mVipDetailMiddleStorysFragmentWeakReference, List<StoryBean> mStoryBeenList) {
            this.mVipDetailMiddleStorysFragmentWeakReference = mVipDetailMiddleStorysFragmentWeakReference;
            this.mStoryBeenList = mStoryBeenList;
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            int scroll_index = 0;
            if (mVipDetailMiddleStorysFragmentWeakReference != null && mVipDetailMiddleStorysFragmentWeakReference.get() != null) {
                VipDetailMiddleStorysFragment fragment = mVipDetailMiddleStorysFragmentWeakReference.get();
                if (fragment == null) {
                    return 0;
                }
                // Priority: the last played story, then the adapter's search id when it is 0 or
                // more, then its scroll id. A search id of -1 falls through to the scroll id, and
                // a search id of 0 ends the choice at 0, which means no scroll.
                int stroyid = PlayingControlHelper.lasterstoryid;//先找有没有播放记录
                if (stroyid <= 0) {
                    stroyid = fragment.adapter.getSearchToStoryId();
                    if (stroyid < 0) {
                        stroyid = fragment.adapter.getScrollToStoryId();
                    }
                }
                scroll_index = stroyid;

            }
            return scroll_index;
        }

        @Override
        protected void onPostExecute(Integer storyid) {
            if (mVipDetailMiddleStorysFragmentWeakReference != null && mVipDetailMiddleStorysFragmentWeakReference.get() != null) {
                VipDetailMiddleStorysFragment fragment = mVipDetailMiddleStorysFragmentWeakReference.get();
                if (fragment == null) {
                    return;
                }
                int index = -1;
                // An id of 0 or less, or an id absent from the list, leaves index -1, which the
                // adjustment then turns into 0 or -1, so no scroll happens.
                if (storyid > 0) {
                    for (int i = 0; i < mStoryBeenList.size(); i++) {
                        if (mStoryBeenList.get(i).getStoryid() == storyid) {
                            index = i;
                            break;
                        }
                    }
                }
                // For example, a story at row 30 with rows 0 to 9 visible becomes 31 and is
                // scrolled to smoothly; a result of 0 or less stops here.
                int scroll_index = fragment.getSuitableScrollIndexInVisable(index);
                if ((scroll_index <= 0) || (fragment.getRecyclerView() == null)) {// 0位置不去滑动
                    return;
                }

                fragment.getRecyclerView().smoothScrollToPosition(scroll_index);
            }
        }
    }

    /**
     * Works on the flattened group data, where headers (Section) and stories share one index
     * space. The index it returns is a position in that mixed list, not a story index. The lookup
     * runs in doInBackground, while the visible-window adjustment, the clamping and the final
     * scroll happen on the main thread.
     */
    private static class ScrollToGroupPositionAsyncTask extends AsyncTask<Void, Void, Integer> {
        private WeakReference<VipDetailMiddleStorysFragment> mVipDetailMiddleStorysFragmentWeakReference;
        private ArrayList<Object> mStoryBeenList;

        public ScrollToGroupPositionAsyncTask(WeakReference<VipDetailMiddleStorysFragment> mVipDetailMiddleStorysFragmentWeakReference, ArrayList<Object> mStoryBeenList) {
            this.mVipDetailMiddleStorysFragmentWeakReference = mVipDetailMiddleStorysFragmentWeakReference;
            this.mStoryBeenList = mStoryBeenList;
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            int scroll_index = 0;
            if (mVipDetailMiddleStorysFragmentWeakReference != null && mVipDetailMiddleStorysFragmentWeakReference.get() != null) {
                VipDetailMiddleStorysFragment fragment = mVipDetailMiddleStorysFragmentWeakReference.get();
                if (fragment == null) {
                    return 0;
                }

                // Same priority as the flat task, read from the grouped helper's ids.
                int storyId = PlayingControlHelper.lasterstoryid;//先找有没有播放记录
                if (storyId <= 0) {
                    storyId = fragment.mSectionedExpandableLayoutHelper.getSearchToStoryId();
                    if (storyId < 0) {
                       storyId = fragment.mSectionedExpandableLayoutHelper.getScrollToStoryId();
                    }
                }
                int index = -1;
                if (storyId > 0) {
                    for (int i = 0; i < mStoryBeenList.size(); i++) {
                        Object obj = mStoryBeenList.get(i);
                        // Header entries are skipped, but the loop index still counts them, so the
                        // match is a row position in the mixed list.
                        if(obj instanceof Section) continue;
                        if (obj instanceof StoryBean) {
                            if (((StoryBean) obj).getStoryid() == storyId) {
                                index = i;
                                break;
                            }
                        }
                    }
                }
                scroll_index = index;

            }
            return scroll_index;
        }

        @Override
        protected void onPostExecute(Integer scroll_index) {
            if (mVipDetailMiddleStorysFragmentWeakReference != null && mVipDetailMiddleStorysFragmentWeakReference.get() != null) {
                VipDetailMiddleStorysFragment fragment = mVipDetailMiddleStorysFragmentWeakReference.get();
                // When no story matched, the index is still -1 at this point. Adding two then gives 1
                // rather than a negative value, so the list still scrolls slightly when nothing
                // was found.
                if(fragment!=null) {
                    scroll_index = fragment.getSuitableScrollIndexInVisableGroup(scroll_index);
                }
                // The adjusted index is clamped to the last row. For example, 13 in a list of 12
                // rows becomes 11.
                if(scroll_index>= mStoryBeenList.size()){
                    scroll_index = mStoryBeenList.size()-1;
                }

                if (scroll_index >= 0 && fragment != null) {
                    fragment.getRecyclerView().smoothScrollToPosition(scroll_index);
                }

            }
            // The base AsyncTask call runs after the scroll, with the adjusted index.
            super.onPostExecute(scroll_index);
        }
    }

    @Override
    public String getTitleStr() {
        return "";
    }

    @Override
    protected String getUmengPageName() {
        return "";
    }

    public NBSTraceUnit _nbs_trace;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();

    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.ks.kaishustory.pages.VipDetailMiddleStorysFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.ks.kaishustory.pages.VipDetailMiddleStorysFragment");
    }

    /**
     * Empty: the inherited no-argument refresh is unused because pull-to-refresh is disabled in
     * initView.
     */
    @Override
    public void onRefresh() {

    }
}
