/*
 * Renders the course detail page as one vertical multi-type list. Each MutiCourseDescItem's view
 * type picks a layout, and convert fills it as a title row, a horizontal lesson strip, an HTML
 * description in a WebView, a horizontal image-card strip, an expert card or an embedded comment
 * list. Nested RecyclerViews get a layout manager and adapter only on their first bind and keep
 * them when the row is recycled. Comment data enters through setCommentAdapterData, is converted
 * on an IO thread, stored on the main thread and then drawn by a full rebind. The selected lesson
 * index is shared between setVideoSelectPosition and the lesson-strip bind, and lesson taps are
 * relayed to the listener set with setVideoItemOnClickListener.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.CommentsCompatible;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.accompany.VideoName;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.accompany.MutiCourseDescItem;
import com.ks.kaishustory.coursepage.ui.activity.AccomCourseDetailActivity;
import com.ks.kaishustory.coursepage.util.CommentsCompatibleUtil;
import com.ks.kaishustory.event.DownloadCourseEvent;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.WebviewContentHeightManager;
import com.ks.kaishustory.view.BetterRecyclerView;
import com.ks.kaishustory.view.MyWebViewClient;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Description:   <陪伴课程详情页 多类型列表adapter>
 */
@NBSInstrumented
public class AccomCourseDetailMutiAdapter extends BaseMultiItemQuickAdapter<MutiCourseDescItem, BaseViewHolder> implements VideoNameAdapter.VideoItemOnClickListener {
    /**
     * Story handed to the comment-list route when the "more" view is tapped; that tap changes
     * fields on this same object, so the caller's instance is altered too.
     */
    private StoryBean mStoryInfo;

    /**
     * Converted comments; null until the first setCommentAdapterData result arrives, and while
     * null the comment row binds with an empty adapter and the "more" view is left as it is.
     */
    private List<CommentsCompatible> mCommentList;
    /**
     * Server-side total from pageinfo rather than the list size; it decides whether the "more"
     * view shows, and it keeps its previous value when the data or its pageinfo is null.
     */
    private int mCommentListCount;
    /**
     * Created on the first bind of the comment row; getNestRecyclerView returns null until then.
     */
    private CommentsCompatibleAdapter accomCourseDetailCommentAdapter;
    /**
     * Copied into the comment adapter only when that adapter is created, so it has to be set
     * before the comment row is first bound.
     */
    private int storyId;
    /**
     * Index into the lesson list; it starts at 0, so on the first bind the first lesson is marked
     * selected.
     */
    private int mSelectViewIndex;
    /**
     * Points at the most recently created lesson adapter; setVideoSelectPosition works only
     * through this one.
     */
    private VideoNameAdapter nameAdapter;
    /**
     * The most recently bound WebView; the height callback and the expand tap both act on it
     * rather than on their own row's view.
     */
    private WebView mWebView;
    /**
     * Reset to false on every WebView bind and set to true by setWebViewHeight, so only the first
     * positive height reported after a bind resizes the view.
     */
    private boolean mHasShow;
    private int webViewHeight;

    private VideoNameAdapter.VideoItemOnClickListener mVideoItemClickListener;

    /**
     * Registers one layout per view type 1 to 6. Types 2 and 3 share the same recycleview layout
     * and differ only in how convert fills it.
     */
    public AccomCourseDetailMutiAdapter(Context context) {
        super(null);
        mContext = context;
        addItemType(6, R.layout.item_course_title);  //标题

        addItemType(2, R.layout.item_course_recycleview);  //节目list

        addItemType(1, R.layout.product_detail_web_info_floor);  //webview

        addItemType(3, R.layout.item_course_recycleview);  //图片卡片列表

        addItemType(4, R.layout.item_course_psychological);  //专家介绍

        addItemType(5, R.layout.item_course_comment_recycleview);  //评论
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateDefViewHolder(parent, viewType);
    }

