/*
 * Shows a product detail page as a list of up to four floors: an HTML description in a WebView, a
 * list of audition stories, a short comment list and a purchase notice in a second WebView. The
 * host sets product, source code, product type and purchase flag through the setters before
 * binding, because convert reads them for analytics and to pick the story adapter. In the
 * description floor, a JavaScript interface reports the page height to a callback, and
 * setWebViewHeight caps the view at 580dp with an expand bar. Views and nested adapters made
 * during binding are kept in fields, so the host can reach the WebViews and refresh story rows.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.app.Activity;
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
import com.ks.kaishustory.adapter.ProductDetailCommentItemAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.Comment;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.MultiProductDescTabItem;
import com.ks.kaishustory.bean.ProductsDetailBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.ToStoryEvent;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.ui.activity.ProductGoodCommetListActivity;
import com.ks.kaishustory.listener.WebViewHeightCallback;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.WebviewContentHeightManager;
import com.ks.kaishustory.view.MyWebViewClient;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Item types 1 to 4 select the layouts registered in the constructor, and convert switches on the
 * holder's view type to bind each floor.
 */
public class ProductDescMutiListAdapter extends BaseMultiItemQuickAdapter<MultiProductDescTabItem, BaseViewHolder> {

    /**
     * 简介商品的xml 的webview
     */
    private WebView mWebView;
    /**
     * 购买须知的xml的webview
     */
    private WebView mProductNotice;

    private Activity mActivity;
    /**
     * 商品id
     */
    private String mProductId;
    /**
     * Sent to analytics as is_buyed, "Y" when true and "N" otherwise.
     */
    private boolean isAvailableListenStory;

    /**
     * Value 1 selects the mama_* analytics events and any other value the vip_* events; in the
     * story floor, 0 selects the picture adapter and any other value the video adapter.
     */
    private int mProductType;

    private String mSourceCode;

    /**
     * Handed to the story adapters only when they are created, so it must be set before the story
     * floor first binds.
     */
    private CommonProductsBean mProduct;

    /**
     * Holds the story RecyclerView from the most recent bind; onPlaybackStatusChanged needs it to
     * refresh rows.
     */
    private RecyclerView mStroyRV;

    /**
     * 来源微课
     */
    private boolean mIsFromWeiKe;

    /**
     * For a given RecyclerView only one of these two adapters is created, chosen by mProductType
     * at its first bind.
     */
    private ProductDetailStoryItemAdapter picAdapter;
    private ProductVideoDetailListAdapter videoAdapter;
    /**
     * Last positive content height accepted from the description page.
     */
    public int webViewHeight;
    /**
     * Makes sure only one height report is applied per bind of the description floor; convert
     * clears it and setWebViewHeight sets it.
     */
    private boolean hasShow;
    public boolean isNeedScrollToMiddle = false;
    int middleY = 0;

