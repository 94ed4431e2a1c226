/*
 * Shows a topic detail screen. It reads a topic id from the launching intent, asks a presenter for
 * the details, and fills a six-span grid adapter with the detail rows, a description header, a
 * footer, an optional ad banner and a comments block at the tail. The presenter answers through
 * the SpecialView callbacks, and each callback edits the adapter's one shared data list. A set of
 * request timestamps lets addCommentData drop a comment response when a newer request exists.
 * Event-bus handlers reload or refresh the screen after login changes, purchases, posted comments
 * and playback changes, and an app bar listener switches the toolbar between its expanded and
 * collapsed looks.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.rendara.filedownloaderfinal.DownloaderManager;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.Comment;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.CommentPageInfo;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.SpecialCollectionData;
import com.ks.kaishustory.bean.SpecialDetailsData;
import com.ks.kaishustory.bean.SpecialShowItem;
import com.ks.kaishustory.event.CommentChangedEvent;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.event.LoginOrOutEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.presenter.SpecialPresenter;
import com.ks.kaishustory.homepage.presenter.view.SpecialView;
import com.ks.kaishustory.homepage.ui.adapter.SpecialRecyclerAdapter;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.share.CommonShareCleanUtils;
import com.ks.kaishustory.view.AppBarStateChangeListener;
import com.ks.kaishustory.view.TranslateDraweeView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;

import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;

/**
 * 专题详情界面
 */
@Route(path = "/ks_home_center/special")
@NBSInstrumented
public class SpecialActivity extends KSAbstractActivityBottomBar implements SpecialView {

    public NBSTraceUnit _nbs_trace;

    /**
     * intent数据key
     */
    private static final String KEY_SPECIAL_ID = "special_id";
    /**
     * Holds the last state reported by the app bar listener: true after EXPANDED, false after
     * COLLAPSED, and true before any report.
     */
    boolean bEXPANDED = true;
    //上个页面带来的专题Id
    private int specialId;
    //请求得到的专题详情
    private SpecialDetailsData specialDetailsData;
    //原始评论数据集
    private final CopyOnWriteArrayList<Comment> commentList = new CopyOnWriteArrayList<>();
    //是否载入过评论数据
    private boolean isCommentLoaded = false;

    private ImageView backIcon;//返回按钮

    private TextView midTextview;//标题

    private ImageView shareIcon;//分享按钮

    private Toolbar mToolBar;

    private TranslateDraweeView vip_detail_top_iv;

    private AppBarLayout appBarLayout;

    private RecyclerView recyclerView;//主体分页

    /**
     * Full description text with its newlines kept, shown while the description is expanded.
     */
    private SpannableString notElipseString;
    /**
     * First two laid-out lines of the description with newlines removed, shown while the
     * description is collapsed.
     */
    private String firstSecondLineContent;
    /**
     * Third collapsed line, whose last character carries a GradientSpan; shown in its own TextView
     * under firstSecondLineContent.
     */
    private SpannableString thirdLineSpan;

    /**
     * 上次recycleView的滚动位置
     */
    private int lastPosition;
    /**
     * Pixel top of the first visible child, saved with lastPosition by getPositionAndOffset and
     * applied again by scrollToPosition.
     */
    private int lastOffset;
    /**
     * Label that collapses the description; it and tvUnfold are reassigned each time a description
     * header is inflated.
     */
    private TextView tvFold;
    private TextView tvUnfold;
    /**
     * Start time of every comment request, kept sorted so last() is the newest; addCommentData
     * ignores any response whose time is older than that.
     */
    private TreeSet<Long> timeSet = new TreeSet<>();

    /**
     * @param specialId 专题Id
     */
    public static void startActivity(Context context, int specialId) {
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context, so the flag is added only in that case.
        Intent intent = new Intent(context, SpecialActivity.class);
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle mBundle = new Bundle();
        mBundle.putInt(KEY_SPECIAL_ID, specialId);
        intent.putExtras(mBundle);
        context.startActivity(intent);
    }