    /**
     * Dispatches on the holder's view type; type 6 binds nothing and shows its layout unchanged.
     */
    @Override
    protected void convert(BaseViewHolder helper, final MutiCourseDescItem item, int position) {
        int itemType = helper.getItemViewType();
        switch (itemType) {

            case 6:
                break;
            case 2:  //节目list

                //标题 节目单 下载
                TextView tvTitle = helper.getView(R.id.tvTitle);
                SimpleDraweeView ivDownload = helper.getView(R.id.iv_download);

                // The download area is forced visible on every bind because this layout is shared
                // with the image-card row.
                View layoutDownload = helper.getView(R.id.layout_download);
                layoutDownload.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layoutDownload, View.VISIBLE);

                tvTitle.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tvTitle, View.VISIBLE);
                tvTitle.setText(TextUtils.isEmpty(item.title) ? "" : item.title);

                RecyclerView rvCourse = (RecyclerView) helper.getView(R.id.recycleview);
                // Nested scrolling is turned off so that the horizontal strip does not pass
                // nested-scroll events up to the outer list.
                rvCourse.setNestedScrollingEnabled(false);

                // Posts the whole lesson list for download. A tap on an item without contentInfo
                // does nothing.
                ivDownload.setOnClickListener((v) -> {
                            VdsAgent.lambdaOnClick(v);
                            if (item.contentInfo != null) {
                                BusProvider.getInstance().post(new DownloadCourseEvent(item.contentInfo.videoList));
                            }

                        }
                );

                // Rows are recycled, so the layout manager and adapter are built only when
                // missing; a recycled row keeps its own VideoNameAdapter, while nameAdapter tracks
                // only the last one created.
                if (rvCourse.getLayoutManager() == null) {
                    LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                    linearLayoutManager.setAutoMeasureEnabled(true);
                    rvCourse.setLayoutManager(linearLayoutManager);
                }

                if (rvCourse.getAdapter() == null) {
                    nameAdapter = new VideoNameAdapter();
                    nameAdapter.setVideoItemOnClickListener(this);
                    rvCourse.setAdapter(nameAdapter);

                    WeakReference<RecyclerView> recyclerViewWeakReference = new WeakReference<RecyclerView>(rvCourse);
                    nameAdapter.bindRecycleView(recyclerViewWeakReference.get());
                }

                // The strip is filled only for a non-empty videoList. With mSelectViewIndex at 2,
                // the third lesson is flagged before the list is handed over and the strip scrolls
                // to index 2; clearing the other flags is left to setVideoSelectPosition.
                if (item != null && item.contentInfo != null && item.contentInfo.videoList != null) {
                    VideoNameAdapter courseAdapter = (VideoNameAdapter) rvCourse.getAdapter();
                    if (courseAdapter != null) {
                        if (mSelectViewIndex >= 0) {
                            if (item.contentInfo.videoList.size() > 0) {
                                VideoName videoName = item.contentInfo.videoList.get(mSelectViewIndex);
                                if (videoName != null) {
                                    videoName.setSelected(true);
                                }

                                courseAdapter.setListData(item.contentInfo.videoList);
                                //滚动到选中的课时
                                rvCourse.smoothScrollToPosition(mSelectViewIndex);
                            }

                        }

                    }
                }

                break;
            case 5:  //评论
                setCommentAdapter(helper);
                break;
            case 4:  //专家介绍
                TextView tvView;
                SimpleDraweeView simpleDraweeView;
                TextView tvContent;

                tvView = helper.getView(R.id.tvView);
                simpleDraweeView = helper.getView(R.id.simpleDraweeView);
                tvContent = helper.getView(R.id.tvContent);