    public ProductDescMutiListAdapter(Activity activity, String productId) {
        // Starts with no data; the host supplies the floor items later.
        super(null);

        this.mProductId = productId;

        this.mActivity = activity;

        addItemType(1, R.layout.product_detail_web_info_floor);
        addItemType(2, R.layout.product_detail_free_story_list_floor);
        addItemType(3, R.layout.product_detail_comment_list_floor);
        addItemType(4, R.layout.product_detail_buy_notice_floor);

    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiProductDescTabItem item, int position) {

        ProductsDetailBean bean = item.mNormalLayoutItem;
        // Items without mNormalLayoutItem are skipped, so a recycled holder keeps whatever it
        // showed before.
        if (bean == null) {
            return;
        }

        switch (helper.getItemViewType()) {
            case 1://商品介绍
                mWebView = helper.getView(R.id.product_detail_desc_webview);
                RelativeLayout layout = helper.getView(R.id.product_detail_operal_desc_view);

                String data = bean.content;

                if (mWebView != null && !TextUtils.isEmpty(data)) {
                    try {
                        // Content over 51 characters is checked for "<html>" in its first 50
                        // characters: a full document loads as is, while a fragment is wrapped in
                        // a page whose viewport and CSS fit images and videos to the view width.
                        // Content of 51 characters or fewer loads raw, so a 40-character
                        // "<p>...</p>" is not wrapped but a 200-character fragment is.
                        if (data.length() > 51) {
                            String title = data.substring(0, 50);
                            if (title.contains("<html>")) {
                                mWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
                            } else {
                                String content = "<html>\n" +
                                        "<head>\n" +
                                        "<meta name=\"viewport\" content=\"width=width=device-width, user-scalable=no, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0\"><style type=\"text/css\">\n" +
                                        "img { height: auto; width: auto\\9; width:100%; }\n" +
                                        "video {max-width: 100%;height: auto;}" +
                                        "</style>\n" +
                                        "</head>\n\n" +
                                        "<body>\n"
                                        + (data) + "</body>\n" +
                                        "</html>";
                                mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                            }
                        } else {
                            mWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
                        }
                    } catch (Exception e) {
                        // If the WebView throws while loading, a toast is shown and the fallback
                        // site loads instead.
                        ToastUtil.showMessage("网页内核异常");
                        mWebView.loadUrl("http://www.kidsaudio.example/");
                    }
                }

                // Cleared so that the first height report after this bind is applied again.
                hasShow = false;

                mWebView.getSettings();
                // A new height manager is exposed to page scripts under the name "mobile" and also
                // given to the client, which passes the measured height to the callback below.
                WebviewContentHeightManager manager = new WebviewContentHeightManager();
                mWebView.addJavascriptInterface(manager, "mobile");

                MyWebViewClient mWebViewClient = new MyWebViewClient(manager, new WebViewHeightCallback() {
                    @Override
                    public void onWebViewHeihgt(int webviewHeight) {
                        // Only the first positive report per bind gets through, because
                        // setWebViewHeight sets hasShow before any later report arrives.
                        if (webviewHeight > 0 && !hasShow) {
                            webViewHeight = webviewHeight;
                            setWebViewHeight(webviewHeight, mWebView, layout);
                        }
                    }
                });
                NBSWebLoadInstrument.setWebViewClient(mWebView, mWebViewClient);


                // Tapping the expand bar logs an event, gives the WebView wrap_content height with
                // the same margins setWebViewHeight uses, and hides the bar; hasShow stays true,
                // so later height reports cannot collapse it again.
                layout.setOnClickListener(v -> {
                    if (mProductType == 1) {
                        AnalysisBehaviorPointRecoder.mama_detail_unfold_text(getAnalysisData().toString(), mSourceCode);
                    } else {
                        AnalysisBehaviorPointRecoder.vip_story_more_detail(getAnalysisData().toString(), mSourceCode);
                    }
                    if (null == mWebView){
                        return;
                    }
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(0, ScreenUtil.dp2px(21), 0, ScreenUtil.dp2px(20));
                    mWebView.setLayoutParams(lp);
                    layout.setVisibility(View.GONE);
                });

                break;

            case 2://试听故事

                mStroyRV = helper.getView(R.id.rv_free_story_lsit);
                TextView titleView = helper.getView(R.id.tv_floor);
                // An empty title leaves the title view at whatever visibility the layout or a
                // recycled holder gave it.
                if (!TextUtils.isEmpty(item.title)) {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(item.title);
                }

                // 添加底部更多故事
                LinearLayout moreView = helper.getView(R.id.product_free_story_list_moreview);

                moreView.setOnClickListener(v -> {
                    if (mProductType == 1) {
                        AnalysisBehaviorPointRecoder.mama_detail_more_course(getAnalysisData().toString(), mSourceCode);
                    } else {
                        AnalysisBehaviorPointRecoder.vip_story_more_story(getAnalysisData().toString(), mSourceCode);
                    }
                    ToStoryEvent event = new ToStoryEvent();
                    // The event is posted on the shared bus so another component can switch to the
                    // story list.
                    BusProvider.getInstance().post(event);
                });

                // The layout manager and adapter are created only when missing, so rebinding a
                // holder that already has an adapter does not reapply the auditions list.
                if (mStroyRV.getLayoutManager() == null) {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                    mStroyRV.setLayoutManager(layoutManager);
                }

                List<StoryBean> products = bean.auditions;

                if (mStroyRV.getAdapter() == null) {
                    // The picture adapter gets the product and type, while the video adapter gets
                    // the product through setProductData and hides its own more-course entry.
                    if (mProductType == 0) {
                        picAdapter = new ProductDetailStoryItemAdapter(mActivity, mProduct, mSourceCode);
                        picAdapter.setProductType(mProductType);
                        mStroyRV.setAdapter(picAdapter);
                        if (!products.isEmpty()) {
                            picAdapter.setListData(products);
                        }

                    } else {
                        videoAdapter = new ProductVideoDetailListAdapter(mActivity, mSourceCode);
                        videoAdapter.setShowMoreCourse(false);
                        mStroyRV.setAdapter(videoAdapter);
                        videoAdapter.setProductData(mProduct);
                        if (!products.isEmpty()) {
                            videoAdapter.addAll(products);
                        }

                    }
                }
                break;

            case 3://评论
                TextView titleComment = helper.getView(R.id.tv_floor);
                LinearLayout moreLayout = helper.getView(R.id.product_comment_list_moreview);

                titleComment.setText(item.title);

                List<Comment> commentList = bean.comments;
                // The title and the more bar appear only when at least one comment exists.
                if (commentList != null && commentList.size() > 0) {
                    titleComment.setVisibility(View.VISIBLE);
                    moreLayout.setVisibility(View.VISIBLE);
                } else {
                    titleComment.setVisibility(View.GONE);
                    moreLayout.setVisibility(View.GONE);
                }

                // 评论列表
                RecyclerView commentCRView = helper.getView(R.id.rv_comment_lsit);

                moreLayout.setOnClickListener(v -> {
                    if (mProductType == 1) {
                        AnalysisBehaviorPointRecoder.mama_detail_more_talk(getAnalysisData().toString(), mSourceCode);
                    } else {
                        AnalysisBehaviorPointRecoder.vip_story_more_comment(getAnalysisData().toString(), mSourceCode);
                    }
                    // Opens the full comment list for this product id.
                    ProductGoodCommetListActivity.startActivity(mActivity, mProductId);
                });

                if (commentCRView.getLayoutManager() == null) {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                    commentCRView.setLayoutManager(layoutManager);
                }
                if (commentCRView.getAdapter() == null) {
                    ProductDetailCommentItemAdapter adapter = new ProductDetailCommentItemAdapter(mContext);
                    commentCRView.setAdapter(adapter);

                }

                // Unlike the story floor, comment data is set on every bind; more than three
                // comments are cut to the first three through subList, so five comments show three
                // rows. A null or empty list sets an empty list, which clears rows left from an
                // earlier bind.
                if (commentList != null && !commentList.isEmpty()) {
                    if (commentList.size() > 3) {
                        commentList = commentList.subList(0, 3);
                    }
                    ProductDetailCommentItemAdapter adapter = (ProductDetailCommentItemAdapter) commentCRView
                            .getAdapter();
                    adapter.setListData(commentList);
                } else {
                    ProductDetailCommentItemAdapter adapter = (ProductDetailCommentItemAdapter) commentCRView
                            .getAdapter();
                    adapter.setListData(new ArrayList<Comment>());
                }

                break;

            case 4://购买须知

                TextView buyNoticeTitle = helper.getView(R.id.tv_floor);

                buyNoticeTitle.setText(item.title);

                mProductNotice = helper.getView(R.id.product_detail_buy_notice_webview);
                String content = bean.content;


                try {
                    // Notice content loads as given, with no wrapper page, and uses the same toast
                    // and fallback site as the description when loading throws.
                    mProductNotice.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                } catch (Exception e) {
                    ToastUtil.showMessage("网页内核异常");
                    mProductNotice.loadUrl("http://www.kidsaudio.example/");
                }


                break;
        }

    }