    /**
     * Same as startActivity but always adds FLAG_ACTIVITY_NEW_TASK, even from an Activity.
     */
    public static void startActivityNewTask(Context context, int specialId) {
        Intent intent = new Intent(context, SpecialActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putInt(KEY_SPECIAL_ID, specialId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(mBundle);
        context.startActivity(intent);
    }

    /**
     * Created near the end of initView, after the adapter, because the callbacks it triggers write
     * to the adapter.
     */
    SpecialPresenter mPresenter;//专题presenter

    /**
     * @return 当前activity界面的布局代码
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_special;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A missing key yields -1 and the screen finishes; with no extras at all, specialId keeps
        // its field default 0, which passes the check.
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            specialId = mBundle.getInt(KEY_SPECIAL_ID, -1);
        }
        if (specialId < 0) {
            //finish掉activity的方式，有待改进
            finish();
            return;
        }

        // Registers for the @Subscribe handlers before any request; onDestroy unregisters.
        BusProvider.getInstance().register(this);

        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);

        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);


        backIcon = (ImageView) findViewById(R.id.iv_back);

        midTextview = (TextView) findViewById(R.id.bar_title_detais_pro_detail);
        midTextview.setText(getTitleName());
        // The bar title stays hidden while the header is expanded; the app bar listener shows it
        // only once the bar collapses.
        midTextview.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(midTextview, View.INVISIBLE);
        shareIcon = (ImageView) findViewById(R.id.view_share_pro_detail);
        shareIcon.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            //分享的点击事件
            popShareSheet(getPonitJson(), "them_detail");
        });
        // While expanded, the toolbar shows a gradient background with white back and share icons;
        // while collapsed, it has no background, dark icons and a visible title. Any other state
        // leaves the toolbar as it is.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    //展开状态
                    bEXPANDED = true;
                    mToolBar.setBackgroundResource(R.drawable.title_gradient_bg);
                    midTextview.setVisibility(View.INVISIBLE);
                    VdsAgent.onSetViewVisibility(midTextview, View.INVISIBLE);
                    backIcon.setImageResource(R.drawable.title_back_white);
                    shareIcon.setImageResource(R.drawable.more_share_white);
                    freshPlayingIcon();
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    bEXPANDED = false;
                    mToolBar.setBackground(null);
                    midTextview.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(midTextview, View.VISIBLE);
                    backIcon.setImageResource(R.drawable.title_back);
                    shareIcon.setImageResource(R.drawable.more_share);
                    freshPlayingIcon();
                }
            }
        });

        vip_detail_top_iv = (TranslateDraweeView) findViewById(R.id.vip_detail_top_iv);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Each row is as wide as its item's getSpanSize out of 6, so a span size of 6 fills a row
        // and 3 fills half a row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 6);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        specialRecyclerAdapter = new SpecialRecyclerAdapter();

        // Reads the span size from the adapter's data at index i. An empty list, or any exception
        // such as an index outside the list, returns 0.
        BaseQuickAdapter.SpanSizeLookup sizeLookup = new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                int allSize = specialRecyclerAdapter.getData().size();
                if (allSize == 0) return 0;
                int spanSize = 0;
                try {
                    spanSize = specialRecyclerAdapter.getData().get(i).getSpanSize();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return spanSize;
            }
        };

        specialRecyclerAdapter.setSpanSizeLookup(sizeLookup);

        // Paging is off; the comments block shows the result of a single request.
        specialRecyclerAdapter.setEnableLoadMore(false);
        recyclerView.setAdapter(specialRecyclerAdapter);
        recyclerView.addOnItemTouchListener(specialRecyclerAdapter.innerItemListener);
        // Whenever the scroll state changes, the first visible position and offset are saved so
        // that addCommentData can restore them after it rebuilds the comment rows.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //不需要判断状态值，我只获取坐标值
                if (recyclerView.getLayoutManager() != null)
                    getPositionAndOffset();
            }
        });
        // The first request goes out only once the presenter exists; all earlier fields must be
        // set because its callbacks use them.
        mPresenter = new SpecialPresenter(this, this);

        loadSpecialData();
    }

    /**
     * 弹出分享面板
     */
    private void popShareSheet(String pontJson, String pageCode) {
        // Sharing needs loaded details that include a share block; otherwise the click does
        // nothing.
        if (specialDetailsData == null) return;
        SpecialDetailsData.ShareBean detailsShare = specialDetailsData.getShare();
        if (detailsShare == null) return;
        // The referrer id is filled only for a logged-in user with a non-empty nickname; otherwise
        // the URL carries an empty referid.
        String userId = "";
        MasterUser mu = LoginController.getMasterUser();
        if (mu != null) {
            if (!TextUtils.isEmpty(mu.getNickname()))
                userId = mu.getUserid();
        }
        String targetUrl = HttpRequestHelper.getH5ShareRequestUrl()
                + "?type=feature&id=" + specialId + "&referid=" + userId;

        UMImage umImage;
        // Uses the app's launch icon when the share data has no image URL.
        if (TextUtils.isEmpty(detailsShare.shareimgurl)) {
            umImage = new UMImage(context, R.mipmap.launch_icon);
        } else {
            umImage = new UMImage(context, detailsShare.shareimgurl);
        }
        // The text for the weibo-style share gets a fixed hashtag in front and an attribution
        // suffix at the end.
        String shareContent = detailsShare.weibodescribe + "(分享自@童话星球)";
        shareContent = "#童话星球#" + shareContent;
        CommonShareCleanUtils.shareCommonDialog(this, pageCode, targetUrl,
                detailsShare.friendtitle, detailsShare.friendsubtitle, detailsShare.momentstitle,
                shareContent, umImage, pontJson, CommonShareCleanUtils.ShortType.TYPE_COMMON);
    }

    private void loadComments() {
        // The same timestamp is added to timeSet and passed with the request; onGetComments hands
        // a time to addCommentData, which compares it with the newest entry.
        long l = System.currentTimeMillis();
        timeSet.add(l);
        // The 5 pairs with addCommentData, which adds a see-all row only when the total count is
        // over 5.
        mPresenter.loadComments(LoginController.getMasterUserId(), specialId, "", 1, 5, "2", l);
    }

    private void queryCollectionStatus(SpecialDetailsData specialDetailsData) {
        if (specialId < 0) return;
        if (mPresenter != null)
            mPresenter.querySpecialStatus(String.valueOf(specialId), specialDetailsData);
    }

    /**
     * 请求数据
     */
    private void loadSpecialData() {
        // Shows the loading dialog and clears any error page before the request. dismissDialog,
        // onNetWorkError and onError close the dialog again.
        showFreshingView();
        removeNetworkErrorPage();
        if (mPresenter != null)
            mPresenter.loadSpecialData(specialId); //获取详情
    }

    /**
     * 关闭进度条
     */
    @Override
    public void dismissDialog() {
        dismissLoadingDialog();
    }


    @Override
    public void removeNetworkErrorPage() {
        super.removeNetworkErrorPage();
    }


    @Override
    public void showNetworkErrorPage() {
        // Both error entry points go through onNetWorkError, so each one ends the loader and
        // offers a retry.
        onNetWorkError();
    }

    /**
     * 网络错误
     */
    @Override
    public void onNetWorkError() {
        endFreshingView();
        // Tapping the error page runs the whole details load again.
        showNetworkErrorPage(v -> {
            VdsAgent.lambdaOnClick(v);
            loadSpecialData();
        });
    }

    /**
     * Its data list is shared by every callback: detail rows (and an ad row at index 0) come
     * first, and the comment title, comment rows and see-all row are appended at the end.
     */
    private SpecialRecyclerAdapter specialRecyclerAdapter;

    /**
     * 请求详情数据成功的回调
     *
     * @param data 网络请求返回的专题数据
     */
    @Override
    public void onGetSpecialDetails(SpecialDetailsData data) {
        if (data == null) return;
        specialDetailsData = data;
        // Turns the details into display rows, each of which carries its own span size and item
        // type.
        List<SpecialShowItem> showItemList = data.changeToShowItem(data.getId());
        // Every details load clears the rows, the comment-loaded flag and the cached comments, so
        // addCommentData later takes its first-load branch and adds the title row again.
        if (specialRecyclerAdapter != null) {
            //清除原先的数据列表
            specialRecyclerAdapter.getData().clear();
            //重置评论数据加载完成标志为false
            isCommentLoaded = false;
            commentList.clear();
            //刷新StickyHead部分
            refreshView(data);
            // With no rows, only the cover and title are refreshed; no header, footer, ad or
            // comments are requested.
            if (showItemList == null || showItemList.isEmpty()) {
                specialRecyclerAdapter.notifyDataSetChanged();
                return;
            }
            // Old header and footer views are removed first so that a reload after a login change
            // does not stack them.
            specialRecyclerAdapter.removeAllHeaderView();
            specialRecyclerAdapter.removeAllFooterView();
            specialRecyclerAdapter.setNewData(showItemList);
            specialRecyclerAdapter.setSpecialDetailsData(data);
            if (data.getDescribe() != null && data.getDescribe().length() > 0) {

                //显示出描述部分
                View emptyDescribeView = getLayoutInflater().inflate(R.layout.header_special_des, (ViewGroup) recyclerView.getParent(), false);

                TextView describTv = (TextView) emptyDescribeView.findViewById(R.id.tv_special_describe);
                TextView describeLastLineTv = (TextView) emptyDescribeView.findViewById(R.id.tv_special_describe_third_line);
                View clDescContent = emptyDescribeView.findViewById(R.id.cl_desc_content);
                tvFold = (TextView) emptyDescribeView.findViewById(R.id.tv_special_header_fold);
                tvUnfold = (TextView) emptyDescribeView.findViewById(R.id.tv_special_header_unfold);
                // Tapping the content toggles the description. Selected means collapsed (two lines
                // plus the faded third line, unfold label shown); unselected means the full text
                // with the fold label shown.
                clDescContent.setOnClickListener(view -> {
                    VdsAgent.lambdaOnClick(view);
                    if (view.isSelected()) {
                        describTv.setText(notElipseString);
                        view.setSelected(false);
                        describeLastLineTv.setText("");
                        tvUnfold.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(tvUnfold, View.GONE);
                        tvFold.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(tvFold, View.VISIBLE);
                    } else {
                        describTv.setText(firstSecondLineContent);
                        view.setSelected(true);
                        describeLastLineTv.setText(thirdLineSpan);
                        tvUnfold.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(tvUnfold, View.VISIBLE);
                        tvFold.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(tvFold, View.GONE);
                    }
                });

                // Must run after tvFold and tvUnfold are assigned, because it sets the initial
                // collapsed text and may show tvUnfold or remove the click listener.
                getLastIndexForLimit(clDescContent, describTv, describeLastLineTv, 3, data.getDescribe());
                // Fold label: switches to the collapsed text and marks the content selected, as
                // the collapse branch of the toggle does.
                tvFold.setOnClickListener(view -> {
                    VdsAgent.lambdaOnClick(view);
                    describTv.setText(firstSecondLineContent);
                    describeLastLineTv.setText(thirdLineSpan);
                    clDescContent.setSelected(true);
                    tvUnfold.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(tvUnfold, View.VISIBLE);
                    tvFold.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(tvFold, View.GONE);
                });

                // Unfold label: shows the full text and clears the selection, as the expand branch
                // of the toggle does.
                tvUnfold.setOnClickListener(view -> {
                    VdsAgent.lambdaOnClick(view);
                    describTv.setText(notElipseString);
                    describeLastLineTv.setText("");
                    clDescContent.setSelected(false);
                    tvUnfold.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(tvUnfold, View.GONE);
                    tvFold.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(tvFold, View.VISIBLE);
                });

                specialRecyclerAdapter.addHeaderView(emptyDescribeView);
            } else {
                //空描述
                View emptyDescribeView = getLayoutInflater().inflate(R.layout.header_special_empty, (ViewGroup) recyclerView.getParent(), false);
                specialRecyclerAdapter.addHeaderView(emptyDescribeView);
            }
            View footer = getLayoutInflater().inflate(R.layout.footer_special_empty, (ViewGroup) recyclerView.getParent(), false);
            specialRecyclerAdapter.addFooterView(footer);

            // Passes showItemList, the list given to setNewData; onLoadSpeicalAdverSuccess inserts
            // the banner into this same list and then notifies the adapter.
            if (mPresenter != null)
                mPresenter.getSpecialAdver(showItemList, specialId);


            // Comments are requested only after the detail rows are in place, because
            // addCommentData appends and removes at the tail of the list.
            loadComments();

            //查询收藏状态
            queryCollectionStatus(data);
        }
    }

    /**
     * 加载评论回调
     */
    @Override
    public void onGetComments(CommentData commentData, long time) {
        if (commentData == null || commentData.pageinfo == null) return;
        CommentPageInfo pageInfo = commentData.pageinfo;
        // The total comment count is written onto the first row of the list.
        if (specialRecyclerAdapter.getData().size() > 0) {
            specialRecyclerAdapter.getData().get(0).commentCount = commentData.pageinfo.total_count;
        }
        addCommentData(pageInfo.list, commentData.pageinfo.total_count, time);
    }

    @Override
    public void onQuerySpecialStatusSuccess(SpecialCollectionData specialCollectionData, SpecialDetailsData data) {
        if (specialCollectionData == null) return;
        // Stores the collection state on the details object, then redraws only the row at the
        // adapter's common-count position. The redraw is posted, so it runs after the current work
        // on the view's queue.
        if (data != null) {
            data.specialCollectionData = specialCollectionData;
            if (specialRecyclerAdapter == null) return;
            int commonCountPosition = specialRecyclerAdapter.getmCommonCountPosition();

            if (recyclerView != null)
                recyclerView.post(() -> specialRecyclerAdapter.notifyItemChanged(commonCountPosition));

        }
    }

    /**
     * 请求广告数据的回调
     *
     * @param showItemList 总得item list
     * @param adverItem    广告banner item
     */
    @Override
    public void onLoadSpeicalAdverSuccess(List<SpecialShowItem> showItemList, AdBanner adverItem) {
        // A banner is added only when both image dimensions are non-zero. It goes in at index 0 as
        // item type 104, in front of the detail rows.
        if (adverItem.imgwidth != 0 && adverItem.imgheight != 0) {
            showItemList.add(0, new SpecialShowItem(adverItem, 104, true));
            if (specialRecyclerAdapter != null)
                specialRecyclerAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 网络请求失败的回调
     */
    @Override
    public void onError() {
        endFreshingView();
    }

    /**
     * 加载评论总入口
     *
     * @param comments    评论列表
     * @param pageCount   总评论数
     * @param requestTime 请求发起的毫秒数时长
     */
    public synchronized void addCommentData(@NonNull List<Comment> comments, int pageCount, long requestTime) {
        LogUtil.e("comments size:" + pageCount);
        if (specialRecyclerAdapter == null) {
            LogUtil.e("specialRecyclerAdapter == null");
            return;
        }
        synchronized (commentList) {
            // Drops stale responses. For example, with requests at 1000 and 2000 ms, a late reply
            // for 1000 finds last() == 2000 and is ignored.
            if (requestTime < timeSet.last()) {
                LogUtil.e("此次请求无效，有更新的请求");
                return;
            }
            //判断是否有数据
            if (isCommentLoaded) {
                //加载所有评论时对应6条数据
                int commentSize = commentList.size();

                // On a reload, the previous comment rows are removed from the tail. The count is
                // the cached comment count, or 6 when the last row is the see-all row (type 110).
                // So 3 comments remove 3 rows, and 5 comments plus see-all remove 6. The title row
                // stays.
                List<SpecialShowItem> data = specialRecyclerAdapter.getData();
                if (data.get(data.size() - 1).itemType == 110) {
                    commentSize = 6;
                }
                for (int index = 0; index < commentSize; index++) {
                    specialRecyclerAdapter.getData().remove(specialRecyclerAdapter.getData().size() - 1);
                }
            } else {
                //添加评论头部
                specialRecyclerAdapter.getData();
                // The first load adds the comment title row (type 108) once; later reloads keep
                // it.
                SpecialShowItem commentTitleItem = new SpecialShowItem();
                commentTitleItem.itemType = 108;
                specialRecyclerAdapter.getData().add(commentTitleItem);
            }
            //评论总数
            specialRecyclerAdapter.setCommentCount(pageCount);
            // Each comment becomes a type 107 row in server order.
            for (Comment item : comments) {
                SpecialShowItem commentItem = new SpecialShowItem.CommentItem(item);
                commentItem.itemType = 107;
                specialRecyclerAdapter.getData().add(commentItem);
            }

            // A see-all row (type 110, null comment) is added only when the total exceeds 5, and
            // that is the row the removal count above looks for.
            if (pageCount > 5) {
                //添加评论尾部
                SpecialShowItem commentAllItem = new SpecialShowItem.CommentItem(null);
                commentAllItem.itemType = 110;
                specialRecyclerAdapter.getData().add(commentAllItem);

            }
            specialRecyclerAdapter.notifyDataSetChanged();
            // Restores the saved scroll position, because notifyDataSetChanged may otherwise move
            // the view.
            scrollToPosition();
            // The cache is replaced so that the next reload knows how many comment rows to remove.
            commentList.clear();
            commentList.addAll(comments);
            isCommentLoaded = true;
        }
    }

    /**
     * 获取recycleView当前所有位置信息
     */
    private void getPositionAndOffset() {
        // GridLayoutManager extends LinearLayoutManager, so the cast holds. getChildAt(0) is the
        // first attached child, and its top is the offset from the RecyclerView's top edge.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        //获取可视的第一个view
        View topView = layoutManager.getChildAt(0);
        if (topView != null) {
            //获取与该view的顶部的偏移量
            lastOffset = topView.getTop();
            //得到该View的数组位置
            lastPosition = layoutManager.getPosition(topView);
        }
    }


    /**
     * 设置RecyclerView的滚动位置
     */
    private void scrollToPosition() {
        // The offset puts the saved item back at the same pixel position. lastPosition starts at
        // 0, so before any scroll this anchors to the first item.
        if (recyclerView.getLayoutManager() != null && lastPosition >= 0) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(lastPosition, lastOffset);
        }
    }

    /**
     * 刷新stickyHeader的数据
     */
    private void refreshView(SpecialDetailsData data) {
        if (data == null) return;

        // Loads the collapsing header's cover image from its URL.
        if (data.getCoverurl() != null) {
            vip_detail_top_iv.setImageURI(data.getCoverurl());
        }
        if (data.getName() != null) {
            // When a name is present, records a view event with the topic id and name, and puts
            // the name in the collapsed bar title.
            JSONObject json = new JSONObject();
            json.put("“them_id", specialId);
            json.put("them_name", data.getName());
            AnalysisBehaviorPointRecoder.theme_detail_show(json.toString());
            midTextview.setText(data.getName());
        }
    }


    /**
     * 支付成功事件
     */
    @Subscribe
    public void onEventPayOk(PayOkEvent event) {
        List<Integer> productIDs = event.productids;
        // Empty or missing product ids are ignored; otherwise the adapter marks the matching rows
        // as bought.
        if (productIDs == null || productIDs.size() <= 0) return;
        //通知刷新：购买状态
        if (specialRecyclerAdapter != null)
            specialRecyclerAdapter.notifyItemChangeBuyed(productIDs);
    }

    /**
     * 登陆退登事件
     */
    @Subscribe
    public void onEventLoginOrOut(LoginOrOutEvent event) {
        // A login or logout reloads the details, which also resets and reloads the comment block.
        loadSpecialData();
    }

    /**
     * 生命周期：onResume
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // On every return to the screen, the playing icon is refreshed and every row is rebound,
        // so state changed elsewhere shows up.
        freshPlayingIcon();
        if (specialRecyclerAdapter != null) {
            specialRecyclerAdapter.notifyDataSetChanged();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Builds the tracking JSON for share events from the topic name and id; it returns an empty
     * string before the details arrive.
     */
    private String getPonitJson() {
        if (specialDetailsData == null)
            return "";

        com.alibaba.fastjson.JSONObject mPonitJson = new com.alibaba.fastjson.JSONObject();
        mPonitJson.put("them-name", specialDetailsData.getName());
        mPonitJson.put("them-id", specialDetailsData.getId());
        return mPonitJson.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK so that share flows started from the dialog
        // can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 生命周期：onDestroy
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the bus, cancels a pending delayed comment reload so it cannot run
        // after destroy, and detaches the adapter's download listener.
        BusProvider.getInstance().unregister(this);
        getWindow().getDecorView().removeCallbacks(loadCommentsRunable);
        if (specialRecyclerAdapter != null) {
            DownloaderManager.getInstance().removeFileDownloadListener(specialRecyclerAdapter.getFileDownloadListener());
        }
    }


    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected String getUmPageName() {
        return "专题";
    }

    @Override
    protected String getTitleName() {
        return "童话星球";
    }

    @Override
    public String getUFOType() {
        return "special";
    }

    /**
     * 停止刷新界面数据
     */
    protected void endFreshingView() {
        dismissLoadingDialog();
    }

    /*
     * 开始加载界面数据
     * */
    protected void showFreshingView() {
        showLoadingDialog();
    }


    /**
     * A single Runnable instance, so that onDestroy can cancel the exact one onCommentChanged
     * posts with a 1000 ms delay to reload the comments.
     */
    Runnable loadCommentsRunable = () -> loadComments();

    /**
     * 评论发表成功
     */
    @Subscribe
    public void onCommentChanged(CommentChangedEvent commentChangedEvent) {
        //重新拉取当前所有评论
        getWindow()
                .getDecorView()
                .postDelayed(loadCommentsRunable, 1000);
    }


    //字数定义取值

    private void getLastIndexForLimit(View clDescContent, TextView describTv, TextView describeLastLineTv, int line, String describe) {

        // The newline-free text is laid out to choose the cut points. The original text, laid out
        // separately, decides whether the unfold label is needed.
        String describeNoWrap = describe.replaceAll("\\n", "");
        TextPaint paint = describTv.getPaint();
        // The text width is taken as the screen width minus 30dp; for example, 1080px at density 3
        // gives 1080 - 90 = 990px.
        int displayWidth = (int) (getResources().getDisplayMetrics().widthPixels - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics()));
        StaticLayout staticLayout = new StaticLayout(describeNoWrap, paint, displayWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        StaticLayout staticLayoutOld = new StaticLayout(describe, paint, displayWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        // With line = 3, truncation starts once the newline-free text needs at least 3 lines;
        // shorter text goes to the else branch and is shown whole.
        if (staticLayout.getLineCount() > line - 1) {
            notElipseString = new SpannableString(describe);

            // getLineStart(2) is the index where the third line begins, so the first two lines end
            // just before it.
            int thirdLineEnd = staticLayout.getLineStart(line - 1);
            firstSecondLineContent = describeNoWrap.substring(0, thirdLineEnd);
            describTv.setText(firstSecondLineContent);
            int eLineEnd;
            // With more than 3 lines, the third line is cut two characters before the fourth line
            // starts (a fourth-line start of 60 gives an end of 58). With exactly 3 lines, it runs
            // to the end of the text.
            if (staticLayout.getLineCount() > line) {
                eLineEnd = staticLayout.getLineStart(line) - 2;
            } else {
                eLineEnd = describeNoWrap.length();
            }
            // The third-line span is built only when the range is non-empty and inside the text;
            // otherwise thirdLineSpan keeps its earlier value.
            if (eLineEnd != -1 && eLineEnd > thirdLineEnd && describeNoWrap.length() > thirdLineEnd && describeNoWrap.length() >= eLineEnd) {
                String thirdLineContent = describeNoWrap.substring(thirdLineEnd, eLineEnd);
                thirdLineSpan = new SpannableString(thirdLineContent);
                // The gradient covers only the last character of the third line.
                thirdLineSpan.setSpan(new GradientSpan(), thirdLineContent.length() - 1, thirdLineContent.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                describeLastLineTv.setText(thirdLineSpan);
            }
            // The content is marked collapsed and the unfold label shown only when the text with
            // its newlines needs more than 3 lines.
            if (staticLayoutOld.getLineCount() > line) {
                clDescContent.setSelected(true);
                tvUnfold.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tvUnfold, View.VISIBLE);
            }
        } else {
            // Short text is shown whole, with the unfold label hidden and tapping disabled.
            describTv.setText(describe);
            describeLastLineTv.setText("");
            tvUnfold.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tvUnfold, View.GONE);
            clDescContent.setOnClickListener(null);
        }
    }

    /**
     * matches() tests the whole input, so this is true only for a string that is exactly one of
     * the listed punctuation characters.
     */
    private boolean isSymbol(String input) {
        Pattern sensWord = null;
        try {
            String regex = "[。；，：“”（）、？《》]";
            sensWord = Pattern.compile(regex);
            return sensWord.matcher(input).matches();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Character style that fills glyphs with a linear gradient through four grey colours. As an
     * inner class, it needs the activity's resources.
     */
    public class GradientSpan extends CharacterStyle implements UpdateAppearance {

        /**
         * Colours are resolved when the span is created, in order from the lightest entry to the
         * darkest.
         */
        private int[] colors = {
                getResources().getColor(R.color.color_eee),
                getResources().getColor(R.color.d3d3d3),
                getResources().getColor(R.color.b6b6b6),
                getResources().getColor(R.color.c939393)
        };

        @Override
        public void updateDrawState(TextPaint textPaint) {
            textPaint.setStyle(Paint.Style.FILL);
            // The gradient is built along y with a length of 4 × the text size (42px text gives
            // 168px), then rotated 90° so it runs horizontally. MIRROR reflects it beyond that
            // length.
            LinearGradient mLinearGradient = new LinearGradient(0, 0, 0, colors.length * textPaint.getTextSize(), colors, null, Shader.TileMode.MIRROR);
            Matrix matrix = new Matrix();
            matrix.setRotate(90);
            mLinearGradient.setLocalMatrix(matrix);
            textPaint.setShader(mLinearGradient);
        }
    }

    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent event) {
        // A playback state change only refreshes the playing icon.
        freshPlayingIcon();
    }

    @Override
    public String getCurBigDataPageCodeName() {
        // Page code for analytics; it is the same value the share click passes to popShareSheet.
        return "them_detail";
    }

    /**
     * 生命周期：onCreate
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the base activity's setup is included in
        // the trace.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for instrumentation, then keeps the default handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 生命周期：onRestart
     */
    @Override
    protected void onRestart() {
        // Marks the start and end of onRestart for the performance monitor around the normal call.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * 生命周期：onStart
     */
    @Override
    protected void onStart() {
        // Reports the start to the app-state monitor before super.onStart.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * 生命周期：onStop
     */
    @Override
    protected void onStop() {
        // Reports the stop to the app-state monitor before super.onStop.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