                tvView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tvView, View.VISIBLE);
                // The item is kept as the row's tag, and a tap opens the audio document for
                // contentId with the source tag this page passes.
                helper.itemView.setTag(item);
                if (item != null) {
                    tvView.setText(item.title != null ? item.title : "");
                    tvContent.setText(item.content != null ? item.content : "");

                    ImagesUtils.bindFresco(simpleDraweeView, item.contentImg);

                    helper.itemView.setOnClickListener((v) -> {
                        VdsAgent.lambdaOnClick(v);
                        CommonUtils.getAudioDocument(mContext, item.contentId, "accom_course");
                    });
                }
                break;
            case 3:  //图片卡片列表
                // Image-card strip: the same create-once pattern as the lesson strip, with a plain
                // horizontal LinearLayoutManager.
                BetterRecyclerView rvTipcard = (BetterRecyclerView) helper.getView(R.id.recycleview);
                rvTipcard.setNestedScrollingEnabled(false);
                rvTipcard.setHasFixedSize(true);

                //标题
                TextView tvTipTitle = helper.getView(R.id.tvTitle);

                tvTipTitle.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tvTipTitle, View.VISIBLE);
                tvTipTitle.setText(TextUtils.isEmpty(item.title) ? "" : item.title);

                if (rvTipcard.getLayoutManager() == null) {
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    rvTipcard.setLayoutManager(linearLayoutManager);
                }

                if (rvTipcard.getAdapter() == null) {
                    TipCardAdapter tipCardAdapter = new TipCardAdapter();
                    rvTipcard.setAdapter(tipCardAdapter);
                }

                // contentImg holds comma-separated image addresses; "a.jpg,b.jpg" becomes a
                // fixed-size two-element list and so two cards, and any failure while splitting or
                // setting the list is printed and skipped.
                if (item != null && item.contentImg != null) {
                    try {
                        List<String> images = Arrays.asList(item.contentImg.split(","));
                        if (!images.isEmpty()) {
                            TipCardAdapter tipCardAdapter = (TipCardAdapter) rvTipcard.getAdapter();
                            if (tipCardAdapter != null) {
                                tipCardAdapter.setListData(images);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                break;
            case 1:  //webview
                WebView webView = helper.getView(R.id.product_detail_desc_webview);
                RelativeLayout operalView = helper.getView(R.id.product_detail_operal_desc_view);

                TextView tvInfoTitle = helper.getView(R.id.tvTitle);
                tvInfoTitle.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tvInfoTitle, View.VISIBLE);
                tvInfoTitle.setText(item.title != null ? item.title : "");

                // Each bind takes over mWebView and clears mHasShow, so that the height reported
                // for this page can resize it even if an earlier page was resized before.
                mWebView = webView;
                mHasShow = false;
                webView.setFocusable(false);
                // A fresh height manager is exposed to page scripts under the name "mobile" on
                // each bind; MyWebViewClient reads the content height through it and hands it to
                // the lambda below.
                WebviewContentHeightManager contentHeightManager = new WebviewContentHeightManager();
                webView.addJavascriptInterface(contentHeightManager, "mobile");

                // Zero or negative heights are ignored, and so is any report after the first
                // resize since the last bind.
                MyWebViewClient mWebViewClient = new MyWebViewClient(contentHeightManager, height -> {
                    if (height > 0 && !mHasShow) {
                        webViewHeight = height;
                        setWebViewHeight(height, mWebView, operalView);
                    }

                });

                if (webView instanceof WebView) {
                    NBSWebLoadInstrument.setWebViewClient(webView, mWebViewClient);
                } else {
                    webView.setWebViewClient(mWebViewClient);
                }

                // The HTML is loaded inline with a null base URL as UTF-8, and only when content
                // is non-empty; if loading throws, a toast is shown and a fallback page is loaded
                // instead.
                if (mWebView != null && !TextUtils.isEmpty(item.content)) {
                    try {
                        //客户端显示的页面内容
                        String webInfo = item.content;
                        mWebView.loadDataWithBaseURL(null, webInfo, "text/html", "utf-8", null);
                        VdsAgent.loadDataWithBaseURL(mWebView, null, webInfo, "text/html", "utf-8", null);
                    } catch (Exception e) {
                        ToastUtil.showMessage("网页内核异常");
                        mWebView.loadUrl("http://www.homepage.example/");
                        VdsAgent.loadUrl(mWebView, "http://www.homepage.example/");
                    }

                }

                // Expand tap: when the page is hosted by AccomCourseDetailActivity and it has
                // analysis data, the tap is recorded first. Then the WebView switches to
                // wrap-content height with the same 21dp/20dp margins that setWebViewHeight uses,
                // and the expand button hides.
                operalView.setOnClickListener(v -> {
                    VdsAgent.lambdaOnClick(v);
                    if (mWebView != null) {
                        if (mContext != null && (mContext instanceof AccomCourseDetailActivity)) {
                            JSONObject data = ((AccomCourseDetailActivity) mContext).getAnalysisData();
                            if (data != null) {
                                AnalysisBehaviorPointRecoder.parenting_unfold_text(!(data instanceof JSONObject)
                                        ? data.toString()
                                        : NBSJSONObjectInstrumentation.toString(data), "陪娃神器");
                            }
                        }

                        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams1.setMargins(0, ScreenUtil.dp2px(21), 0, ScreenUtil.dp2px(20));
                        mWebView.setLayoutParams(layoutParams1);
                        operalView.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(operalView, View.GONE);
                    }

                });
                break;
            default:
                break;
        }
    }

    /**
     * Binds the comment row from mCommentList and mCommentListCount, which setCommentAdapterData
     * fills before it triggers a rebind.
     */
    private void setCommentAdapter(BaseViewHolder helper) {
        final RecyclerView rvComment = (RecyclerView) helper.getView(R.id.recycleview);
        final LinearLayout commentListMoreview = (LinearLayout) helper.getView(R.id.comment_list_moreview);
        // 初始化
        if (rvComment.getLayoutManager() == null) {
            // This layout manager refuses vertical scrolling, so every comment is laid out in full
            // inside the outer list and the page scrolls as one.
            rvComment.setLayoutManager(new WrapContentLinearLayoutManager(mContext) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            rvComment.setHasFixedSize(true);
        }
        // The comment adapter is built once; it keeps the holder so that getNestRecyclerView can
        // later find this row's RecyclerView.
        if (rvComment.getAdapter() == null) {
            accomCourseDetailCommentAdapter = new CommentsCompatibleAdapter("accompany");
            accomCourseDetailCommentAdapter.setStoryId(storyId);//陪伴
            accomCourseDetailCommentAdapter.setDisableItemAction(true);
            rvComment.setAdapter(accomCourseDetailCommentAdapter);
            rvComment.addOnItemTouchListener(accomCourseDetailCommentAdapter.innerItemListner);
            accomCourseDetailCommentAdapter.bindToRecyclerView(rvComment);
            accomCourseDetailCommentAdapter.setHolder(helper);
        }

        if (mCommentList != null) {
            accomCourseDetailCommentAdapter.setCommentTotalCount(mCommentListCount);
            accomCourseDetailCommentAdapter.setNewData(mCommentList);

            // The "more" view follows the server total, not the list length: a total_count of 15
            // with 3 comments loaded shows it, while a total of 0 hides it.
            if (mCommentListCount > 0) {
                commentListMoreview.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(commentListMoreview, View.VISIBLE);
                commentListMoreview.setOnClickListener((v) -> {
                    VdsAgent.lambdaOnClick(v);
                    // Before routing, the shared story is marked as bought, given fee type "01" if
                    // it has none and given a product carrying the activity's product id; the
                    // activity-dependent steps are skipped under any other context.
                    if (mStoryInfo != null) {
                        //设置评论详情所需实体属性
                        mStoryInfo.setAlreadybuy(1);
                        if (TextUtils.isEmpty(mStoryInfo.getFeetype())) {
                            mStoryInfo.setFeetype("01");
                        }
                        if (mContext != null && (mContext instanceof AccomCourseDetailActivity)) {
                            AccomCourseDetailActivity activity = (AccomCourseDetailActivity) mContext;
                            CommonProductsBean product = new CommonProductsBean();
                            product.setProductid(activity.getProductId());
                            mStoryInfo.setProduct(product);

                            if (activity.getAnalysisData() != null) {
                                JSONObject data = activity.getAnalysisData();
                                AnalysisBehaviorPointRecoder.parenting_all_comment(!(data instanceof JSONObject)
                                        ? data.toString()
                                        : NBSJSONObjectInstrumentation.toString(data), "陪娃神器");
                            }
                        }

                        // Opens the comment list with type 2 and the prepared story; nothing
                        // happens when no story has been set.
                        KsRouterHelper.commentListMutilType(2, mStoryInfo);
                    }
                });
            } else {
                commentListMoreview.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(commentListMoreview, View.GONE);
            }
        }
    }

    /**
     * 获取内嵌评论的recycleview
     *
     * @return
     */
    public RecyclerView getNestRecyclerView() {
        // Looks the view up through the holder the comment adapter stored at creation, so it
        // returns null until the comment row has been bound once.
        if (accomCourseDetailCommentAdapter != null) {
            return (RecyclerView) accomCourseDetailCommentAdapter.getHolder().getView(R.id.recycleview);
        }
        return null;
    }

    public void setStoryId(int storyId) {
        this.storyId = storyId;
    }

    /**
     * 设置查看webview所有内容
     *
     * @param height
     * @param webView
     */
    private void setWebViewHeight(int height, WebView webView, RelativeLayout operalView) {
        this.mHasShow = true;
        if (webView == null) {
            return;
        }

        if (height > ScreenUtil.dp2px(580)) {
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(580));
            layoutParams1.setMargins(0, ScreenUtil.dp2px(21), 0, ScreenUtil.dp2px(20));
            webView.setLayoutParams(layoutParams1);
            operalView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(operalView, View.VISIBLE);

        } else {
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams1.setMargins(0, ScreenUtil.dp2px(21), 0, ScreenUtil.dp2px(20));
            webView.setLayoutParams(layoutParams1);
            operalView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(operalView, View.GONE);
        }
    }

    /**
     * course 列表点击事件
     *
     * @param l
     */
    public void setVideoItemOnClickListener(VideoNameAdapter.VideoItemOnClickListener l) {
        this.mVideoItemClickListener = l;
    }

    //选中指定课时
    public void setVideoSelectPosition(int seletedPosition) {
        // The index is stored first, so a lesson strip that is bound later still uses it even when
        // no nameAdapter exists yet. Then every flag is cleared, the chosen lesson is flagged, the
        // strip scrolls and the adapter is redrawn. Any exception, such as an out-of-range index,
        // is printed and swallowed, and the stored index stays as it was set.
        try {
            mSelectViewIndex = seletedPosition;

            if (nameAdapter != null) {
                List<VideoName> list = nameAdapter.getmListData();
                if (list != null) {
                    for (VideoName vName : list
                    ) {
                        vName.setSelected(false);
                    }

                    VideoName videoName = list.get(seletedPosition);
                    videoName.setSelected(true);

                    // Targets one past the selection, so selecting index 4 scrolls toward index 5
                    // and the next lesson comes into view as well.
                    nameAdapter.getRecycleView().smoothScrollToPosition(seletedPosition + 1);

                    nameAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onVideoItemClick(int position, VideoName videoName) {
        if (mVideoItemClickListener != null) {
            mVideoItemClickListener.onVideoItemClick(position, videoName);
        }
    }

    public void setStoryInfo(StoryBean storyInfo) {
        mStoryInfo = storyInfo;
    }

    /**
     * 设置评论数据
     */
    public void setCommentAdapterData(final CommentData commentAdapterData) {
        if (commentAdapterData != null && commentAdapterData.pageinfo != null) {
            mCommentListCount = commentAdapterData.pageinfo.total_count;
        }

        Observable.create(new ObservableOnSubscribe<List<CommentsCompatible>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CommentsCompatible>> e) throws Exception {
                e.onNext(CommentsCompatibleUtil.changeToViewModule(commentAdapterData, false));
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<CommentsCompatible>>() {
            @Override
            public void accept(List<CommentsCompatible> commentsCompatibles) throws Exception {
                updateCommentListData(commentsCompatibles);
            }
        }, throwable -> {
            throwable.printStackTrace();
        });
    }

    /**
     * 更新评论列表数据
     *
     * @param commentsCompatibles
     */
    private void updateCommentListData(List<CommentsCompatible> commentsCompatibles) {
        // The full notifyDataSetChanged rebinds every visible row, not just the comments. For the
        // WebView row that means reloading its HTML and clearing mHasShow, so the height is
        // measured again.
        this.mCommentList = commentsCompatibles;
        this.notifyDataSetChanged();
    }
}