    /**
     * product_id is built by string concatenation, so a null id is sent as "null"; if building the
     * object throws, null is returned instead of a partial object.
     */
    public JSONObject getAnalysisData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("product_id", "" + mProductId);
            jsonObject.put("is_buyed", isAvailableListenStory ? "Y" : "N");
        } catch (Exception e) {
            jsonObject = null;
        }
        return jsonObject;
    }

    /**
     * 按内容高度设置WebView高度，超高时折叠并显示展开按钮
     *
     * @param webviewheight
     * @param webView
     * @param layout
     */
    private void setWebViewHeight(int webviewheight, WebView webView, RelativeLayout layout) {
        // hasShow is set before the null check, so a report is used up even when there is no view
        // to size.
        hasShow = true;
        if (null == webView) {
            return;
        }
        // Heights above dp2px(580) are clamped and the expand bar is shown; for example, if
        // dp2px(580) gives 1740, a report of 2000 is clamped to 1740 with the bar visible, while
        // 1200 gets wrap_content and the bar hidden.
        if (webviewheight > ScreenUtil.dp2px(580)) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    ScreenUtil.dp2px(580));
            lp.setMargins(0, ScreenUtil.dp2px(21), 0, ScreenUtil.dp2px(20));
            webView.setLayoutParams(lp);
            //展开全部显示
            layout.setVisibility(View.VISIBLE);

        } else {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, ScreenUtil.dp2px(21), 0, ScreenUtil.dp2px(20));
            webView.setLayoutParams(lp);
            //展开全部隐藏
            layout.setVisibility(View.GONE);
        }

    }

    /**
     * 设置是否是微课
     *
     * @param isFromWeiKe
     */
    public void setIsFromWeiKe(boolean isFromWeiKe) {
        mIsFromWeiKe = isFromWeiKe;
    }

    public void onPlaybackStatusChanged() {
        if (mStroyRV != null) {
            // Posting to the RecyclerView's queue runs the refresh on the main thread after any
            // pending layout, and refreshes whichever nested adapter exists so its rows bind
            // again.
            mStroyRV.post(() -> {
                if(picAdapter != null){
                    picAdapter.notifyDataSetChanged();

                }
                if(videoAdapter != null){
                    videoAdapter.notifyDataSetChanged();

                }
            });
        }
    }

    /**
     * Must be called before the story floor first binds, because the nested adapters take product
     * and source code only when created.
     */
    public void setProduct(CommonProductsBean product, String sourceCode) {
        mProduct = product;
        mSourceCode = sourceCode;
    }

    /**
     * Returns the WebView from the most recent description bind, or null if none has happened.
     */
    public WebView getmWebView() {
        return mWebView;
    }
    /**
     * Returns the WebView from the most recent notice bind, or null if none has happened.
     */
    public WebView getmProductNotice() {
        return mProductNotice;
    }

    /**
     * Changes only the is_buyed value in later analytics events.
     */
    public void setIsAvailableListenStory(boolean isAvailableListenStory) {
        this.isAvailableListenStory = isAvailableListenStory;
    }

    /**
     * Set before binding, since the story adapter choice is fixed when that adapter is first
     * created.
     */
    public void setProductType(int productType) {
        mProductType = productType;
    }
}
