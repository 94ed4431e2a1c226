/*
 * Hosts a configurable web page inside a fragment and connects it to the native app in both
 * directions. setContentViewBefore reads the launch arguments into fields. initView then
 * configures the WebView, installs a client that reroutes navigations and manages an offline
 * panel, and registers JsInteration as jscontrol so page scripts can reach native routing,
 * payment, sharing, photo, scan and player actions. Native results go back to the page by running
 * HybridFunc.<name>(json), where the name is usually one the page supplied earlier and the
 * fragment stored in a field. Event-bus subscribers, registered in initView and unregistered in
 * onDestroy, forward payment, player and channel events to the page the same way.
 */
package com.ks.kaishustory.homepage.ui.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.Gson;
import com.ks.kaishustory.BridgeDelegate;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.base.fragment.impl.AbstractPhotoCaptureFragment;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.HomeNavItem;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.MemberGiftCardBuyBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.event.H5PayFinishEvent;
import com.ks.kaishustory.event.NotifyH5Event;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.event.vip.OppoContinuityMonthDataEvent;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.service.HomeProductService;
import com.ks.kaishustory.homepage.ui.ExtendedWebView;
import com.ks.kaishustory.homepage.ui.activity.CommonWebviewActivity;
import com.ks.kaishustory.kspay.kspayimpl.KsPayManager;
import com.ks.kaishustory.kspay.kspayimpl.productbuy.H5PayController;
import com.ks.kaishustory.listener.TabRefreshOrTopListener;
import com.ks.kaishustory.network.HttpConfigHelper;
import com.ks.kaishustory.pages.photopicker.utils.AndroidLifecycleUtils;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.AliOssUploadHelper;
import com.ks.kaishustory.utils.AppUtils;
import com.ks.kaishustory.utils.BitmapUtil;
import com.ks.kaishustory.utils.BuildConfigUtils;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.GlobalUFOManager;
import com.ks.kaishustory.utils.HybridInteractionDelegateHelper;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.KsWebViewUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.kaishustory.utils.PrefStore;
import com.ks.kaishustory.utils.StarterUtils;
import com.ks.kaishustory.utils.StoryPlayerInnerAlbumListDialogUtil;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.TokenUtil;
import com.ks.kaishustory.utils.share.ShareComponentWithCallbackUtils;
import com.ks.kaishustory.utils.share.ShareEventCallback;
import com.ks.kaishustory.video.CustomManager;
import com.ks.ksbsdiff.webview.QuickWeb;
import com.ks.ksurirouter.KsUriRouter;
import com.ks.ksurirouter.constants.KsUriConstants;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSWebChromeClient;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.sobot.chat.utils.SobotChatManager;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共WebView
 */
@NBSInstrumented
public class CommonWebViewFragment extends AbstractPhotoCaptureFragment implements TabRefreshOrTopListener, View.OnClickListener {

    private final String TAG = "CommonWebViewFragment";
    /**
     * Request code for the single-Uri file chooser used below API 21; handleActivityResult matches
     * it to hand the picked Uri to mUploadMessage.
     */
    private static final int FILECHOOSER_RESULTCODE = 2;
    /**
     * Pending callback from the openFileChooser overloads; it is answered once in
     * handleActivityResult and then set back to null.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ProgressBar mProgressBar;
    /**
     * Entry URL. The "web_url" argument replaces it, and it also serves as the reference host for
     * isSameHostAsEntry, the target of the retry button, and the source the back-navigation
     * helpers parse productId from.
     */
    private String mUrl = "http://www.storyapp.example/";
    private String mTitle = "童话小屋";
    private boolean isShowTitle;//是否展示自带标题
    /**
     * Host activity captured in onAttach, or in onCreate as a fallback. It is used for finishing,
     * UI-thread posts, share images and purchases, and it is null until one of those callbacks
     * runs.
     */
    private Activity context;
    private TextView mTitleTv;
    private View mShareIcon;
    /**
     * Pending multi-file callback from onShowFileChooser (API 21+); handleActivityResult resolves
     * it under REQUEST_SELECT_FILE and then clears it.
     */
    private ValueCallback<Uri[]> uploadMessage;
    private static final int REQUEST_SELECT_FILE = 100;

    /**
     * Group id for the UFO banner. The argument default of -1 selects the "memberCenter" request
     * and the "vip-center" tracking label; any other value selects "subChannel" and "home".
     */
    private int mUFOGroupId;
    /**
     * Launch flag; loadUFOAdver does nothing while it is false, so the banner image stays as the
     * layout defines it.
     */
    private boolean mShowUFO;
    private int mLayoutGroupId;//导航传过来的参数，位置，便于跟统计关联 没传值为0
    private HomeProductService mHomeProductService;
    private SimpleDraweeView mUfoIv;
    /**
     * When true, the URL default is empty instead of the home URL, the empty-URL finish check is
     * skipped, and an empty URL leads to the group-order empty-state text.
     */
    private boolean isGroupBooking;
    private int mOutFlag;//0 可用  其他 不可用
    private int mPageFrom; //页面从哪跳进来的：1100：首页的“我的课程”，1101:我的其他课程（训练营）, 1102:系统默认课程
    /**
     * The argument default is 2, so only an explicit 1 enables caching and the QuickWeb
     * interception; every other value forces network loads.
     */
    private int mLoadMode; //1,本地缓存 其他,网络。
    private TextView mTvEmpty;
    private LinearLayout mLlEmptyLayout;

    /**
     * Keeps the attaching activity in context so later callbacks still have an Activity to work
     * with; a null argument leaves the field unchanged.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            this.context = activity;
        }
    }

    /**
     * Fallback for when onAttach did not set context; getActivity() is non-null at this point in a
     * normally attached fragment.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (context == null && getActivity() != null) {
            context = getActivity();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_webview;
    }

    /**
     * Runs before the layout is inflated, so every field initView reads is set here first. For
     * pages that are not group bookings, an empty URL finishes the activity and returns early,
     * which leaves isHuibenZhifu and isKSActivity false. Otherwise those two flags come from
     * substrings of the URL, and shouldOverrideUrlLoading later uses them to choose the Referer
     * handling.
     */
    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        // Writing the cookie before initView calls loadUrl lets the first page request already
        // carry the logged-in user's id.
        addCookie(); //给cookie 写个id
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTitle = bundle.getString("title_name", "童话小屋");
            isGroupBooking = bundle.getBoolean("is_group_booking", false);
            // With this flag set, onReceivedTitle keeps the caller's title instead of replacing it
            // with the page's own.
            isNativetitleFirst = bundle.getBoolean("is_native_title_first",false);
            if (!isGroupBooking) {
                mUrl = bundle.getString("web_url", "http://www.storyapp.example/");
            } else {
                mUrl = bundle.getString("web_url", "");
            }
            mOutFlag = bundle.getInt("out_flag");
            mPageFrom = bundle.getInt("page_from_no");
            isShowTitle = bundle.getBoolean("isShowTitle");
            mTopBgColor = bundle.getString("top_bg_color");
            // Defaults to -1 when absent, which loadUFOAdver, onClick and the tracking labels
            // treat as the member-centre case.
            mUFOGroupId = bundle.getInt("home_group_id", -1);
            mShowUFO = bundle.getBoolean("is_show_UFO", false);
            // A missing key yields 2, which means network mode.
            mLoadMode=bundle.getInt("local_cache",2);
        }
        if (!isGroupBooking) {
            if (TextUtils.isEmpty(mUrl)) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
                return;
            }
            isHuibenZhifu = mUrl.contains("srdz");
            isKSActivity = mUrl.contains("weixin.storyapp.example");
        }
    }


    /**
     * Registers on the event bus first so payment and player events that arrive during the first
     * load are received. If mOutFlag is 0 and a URL exists, it configures settings, clients and
     * the bridge and then loads mUrl; otherwise it hides the WebView and shows the empty-state
     * text. In both cases it then sets the native title and starts the banner request.
     */
    @Override
    protected void initView(View rootView) {
        BusProvider.getInstance().register(this);
        layoutNoNet = rootView.findViewById(R.id.layout_no_net);
        rootView.findViewById(R.id.tv_net_retry).setOnClickListener(this);
        rootView.findViewById(R.id.tv_net_config).setOnClickListener(this);
        if (isShowTitle) {
            View titleLayout = rootView.findViewById(R.id.layout);
            titleLayout.setVisibility(View.VISIBLE);
        }
        mTitleTv = (TextView) rootView.findViewById(R.id.bar_title);
        // Back in the title bar walks WebView history first. Only on the first page does it open
        // the native detail screen for 1101 or 1102 course pages, and then it closes the activity.
        rootView.findViewById(R.id.common_webview_iv_back).setOnClickListener(v -> {
            LogUtil.e("back 返回--cangoback="+mWebView.canGoBack());
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                if (mPageFrom == 1101) {
                    jumpTrainingCampCourse();
                } else if (mPageFrom == 1102) {
                    jumpTrainingCampSystemCourse();
                }
                finishActivity();
            }
        });
        rootView.findViewById(R.id.common_webview_iv_colse).setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().finish();
            }
        });
        //分享按钮
        mShareIcon = rootView.findViewById(R.id.view_share);
        // Stays hidden until the page sends parameters through giveAppShareParam; operateShare
        // then shows it unless the type is 5.
        mShareIcon.setVisibility(View.GONE);
        mShareIcon.setOnClickListener(v -> {
            // Marks the share as the title-bar kind, so popShareDialog, doshare and the callback
            // helpers read the non-inner share fields.
            isRightTopShare = true;
            AnalysisBehaviorPointRecoder.activity_share_trigger(mAPageCode, mAid);
            popShareDialog();
        });

        mProgressBar = (ProgressBar) rootView.findViewById(R.id.webview_progressBar);
        mLlEmptyLayout = rootView.findViewById(R.id.ll_empty_layout);
        mTvEmpty = rootView.findViewById(R.id.tv_empty);
        mWebView = (ExtendedWebView) rootView.findViewById(R.id.webview_common);
        // Color.parseColor throws on a malformed colour string; the catch means such a value
        // leaves the WebView background untouched instead of crashing initView.
        if(!TextUtils.isEmpty(mTopBgColor)){
            try{
                mWebView.setBackgroundColor(Color.parseColor(mTopBgColor));
            }catch (Exception e){
                e.printStackTrace();
            }

        }else{
            mWebView.setBackgroundColor(getResources().getColor(R.color.white));
        }
        // Out flag 0 means the page may be shown; any other value, or an empty URL, takes the
        // empty-state branch at the end.
        if (mOutFlag == 0 && !TextUtils.isEmpty(mUrl)) {
            mWebView.setVisibility(View.VISIBLE);
            mLlEmptyLayout.setVisibility(View.GONE);
            WebSettings settings = mWebView.getSettings();
            if (settings != null) {
                String userAgent = settings.getUserAgentString();
                LogUtil.e("ua=" + userAgent);
                // Appends a marker to the stock user agent so page scripts and servers can detect
                // that they run inside this app.
                settings.setUserAgentString(userAgent + "&platform/ksandroid");
                settings.setJavaScriptEnabled(true);
                settings.setDomStorageEnabled(true); // 支持DOM storage
                settings.setAllowContentAccess(true); //应用是否可以在webview中访问内容网址
                settings.setDatabaseEnabled(true);
                settings.setAppCacheEnabled(true);
                // 禁用密码保存与自动填充表单
                settings.setSavePassword(false);
                settings.setSaveFormData(false);
                settings.setUseWideViewPort(true); //将图片调整到适合webview的大小
                settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
                settings.setDomStorageEnabled(true); // 支持DOM storage
                settings.setAllowContentAccess(true); //应用是否可以在webview中访问内容网址
                settings.setDatabaseEnabled(true);
                // Local-cache mode keeps normal caching and records the H5 host that
                // shouldInterceptRequest hands to QuickWeb; h5Host stays null in the other mode.
                if (mLoadMode == 1) {
                    settings.setCacheMode(WebSettings.LOAD_DEFAULT);
                    h5Host = HttpRequestHelper.getH5Host();
                } else {
                    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                }
                if (Build.VERSION.SDK_INT >= 21) {
                    //混合内容兼容模式：Https页面可加载Http的图片和音视频，不加载Http脚本
                    settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                }
            }
            mWebView.getSettings().setTextZoom(100);  //阻止字体变大
            // Exposes a JsInteration instance to page scripts as window.jscontrol. Its methods run
            // on the WebView's JavaScript thread, so methods such as getAppInfos and pause post to
            // the main thread before calling WebView methods.
            mWebView.addJavascriptInterface(new JsInteration(), "jscontrol");
            // Remote inspection of page contents is turned on for debug builds only, and only
            // where the API (19+) exists.
            if (BuildConfigUtils.isDebug && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
            // Client shared by every navigation in this WebView. It decides how URLs load, shows
            // the offline panel on errors, serves cached resources, and injects app info once a
            // page finishes.
            mWebView.setWebViewClient(new NBSWebViewClient() {

                private  final long createdAt = System.nanoTime();

                // Returns true for everything except URLs on the mobile payment client host, so
                // this method performs the load itself. Non-http schemes open through an
                // ACTION_VIEW intent, and a missing handler is only logged. Shop URLs go to the
                // native router without loading. On the two special entry hosts the URL is
                // reloaded with a Referer, and any other http URL is reloaded as is.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    LogUtil.e("webview__url="+url);
                    if (url != null && url.contains("mclient.alipay.com")) {
                        return false;
                    }
                    // startsWith("http") also matches https, so this branch receives exactly the
                    // URLs that start with neither, for example tel: or app deep links.
                    if (!url.startsWith("http") && !url.startsWith("https")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (url.contains("h5.youzan.com")) {
                            KsRouterHelper.youzan(url);
                        }else if (isHuibenZhifu) {
                            String referrer;
                            // Build target 0 selects the test referrer host; any other value
                            // selects the production one.
                            if (HttpRequestHelper.getBuildTarget() == 0) {
                                referrer = "http://test.srdz.storyapp.example";
                            } else {
                                referrer = "http://srdz.storyapp.example";
                            }
                            // On releases 4.4.3 and 4.4.4 the extra-headers overload is not used.
                            // Instead, a one-line HTML page whose base URL is the referrer
                            // redirects through window.location, so the navigation starts from
                            // that origin.
                            if (!"4.4.3".equals(Build.VERSION.RELEASE) && !"4.4.4".equals(Build.VERSION.RELEASE)) {
                                Map<String, String> map = new HashMap<>();
                                map.put("Referer", referrer);
                                view.loadUrl(url, map);
                            } else {
                                String readLocalHtml = "<script>window.location.href=\"" + url + "\";</script>";
                                view.loadDataWithBaseURL(referrer, readLocalHtml, "text/html", "utf-8",null);
                            }
                        } else if (isKSActivity) {
                            if (!"4.4.3".equals(Build.VERSION.RELEASE) && !"4.4.4".equals(Build.VERSION.RELEASE)) {
                                Map<String, String> map = new HashMap<>();
                                map.put("Referer", "https://weixin.storyapp.example");
                                view.loadUrl(url, map);
                            } else {
                                String readLocalHtml = "<script>window.location.href=\"" + url + "\";</script>";
                                view.loadDataWithBaseURL("https://weixin.storyapp.example", readLocalHtml, "text/html", "utf-8",null);
                            }
                        } else {
                            view.loadUrl(url);
                        }
                    }
                    return true;
                }

                // Skips the placeholder about:blank page that onReceivedTitle loads. Only 404 and
                // 500 responses request the offline panel, and showNoNetView ignores that request
                // while the network check still reports a connection.
                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    super.onReceivedHttpError(view, request, errorResponse);
                    String urlnow = null;
                    if (Build.VERSION.SDK_INT >= 21) {
                        int statusCode = errorResponse.getStatusCode();
                        urlnow = view.getUrl();
                        if ("about:blank".equals(urlnow)) {
                            return;
                        }
                        if (404 == statusCode || 500 == statusCode) {
                            showNoNetView();
                        }
                    }

                }

                //android6.0以下
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // Legacy error callback. It acts only below API 23, so on newer devices the
                    // request-based overload that follows decides instead, and both do not request
                    // the panel for the same failure.
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    String urlnow = null;
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        urlnow = view.getUrl();
                        if(!"about:blank".equals(urlnow)){
                            showNoNetView();
                        }
                    }
                }

                //android6.0以上执行
                @RequiresApi(api=Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onReceivedError(WebView view,WebResourceRequest req, WebResourceError rerr) {
                    // Main-frame failures request the offline panel directly. Sub-resource
                    // failures do so only when the network check also reports no connection, so
                    // one broken image on a working connection does not replace the page.
                    super.onReceivedError(view, req, rerr);
                    String urlnow = null;
                    urlnow = view.getUrl();
                    if("about:blank".equals(urlnow)){
                        return;
                    }
                    if (req.isForMainFrame()) {
                        showNoNetView();
                    } else {
                        //isForMainFrame=false 为子资源的回调，若是子资源出错，判断为网络不可用，再提示断网(为某些无网络时页面不回调onReceivedError，而是回调子资源 )
                        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
                            showNoNetView();
                        }
                    }

                }

                // Forwards to the string overload so both API levels share a single interception
                // path.
                @Nullable
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView webview, WebResourceRequest request) {
                    return shouldInterceptRequest(webview,request.getUrl().toString());
                }


                // In local-cache mode, asks QuickWeb for a stored response that matches the URL
                // under h5Host. A missing QuickWeb instance or a null response falls through to
                // the default handling, which fetches from the network.
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                    WebResourceResponse response = null;
                   if(mLoadMode==1){
                       QuickWeb quickWeb = QuickWeb.getInstance();
                       if (quickWeb != null) {
                           response = quickWeb.requestResource(url, h5Host);
                           if (response != null) {
                               return response;
                           }
                       }
                   }


                  return super.shouldInterceptRequest(view, url);
                }



                // Every certificate error cancels the request rather than proceeding past it, so a
                // page with a bad certificate does not load.
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    handler.cancel();
                }

                // Makes WebView visibility match the offline panel, then pushes app and user info
                // into the page through upAppInfo. That injection happens only when the finished
                // URL shares the entry URL's host, so pages reached on other hosts do not receive
                // the token and ids. Exceptions are caught so a failure here cannot end the
                // callback abruptly.
                @Override
                public void onPageFinished(WebView view, String url) {
                    try {
                        if (layoutNoNet.getVisibility() == View.GONE) {
                            mWebView.setVisibility(View.VISIBLE);
                        } else {
                            mWebView.setVisibility(View.GONE);
                        }
                        String appInfo = getJsonAppInfo();
                        String s = "javascript:upAppInfo(" + appInfo + ");void(0);";
                        if (mWebView != null && isSameHostAsEntry(url)) {
                            mWebView.loadUrl(s);
                        }
                        LogUtil.e(TAG,"onPageFinished:"+url+" date:"+System.nanoTime());
                        super.onPageFinished(view, url);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }

                // Each navigation start hides the offline panel. A later error callback may show
                // it again, and onPageFinished reads its state to set WebView visibility.
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    LogUtil.e(TAG,"onPageStarted:"+url + " date:"+System.nanoTime());
                    layoutNoNet.setVisibility(View.GONE);
                    super.onPageStarted(view, url, favicon);

                }
            });

            mWebView.setWebChromeClient(new WebChromeClient() {
                // Progress 100 hides the bar. Any other value shows the bar if it is hidden and
                // updates it, so it reappears at the start of each load.
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // 网络监控-js注入
                    if(BuildConfigUtils.openTingYun){
                        NBSWebChromeClient.initJSMonitor(view,newProgress);
                    }

                    super.onProgressChanged(view, newProgress);
                    if (newProgress == 100) {
                        mProgressBar.setVisibility(View.GONE);
                    } else {
                        if (View.VISIBLE != mProgressBar.getVisibility()) {
                            mProgressBar.setVisibility(View.VISIBLE);
                        }
                        mProgressBar.setProgress(newProgress);
                    }
                }


                // The page title replaces the native one unless it is empty, about:blank or equal
                // to the default title, or the caller asked for the native title to win. Below API
                // 23, where onReceivedHttpError is not delivered, a title containing an error
                // marker such as "404" or "Error" blanks the page and requests the offline panel.
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);

                    if (!"about:blank".equals(title) && !TextUtils.isEmpty(title)  && !"童话小屋".equals(title) && !isNativetitleFirst) {
                        mTitleTv.setText(title);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            if (title.contains("404") || title.contains("500") || title.contains("Error")
                                    || title.contains("找不到网页") || title.contains("网页无法打开")) {
                                view.loadUrl("about:blank");
                                showNoNetView();
                            }
                        }
                    }

                }

                // Not part of the public WebChromeClient API; older WebView versions look these
                // overloads up by name. Each one stores the single-Uri callback and opens an
                // image-only GET_CONTENT chooser that is answered under FILECHOOSER_RESULTCODE.
                protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                    mUploadMessage = uploadMsg;
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("image/*");
                    startActivityForResult(Intent.createChooser(i, "File Browser"),
                            FILECHOOSER_RESULTCODE);

                }

                // A still-pending callback is answered with null first, so the page is not left
                // waiting on an earlier request. If no activity can handle the chooser intent, the
                // stored callback is cleared and false tells the WebView that no chooser was
                // shown.
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams
                        fileChooserParams) {
                    if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(null);
                        uploadMessage = null;
                    }
                    uploadMessage = filePathCallback;
                    Intent intent = fileChooserParams.createIntent();
                    try {
                        startActivityForResult(intent, REQUEST_SELECT_FILE);
                    } catch (ActivityNotFoundException e) {
                        uploadMessage = null;
                        Toast.makeText(getActivity(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                        return false;
                    }
                    return true;
                }

                // Variant that also receives a capture hint. It ignores both acceptType and
                // capture and behaves like the two-argument overload.
                public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                    mUploadMessage = uploadMsg;
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("image/*");
                    startActivityForResult(Intent.createChooser(i, "File Browser"),
                            FILECHOOSER_RESULTCODE);
                }

                // Single-argument variant with the same behaviour as the others; only the chooser
                // title differs.
                protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
                    mUploadMessage = uploadMsg;
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("image/*");
                    startActivityForResult(Intent.createChooser(i, "File Chooser"),
                            FILECHOOSER_RESULTCODE);
                }


            });

            mWebView.loadUrl(mUrl);
            // 1100 marks entry from the home "my course" item, which records a page-show event.
            if (mPageFrom == 1100) {
                AnalysisBehaviorPointRecoder.my_class_detail_show();
            }
        } else {
            // No load happens on this path; the text depends on whether the fragment was opened as
            // a group-booking list.
            mProgressBar.setVisibility(View.GONE);
            mWebView.setVisibility(View.GONE);
            mLlEmptyLayout.setVisibility(View.VISIBLE);
            if (isGroupBooking) {
                mTvEmpty.setText("还没有拼团的订单哦~");
            } else {
                mTvEmpty.setText("暂时还没有体验活动, 敬请期待哦~");
            }
        }

        // Set after setup, so it is the first title shown; onReceivedTitle may replace it once the
        // page reports its own.
        mTitleTv.setText(mTitle);
        mUfoIv = (SimpleDraweeView) rootView.findViewById(R.id.ufo_iv);
        mUfoIv.setOnClickListener(this);
        loadUFOAdver();
    }

    /**
     * Compares hosts case-insensitively and returns false when either string is empty or the URL
     * has no host. For example, the entry host in different letter case matches, while a subdomain
     * of it does not.
     */
    private boolean isSameHostAsEntry(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(mUrl)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(mUrl).getHost());
    }

    /**
     * Shows the offline panel only when the network check reports no connection and the panel is
     * not already visible. It hides the WebView and steps it back one history entry; the retry
     * button later reloads mUrl.
     */
    private void showNoNetView() {
        if(CommonBaseUtils.isNetworkAvailableNoTip()){
            return;
        }
        LogUtil.e("无网络：showNoNetView");
        if (layoutNoNet.getVisibility() == View.VISIBLE) {
            return;
        }
        layoutNoNet.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);
        mWebView.goBack();
    }

    /**
     * Runs only when the launch argument enabled the banner. The callback hides the image when the
     * banner is missing, has no image URL, or has a content type the jump helper rejects.
     * Otherwise it shows the image, stores the banner as the view's tag for onClick, and records
     * an exposure.
     */
    private void loadUFOAdver() {
        if (mUfoIv == null) {
            return;
        }
        if (mShowUFO) {
            GlobalUFOManager globalUFOManager = GlobalUFOManager.getInstance();
            if (globalUFOManager != null) {
                globalUFOManager.requestGlobalUFO(mUFOGroupId != -1 ? "subChannel" : "memberCenter", mUFOGroupId, (KSAbstractActivity) getActivity(), (success, banner) -> {
                    if (banner == null) {
                        mUfoIv.setVisibility(View.GONE);
                        return;
                    } else {
                        if (TextUtils.isEmpty(banner.imgurl)) {
                            mUfoIv.setVisibility(View.GONE);
                            return;
                        }
                        if (!KaishuJumpUtils.isSupportedType(banner.contenttype,
                                banner.contentid)) {
                            mUfoIv.setVisibility(View.GONE);
                            return;
                        }
                        mUfoIv.setVisibility(View.VISIBLE);
                        ImagesUtils.bindFresco(mUfoIv, banner.imgurl);
                        mUfoIv.setTag(banner);

                        AnalysisBehaviorPointRecoder.dynamic_page_ufo_show(banner.adid, mUFOGroupId != -1 ? "home" : "vip-center", mUFOGroupId);
                    }
                });
            }
        }
    }

    /**
     * Only logged-in users get their id written into the WebView cookie store; guests load without
     * it.
     */
    private void addCookie() {
        if (LoginController.isLogined())
            KsWebViewUtils.addUserIdToCookie(BridgeDelegate.getInstance().getApplication());
    }

    /**
     * 跳转系统默认班
     */
    private void jumpTrainingCampSystemCourse() {
        // Extracts the text between "productId=" and "&sourceType=1" in mUrl and opens that
        // product's native training-camp detail. For a query of productId=88&sourceType=1, the
        // first index plus the marker's 10 characters lands on "88", and the substring stops at
        // the second marker. A missing marker leaves the id empty so nothing opens, and exceptions
        // from substring are logged.
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        try {
            String productId = "";
            int fristIndex = mUrl.indexOf("productId=");
            int secondIndex = mUrl.indexOf("&sourceType=1");
            if (fristIndex > 0 && secondIndex > 0) {
                productId = mUrl.substring(fristIndex + 10, secondIndex);
            }
            // A non-empty mAPageCode, set by share or order messages from the page, overrides the
            // fixed "webactivity" location.
            String location = TextUtils.isEmpty(mAPageCode) ? "webactivity" : mAPageCode;
            if (!TextUtils.isEmpty(productId)) {
                KsRouterHelper.trainingCampDetail(productId, location);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "jumpTrainingCampSystemCourse error :" + e.toString());
        }
    }

    /**
     * 跳转其他课程
     */
    private void jumpTrainingCampCourse() {
        // Takes everything after "productId=" up to the end of mUrl, so it expects productId to be
        // the last parameter; "productId=5" yields "5". An index of 0 or -1 leaves the id empty
        // and nothing opens.
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        String productId = "";
        int index = mUrl.indexOf("productId=");
        if (index > 0) {
            productId = mUrl.substring(index + 10);
        }
        String location = TextUtils.isEmpty(mAPageCode) ? "webactivity" : mAPageCode;
        if (!TextUtils.isEmpty(productId)) {
            KsRouterHelper.trainingCampDetail(productId, location);
        }
    }


    /**
     * 点击分享显示dialog
     */
    private void popShareDialog() {
        // isRightTopShare picks the field set: title-bar shares use shareImgData and
        // shareChannelLists, page-triggered shares use the inner versions, and both use the same
        // dialog titles. The dialog callback maps the chosen platform to its helper, and a
        // dismissal is reported back to the page as a cancel.
        String shareImgData = isRightTopShare ? this.shareImgData : innerShareImgData;
        Activity context = this.context;
        String dialogMainTitle = this.dialogMainTitle;
        String dialogSubTitle = this.dialogSubTitle;
        List<String> shareChannelLists = isRightTopShare ? this.shareChannelLists : innerShareChannelLists;
        ShareEventCallback shareEventCallback = new ShareEventCallback() {
            @Override
            public void onStartShare(SHARE_MEDIA platform) {
                switch (platform) {
                    case WEIXIN:
                        friendShare();
                        break;
                    case WEIXIN_CIRCLE:
                        friendCircleShare();
                        break;
                    case SINA:
                        dialogSina();
                        break;
                    case QQ:
                        dialogQQ();
                        break;
                }
            }

            @Override
            public void onCancelShare() {
                h5ShareNativeCancelCallBack();
            }
        };
        ShareComponentWithCallbackUtils.showShareDialog(context, dialogMainTitle, dialogSubTitle, shareChannelLists, shareImgData, shareEventCallback);
    }

    /**
     * Builds the analytics payload with activity-id from mAid. A non-empty rsid is added under
     * "bandu-id" when isrecord is true and under "record-id" otherwise, so ("12", true) adds
     * "bandu-id":"12".
     */
    private String getAnalyJsonText(String rsid, boolean isrecord) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("activity-id", mAid);
            if (!TextUtils.isEmpty(rsid)) {
                if (isrecord) {
                    jsonObject.put("bandu-id", rsid);
                } else {
                    jsonObject.put("record-id", rsid);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return !(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString(jsonObject);
    }


    /**
     * shareImg:    type:3  imgData
     */
    public void operateShare(String paramData) throws JSONException {
        // Parses title-bar share parameters into the non-inner fields that rightGlobalShare and
        // popShareDialog read later. Invalid JSON is logged and leaves every field as it was.
        // rbiId is copied even when absent, which resets mAid to an empty string, while aPage
        // replaces mAPageCode only when it is non-empty.
        JSONObject shareJson = null;
        try {
            shareJson = NBSJSONObjectInstrumentation.init(paramData);
        } catch (JSONException e) {
            LogUtil.e(e.getMessage());
            e.printStackTrace();
        }
        if (shareJson == null) {
            return;
        }
        LogUtil.e("shareJson=" + (!(shareJson instanceof JSONObject) ? shareJson.toString() : NBSJSONObjectInstrumentation.toString(shareJson)));
        mAid = shareJson.optString("rbiId");
        String aPage = shareJson.optString("aPage");
        if (!TextUtils.isEmpty(aPage)) {
            mAPageCode = aPage;
        }
        shareTitle = shareJson.optString("title");
        shareDesc = shareJson.optString("desc");
        onlyCirclShareDesc = shareJson.optString("lineDesc"); //专门微信朋友圈链接分享的desc
        shareLink = shareJson.optString("link");
        shareIconUrl = shareJson.optString("imgUrl");
        shareImgData = shareJson.optString("imgData");
        shareVoiceUrl = shareJson.optString("voiceUrl");
        shareVideoUrl = shareJson.optString("videoUrl");
        shareType = shareJson.optInt("type");
        miniProgramId = shareJson.optString("miniProgramId");
        miniProgramPath = shareJson.optString("miniProgramPath");
        shareCallback = shareJson.optString("callBack");
        dialogMainTitle = shareJson.optString("popupTitle");
        dialogSubTitle = shareJson.optString("popupSubtitle");
        JSONArray shareChannel = shareJson.optJSONArray("channel");

        // A "channel" array replaces the previous list; a payload without one keeps the channels
        // from the last call.
        if (shareChannel != null) {
            shareChannelLists.clear();
            int len = shareChannel.length();
            for (int i = 0; i < len; i++) {
                String channel = (String) shareChannel.get(i);
                shareChannelLists.add(channel);
            }
        }
        // Posted to mHandle because this method runs on the JavaScript bridge thread, and the view
        // must be changed on the main thread.
        mHandle.post(() -> {
            // Type 5 means the page wants no title-bar share, matching case 5 in rightGlobalShare.
            if (shareType == 5) {
                mShareIcon.setVisibility(View.GONE);
            } else {
                mShareIcon.setVisibility(View.VISIBLE);
            }
        });
    }

    //当APP进入到前台时,主动调用该H5方法
    @Override
    public void onResume() {
        // Clears isSharing so a share left in progress does not block the next doshare, and tells
        // the page it is in the foreground. When a login or purchase flow set isTestOk and the
        // user is now logged in, it re-sends app info, also to the callback stored by getAppInfos,
        // then reloads and clears the flag so this happens once per flow.
        super.onResume();
        isSharing = false;
        runJs("HybridFunc.onEntryPageEvent();void(0);");
        if (isTestOk && LoginController.isLogined()) {
            String s = "javascript:upAppInfo(" + getJsonAppInfo() + ");void(0);";
            mWebView.loadUrl(s);
            //新用户礼物回调
            if (!TextUtils.isEmpty(newGiveUserMethod)) {
                String loadinfo = "javascript:HybridFunc." + newGiveUserMethod + "(" + getJsonAppInfo() + ");void(0);";
                mWebView.loadUrl(loadinfo);
            }
            mWebView.reload();
            isTestOk = false;
        }

        // The pending-event check applies only on the channel that isOppoChannel detects;
        // elsewhere mOppoMonthlyEvent is stored but not consumed here.
        if(ChannelUtils.isOppoChannel()){
            toCheckOppoContinuityMonthResult();
        }
    }

    /**
     * Latest event kept by onOppoContinuityMonthDataEvent. It waits here until the next onResume,
     * which reports it to the page once.
     */
    private OppoContinuityMonthDataEvent mOppoMonthlyEvent;

    /**
     * If an event is pending, calls the page's stored payment-success callback with an empty
     * message and drops the event, so one event triggers one call. The callback name is the one
     * the last callPaySDK supplied.
     */
    private void toCheckOppoContinuityMonthResult() {
        if(mOppoMonthlyEvent!=null){
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("message", "");
            String onStateCallRefresh = "javascript:HybridFunc."+payCallBackSuccess + "(" + jsonObject.toJSONString() + ");void(0);";
            LogUtil.e("h5支付结束后 replaceUrl" + onStateCallRefresh);
            if (mWebView != null) {
                mWebView.loadUrl(onStateCallRefresh);
            }
            mOppoMonthlyEvent=null;
        }


    }

    /**
     * Losing visibility, for example when paged away, sends onLeavePageEvent. Gaining it sends
     * nothing here, because onResume sends the entry event. runJs drops the call if the hint
     * arrives before the WebView exists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            runJs("HybridFunc.onLeavePageEvent();void(0);");
        }
    }

    //H5鉴权所需的用户及设备信息
    private String getJsonAppInfo() {
        // Logged-in users get profile fields plus a login type mapped from the stored platform
        // code: codes 3, 2 and 4 map to fixed names, and any other code maps to an empty string.
        // Device, token, channel and session fields follow for everyone. uid falls back to an
        // empty string and sid and ssid to "-". An exception leaves a partial object rather than
        // failing.
        MasterUser masterUser = LoginController.getMasterUser();
        JSONObject json = new JSONObject();
        try {
            if (LoginController.isLogined()) {
                json.put("nickname", LoginController.getMasterUser().getNickname());
                json.put("headimgurl", LoginController.getMasterUser().getHeadimgurl());
                json.put("birthday", LoginController.getMasterUser().getBirthday());
                json.put("sex", String.valueOf(LoginController.getMasterUser().getSex()));

                switch (PrefStore.getInstance().getCurrentLoginPlatForm()) {
                    case 3:
                        json.put("logintype", "wechat");
                        break;
                    case 2:
                        json.put("logintype", "mobile");
                        break;
                    case 4:
                        json.put("logintype", "huawei");
                        break;
                    default:
                        json.put("logintype", "");
                        break;
                }
            }
            json.put("appVersion", "" + DeviceUtils.getVersionName());
            json.put("deviceid", TokenUtil.getDeviceid());
            json.put("token", TokenUtil.getToken());
            json.put("platform", "android");
            json.put("headerPlatform", HttpConfigHelper.getAppName());
            json.put("channelid", ChannelUtils.getUmengChannel().toLowerCase());
            json.put("mccCode", DeviceUtils.getMobileMMCode());
            //用户id
            if (masterUser != null && !TextUtils.isEmpty(masterUser.getUserid())) {
                json.put("uid", masterUser.getUserid());
            } else {
                json.put("uid", "");
            }
            json.put("sid", TextUtils.isEmpty(TokenUtil.getSid()) ? "-" : TokenUtil.getSid());
            json.put("ssid", !TextUtils.isEmpty(TokenUtil.getSsid()) ? TokenUtil.getSsid() : "-");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !(json instanceof JSONObject) ? json.toString() : NBSJSONObjectInstrumentation.toString(json);

    }

    /**
     * 支付成功监听
     *
     * @param event
     */
    @Subscribe
    public void onEventPayOk(PayOkEvent event) {
        // isTestOk is set before any check, so the next onResume reloads even when no page
        // callback applies. A purchase started by handleLinkToPay is answered only if the event's
        // product list contains payPruductId. The callback then receives paystatus 2, the product
        // id and the order number, and the loop stops at the first match.
        isTestOk = true;
        if (TextUtils.isEmpty(payCallbackMethod) || payPruductId < 0) {
            return;
        }

        List<Integer> mProducts = event.productids;

        LogUtil.e("h5pay onEventPayOk");

        if (mProducts == null || mProducts.size() == 0) {
            return;
        }
        LogUtil.e("h5pay onEventPayOk --" + mProducts.size() + "  " + payPruductId + " " + payCallbackMethod);
        for (int i = 0; i < mProducts.size(); i++) {
            if (mProducts.get(i) == payPruductId) {
                if (!TextUtils.isEmpty(payCallbackMethod)) {
                    com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                    jsonObject.put("paystatus", 2);
                    jsonObject.put("productid", payPruductId);
                    jsonObject.put("orderno", event.orderNo);

                    String replaceUrl = "javascript:HybridFunc." + payCallbackMethod + "(" + (jsonObject.toJSONString()) + ");void(0);";
                    LogUtil.e(payCallbackMethod + "======" + replaceUrl);
                    if (mWebView != null) {
                        mWebView.loadUrl(replaceUrl);

                    }
                }
                break;
            }
        }
    }

    /**
     * A cropped image from the photo flow is uploaded for the page; a null Uri shows the
     * crop-error toast instead.
     */
    @Override
    public void handleCropResult(@NonNull Uri resultUri) {
        if (resultUri == null) {
            ToastUtil.tipHeadIconCropError();
        } else {
            updatCustomIcon(resultUri);
        }
    }

    /**
     * App支付结束后回调H5
     */
    @Subscribe
    public void onH5PayFinish(H5PayFinishEvent event) {
        // Failed and unfinished results both select payCallBackFail, and only a finished result
        // selects payCallBackSuccess. The chosen callback receives {"message": ...}. Both names
        // come from the last callPaySDK payload and start as empty strings.
        String replaceUrl;
        if (event.isPayFailed()) {
            replaceUrl = payCallBackFail;
        } else if (event.isPayFinish()) {
            replaceUrl = payCallBackSuccess;
        } else {
            replaceUrl = payCallBackFail;
        }
        final String message = event.getMessage();
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("message", message);
        replaceUrl = "javascript:HybridFunc." + replaceUrl + "(" + jsonObject.toJSONString() + ");void(0);";
        LogUtil.e("h5支付结束后 replaceUrl" + replaceUrl);
        if (mWebView != null) {
            mWebView.loadUrl(replaceUrl);

        }
    }

    /**
     * Uploads the file to the activity_flow image folder under its own name. On success, it builds
     * the CDN URL from the same name, deletes the local file and passes {"url": ...} to the
     * callback stored by getPhoto. The script runs through runOnUiThread because the WebView must
     * be used on the main thread. Failure shows a toast and also deletes the file.
     */
    private void updatCustomIcon(Uri resultUri) {
        final File file = new File(resultUri.getPath());
        AliOssUploadHelper aliOssUploadHelper = new AliOssUploadHelper(KaishuApplication.getContext());
        aliOssUploadHelper.upload(file.getPath(), "kstory/activity_flow/image/" + file.getName(), new OSSCompletedCallback() {
            @Override
            public void onSuccess(OSSRequest request, OSSResult result) {
                String url = "https://cdn.storybox.example/kstory/activity_flow/image/" + file.getName();
                if (file != null && file.exists()) {
                    file.delete();
                }

                if (!TextUtils.isEmpty(url)) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("url", url);

                        // Without a callback name from getPhoto the upload still succeeds, but the
                        // page is never told the URL.
                        if (!TextUtils.isEmpty(mgetPhotoCallBackName)) {
                            String replaceUrl = "javascript:HybridFunc." + mgetPhotoCallBackName + "(" + (!(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString(jsonObject)) + ");void(0);";
                            LogUtil.e("js:" + replaceUrl);
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mWebView != null) {
                                        mWebView.loadUrl(replaceUrl);
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(OSSRequest oSSRequest, ClientException clientException, ServiceException serviceException) {
                ToastUtil.showMessage("上传失败");
                if (file != null && file.exists()) {
                    file.delete();
                }
            }
        });
    }

    @Override
    protected void updataIconSuccess(Uri uri) {

    }

    @Override
    protected void updataIconFail() {

    }

    /**
     * Not an override of onActivityResult; the host activity calls it and it forwards to super
     * first. On API 21+ REQUEST_SELECT_FILE resolves the multi-file callback through parseResult.
     * Below 21 FILECHOOSER_RESULTCODE returns the picked Uri. Other codes go to the share SDK so
     * its share flows can complete.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == REQUEST_SELECT_FILE) {
                if (uploadMessage == null)
                    return;
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                uploadMessage = null;
            } else {
                UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
            }
        } else {
            if (requestCode == FILECHOOSER_RESULTCODE) {
                if (null == mUploadMessage)
                    return;
                // A cancelled pick or missing data still calls onReceiveValue(null), which
                // releases the page's file input.
                result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            } else {
                UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
            }
        }

        // 101 is the request code openAppScanCode passes to the scanner. result_type 1 carries
        // decoded text, and 2 means decoding failed.
        if (requestCode == 101) {
            if (data == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                //通过bundle拿到值
                if (bundle.getInt("result_type") == 1) {
                    //得到传回的二维码内容
                    String result_string = bundle.getString("result_string");
                    if (!StringUtils.isEmpty(result_string)) {
                        // 扫码内容作为JSON字符串转义后再拼进脚本
                        final String replaceUrl = "HybridFunc." + callbackScanMethodName + "({\"url\":" + JSONObject.quote(result_string) + "});void(0);";
                        // The callback name is the one openAppScanCode stored; the quoted scan
                        // text is the only argument.
                        runJs(replaceUrl);
                    } else {
                        ToastUtil.showMessage("这个二维码小屋找不到~");
                    }
                } else if (bundle.getInt("result_type") == 2) {
                    //解析二维码失败
                    ToastUtil.showMessage("这个二维码小屋找不到~");
                }
            }
        }
    }

    /**
     * The host activity forwards key events here. A back key with history steps back and consumes
     * the event. Otherwise 1100 pages record a back event, and 1101 or 1102 pages open the native
     * course detail and finish. The method returns false so the activity still handles the key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.e("mWebView.canGoBack()=" + mWebView.canGoBack());
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        if (mPageFrom == 1100) {
            AnalysisBehaviorPointRecoder.my_class_detail_back();
        } else if (mPageFrom == 1101) {
            jumpTrainingCampCourse();
            finishActivity();
        } else if (mPageFrom == 1102) {
            jumpTrainingCampSystemCourse();
            finishActivity();
        }
        return false;
    }


    /**
     * API 21+ uses finishAfterTransition so an exit transition can play; older devices finish
     * directly. A null context does nothing.
     */
    private void finishActivity() {
        if (context != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                context.finishAfterTransition();
            } else {
                context.finish();
            }
        }
    }

    /**
     * Stores the navigation position that the caller passes in.
     */
    public void setGroupId(int groupId) {
        this.mLayoutGroupId = groupId;
    }

    /**
     * Reselecting the tab lets the page refresh itself through onRefreshEvent. The call is skipped
     * once the activity is finishing or the WebView is gone.
     */
    @Override
    public void refresh() {
        //刷新
        if (context != null && !context.isFinishing()) {
            if (mWebView != null) {
                mWebView.loadUrl("javascript:HybridFunc.onRefreshEvent();void(0);");
            }
        }
    }

    /**
     * Same guard as refresh; scrolling is left to the page's onBackToTopEvent handler.
     */
    @Override
    public void scrollToTop() {
        if (context != null && !context.isFinishing()) {
            if (mWebView != null) {
                mWebView.loadUrl("javascript:HybridFunc.onBackToTopEvent();void(0);");
            }
        }
    }

    @Override
    public void loadUFO() {
        loadUFOAdver();
    }

    /**
     * The banner reads back the AdBanner that loadUFOAdver stored as its tag; before a successful
     * load the tag is null and a click does nothing. Retry reloads the entry URL, and the config
     * button opens a bundled asset page in a new web activity.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ufo_iv) {
            AdBanner adBanner = (AdBanner) v.getTag();
            if (adBanner != null) {
                AnalysisBehaviorPointRecoder.dynamic_page_ufo_click(adBanner.adid, mUFOGroupId != -1 ? "home" : "vip-center", mUFOGroupId);
                KaishuJumpUtils.commonNormalSkip(getContext(), adBanner, mUFOGroupId == -1 ? "memberCenter" : "home");
            }
        } else if (v.getId() == R.id.tv_net_retry) {
            mWebView.loadUrl(mUrl);
        } else if (v.getId() == R.id.tv_net_config) {
            CommonWebviewActivity.startActivity(getActivity(),"解决方案","file:///android_asset/withoutInternet.html");
        }
    }


    /**
     * Returns -1 for empty or non-numeric input: "42" gives 42, while "4a" or "" gives -1. Callers
     * such as play() then test for a positive id.
     */
    private Integer parseStringToInt(String storyids) {
        int storyid = -1;
        if (!TextUtils.isEmpty(storyids)) {
            try {
                storyid = Integer.parseInt(storyids);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return storyid;
    }


    /**
     * Bridge object that page scripts call as jscontrol. Its methods mostly parse a JSON string
     * argument and forward it to HybridInteractionDelegateHelper or KsRouterHelper. Several store
     * callback names or flags in fragment fields, which later native events read to answer the
     * page.
     */
    class JsInteration {

        /**
         * 把用户信息回传给H5指定的方法
         *
         * @param hyMethodName
         */
        @JavascriptInterface
        public void getAppInfos(String hyMethodName) {
            // Also remembers the name in newGiveUserMethod, so onResume re-sends app info to it
            // after a login or purchase flow. The loadUrl is posted through mHandle because
            // WebView methods must be called on the main thread.
            LogUtil.e("getAppInfo:" + "....hyMethodName=" + hyMethodName);
            if (TextUtils.isEmpty(hyMethodName))
                return;

            newGiveUserMethod = hyMethodName;
            mHandle.post(() -> {
                LogUtil.e("hhh=" + hyMethodName);
                String appInfo = "javascript:HybridFunc." + hyMethodName + "(" + getJsonAppInfo() + ");void(0);";
                if (context != null && !context.isFinishing()) {
                    if (mWebView != null) {
                        mWebView.loadUrl(appInfo);
                    }
                }
            });

        }

        /**
         * 打开我的相册H5
         */
        @JavascriptInterface
        public void linkToMyAlbum() {
            HybridInteractionDelegateHelper.getInstance().linkToMyAlbum();
        }

        @JavascriptInterface
        public void linkToMyWorks() {
            HybridInteractionDelegateHelper.getInstance().linkToMyWorks();
        }

        //跳晨间彩蛋页面
        @JavascriptInterface
        public void linkToMorningGift() {
            HybridInteractionDelegateHelper.getInstance().linkToMorningGift();
        }

        //跳首页的APP消息界面
        @JavascriptInterface
        public void linkToMessage() {
            HybridInteractionDelegateHelper.getInstance().linkToMessage();
        }


        /**
         * Only logged-in users are routed. isTestOk makes the next onResume re-send app info and
         * reload, so a membership change shows on return.
         */
        @JavascriptInterface
        public void linkToVipCenter() {
            LogUtil.e("linkToVipCenter:" + "result....");
            if (LoginController.isLogined()) {
                HybridInteractionDelegateHelper.getInstance().linkToVipCenter();
                isTestOk = true;
            }
        }

        /**
         * Reads suitId with fastjson; a missing key passes a null Long on. isTestOk is set after
         * the attempt, so returning from order confirmation reloads the page.
         */
        @JavascriptInterface
        public void linkToOrderConfirm(String params) {
            LogUtil.e("linkToOrderConfirm:" + "result...." + params);
            if (!TextUtils.isEmpty(params)) {
                try {
                    Long suitId = JSON.parseObject(params).getLong("suitId");
                    HybridInteractionDelegateHelper.getInstance().linkToOrderConfirm(suitId);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                isTestOk = true;
            }
        }

        @JavascriptInterface
        public void refreshVipStatus() {
            LogUtil.e("refreshVipStatus:" + "result....");
            HybridInteractionDelegateHelper.getInstance().refreshVipStatus();
        }

        /**
         * Guests are sent to phone login, and isTestOk reloads the page with the new session on
         * return. Users who are already logged in get no action.
         */
        @JavascriptInterface
        public void appToLogin() {
            LogUtil.e("appToLogin:" + "result....");
            if (!LoginController.isLogined()) {
                KsRouterHelper.loginByPhone(0);
                isTestOk = true;
            }
        }

        @JavascriptInterface
        public void deleteUserInfo() {
            // Logout is delegated with the host activity; the page is not reloaded here.
            HybridInteractionDelegateHelper.getInstance().logout(context);
        }

        /**
         * H5购买商品
         *
         * @param params 商品信息
         */
        @JavascriptInterface
        public void linkToPay(String params) {
            // Guests are routed to login instead of paying, and isTestOk reloads on return. For
            // logged-in users, a non-empty payload goes to handleLinkToPay, which stores the
            // callback and product id that onEventPayOk matches.
            LogUtil.e("linkToPay:" + "result...." + params);
            if (!LoginController.isLogined()) {
                KsRouterHelper.loginByPhone(0);
                isTestOk = true;
            } else {
                if (!TextUtils.isEmpty(params)) {
                    com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(params);
                    handleLinkToPay(jsonObject);
                }
            }
        }

        @JavascriptInterface
        public void addOrderParams(String params) {
            // Overrides mAPageCode only when orderChannel is present. It then becomes the source
            // code for later purchases and tracking events.
            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(params);
            if (jsonObject.containsKey("orderChannel")) {
                mAPageCode = jsonObject.getString("orderChannel");
            }
        }

        /**
         * H5打开微信/支付宝支付
         *
         * @param payInfo 支付信息
         */
        @JavascriptInterface
        public void callPaySDK(String payInfo) {
            // Uses the same login gate as linkToPay. The raw payload goes to handleH5Pay, which
            // saves the success and failure callback names that onH5PayFinish uses.
            LogUtil.e("callPaySDK:" + "result...." + payInfo);

            if (!LoginController.isLogined()) {
                KsRouterHelper.loginByPhone(0);
                isTestOk = true;
            } else {
                if (!TextUtils.isEmpty(payInfo)) {
                    handleH5Pay(payInfo);
                }
            }
        }

        /**
         * H5打开newwebview
         *
         * @param json
         */
        @JavascriptInterface
        public void linkToWebView(String json) {
            // The url key is forwarded as is; a missing key passes null on.
            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(json);
            String url = jsonObject.getString("url");
            HybridInteractionDelegateHelper.getInstance().linkToWebView(url);
        }

        /**
         * 告诉app需要刷新原生活动首页
         */
        @JavascriptInterface
        public void refreshHomePage() {
            LogUtil.e("refreshHomePage:" + "refresh....");
            HybridInteractionDelegateHelper.getInstance().refreshHomePage();
        }

        @JavascriptInterface
        public void updateAppVersion() {
            LogUtil.e("updateAppVersion:" + "result....");
            HybridInteractionDelegateHelper.getInstance().updateAppVersion();
        }

        /**
         * optString and optInt default missing keys to "" and 0, so an empty object is still
         * forwarded with productId 0.
         */
        @JavascriptInterface
        public void linkToCoupon(String paramData) {
            LogUtil.e("linkToCoupon:" + "result=" + paramData);
            JSONObject linkjson = null;
            try {
                linkjson = NBSJSONObjectInstrumentation.init(paramData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (linkjson == null) {
                return;
            }
            String openType = linkjson.optString("opentype");
            int productId = linkjson.optInt("productid");
            int productType = linkjson.optInt("producttype");
            String productName = linkjson.optString("productname");
            HybridInteractionDelegateHelper.getInstance().linkToCoupon(mContext, openType, productId, productType, productName);


        }

        /**
         * Unlike linkToCoupon, forwards only when productid is positive, and it passes mAPageCode
         * as the source.
         */
        @JavascriptInterface
        public void linkToProduct(String paramData) {
            LogUtil.e("linkToProduct:" + "result=" + paramData);
            JSONObject linkjson = null;
            try {
                linkjson = NBSJSONObjectInstrumentation.init(paramData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (linkjson == null) {
                return;
            }
            int productId = linkjson.optInt("productid");
            int productType = linkjson.optInt("producttype");
            String productName = linkjson.optString("productname");
            if (productId > 0) {
                HybridInteractionDelegateHelper.getInstance().linkToProduct(mContext, productId, productType, productName, mAPageCode);
            }
        }

        /**
         * H5拉起原生分享弹窗
         *
         * @param paramData 分享参数
         */
        @JavascriptInterface
        public void openAppShareDialog(String paramData) {
            // Clears isRightTopShare so the dialog and result callbacks use the inner share
            // fields. parseOpenShareData may share at once or show the dialog.
            LogUtil.e("openAppShareDialog:" + "result....." + "data=" + paramData);
            isRightTopShare = false;
            try {
                AnalysisBehaviorPointRecoder.activity_share_trigger(mAPageCode, mAid);
                parseOpenShareData(paramData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Records the invite event, then shows the dialog with whatever share mode and parameters
         * were set last; the dialog is posted to the main thread.
         */
        @JavascriptInterface
        public void readPartnerInvite() {
            LogUtil.e("readPartnerInvite:" + "result.....");
            AnalysisBehaviorPointRecoder.shenglvqimeng_invitation_friend(getAnalyJsonText("", false));

            mHandle.post(() -> popShareDialog());
        }

        @JavascriptInterface
        public void updateGiftInfo() {
            HybridInteractionDelegateHelper.getInstance().updateGiftInfo();
        }

        /**
         * A missing banduid defaults to 0. The id is recorded under "bandu-id" through
         * getAnalyJsonText(..., true) before routing.
         */
        @JavascriptInterface
        public void readPartnerAttend(String paramData) {
            LogUtil.e("readPartnerAttend:" + "result....." + "=" + paramData);
            JSONObject bjson = null;
            try {
                bjson = NBSJSONObjectInstrumentation.init(paramData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (bjson == null) {
                return;
            }
            int banduid = bjson.optInt("banduid");
            AnalysisBehaviorPointRecoder.shenglvqimeng_join_right_now(getAnalyJsonText(banduid + "", true));
            HybridInteractionDelegateHelper.getInstance().readPartnerAttend(banduid);
        }

        /**
         * 关注主播>相关课程更多
         *
         * @param paramData
         */
        @JavascriptInterface
        public void readPartnerMore(String paramData) {
            // Same parsing and defaults as readPartnerAttend, but it records the show-more event
            // and routes to the list.
            LogUtil.e("readPartnerMore:" + "result....." + "=" + paramData);
            JSONObject bjson = null;
            try {
                bjson = NBSJSONObjectInstrumentation.init(paramData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (bjson == null) {
                return;
            }
            int bandudi = bjson.optInt("banduid");
            LogUtil.e("gegnduo.._bandudi=" + bandudi);
            AnalysisBehaviorPointRecoder.shenglvqimeng_show_more(getAnalyJsonText(bandudi + "", true));
            HybridInteractionDelegateHelper.getInstance().readPartnerMore(bandudi);
        }

        /**
         * recordid is recorded under "record-id" because isrecord is false; a missing key sends 0.
         */
        @JavascriptInterface
        public void readPartnerDetail(String paramData) {
            LogUtil.e("readPartnerDetail:" + "result....." + "=" + paramData);
            JSONObject rjson = null;
            try {
                rjson = NBSJSONObjectInstrumentation.init(paramData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (rjson == null) {
                return;
            }
            int recordid = rjson.optInt("recordid");
            LogUtil.e("more..recordid=" + recordid);
            AnalysisBehaviorPointRecoder.shenglvqimeng_nickname_click(getAnalyJsonText(recordid + "", false));
            HybridInteractionDelegateHelper.getInstance().readPartnerDetail(recordid);
        }

        /**
         * 在H5拉起客户端分享动作之前，刷新分享参数。
         * 使得调用openAppShareDialog后，客户端原生分享弹窗的分享信息是最新的。
         *
         * @param paramData 分享参数
         */
        @JavascriptInterface
        public void giveAppShareParam(String paramData) {
            // operateShare catches its own parse errors; this catch covers a channel element that
            // cannot be read.
            LogUtil.e("giveAppShareParam:" + "result=" + paramData);
            try {
                operateShare(paramData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * 保存图片到相册
         */
        @JavascriptInterface
        public void saveImage(String onShowStateCallback) {
            // Type "1" downloads the image URL through the image pipeline and saves it when the
            // fetch completes. Type "2" decodes base64 and saves at once; a decode failure is
            // logged and bitmap stays null. Other types save nothing. On 1100 pages a save event
            // with stageId is recorded whatever the type.
            try {
                JSONObject json = NBSJSONObjectInstrumentation.init(onShowStateCallback);
                String type = json.optString("type");
                String image = json.optString("image");

                if ("1".equals(type)) {
                    //type：1 为图片链接的地址，需要自行下载后保存在本地；
                    downLoadImg(Uri.parse(image));

                } else if ("2".equals(type)) {
                    //type：2 为base64编码的图片数据，需要自行解码后保存在本地；
                    Bitmap bitmap = null;
                    try {
                        byte[] decode = Base64.decode(image, Base64.DEFAULT);
                        bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(decode, 0, decode.length);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    BitmapUtil.saveImageToGallery(context, bitmap);
                }
                if (mPageFrom == 1100) {
                    AnalysisBehaviorPointRecoder.my_class_save_qr_code(json.optString("stageId"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * 跳转已购页
         */
        @JavascriptInterface
        public void linkToBought() {
            LogUtil.e("linkToBought:" + "result....");
            // An empty open type selects the default tab, the same as the unmatched case in
            // linkToBoughtTab.
            HybridInteractionDelegateHelper.getInstance().linkToBoughtTab("");
        }

        @JavascriptInterface
        public void linkToBoughtTab(String params) {
            // Guests are sent to login and nothing else happens; the tab is not opened after
            // login.
            if (!LoginController.isLogined()){
                KsRouterHelper.loginByPhone(0);
                return;
            }

            try {
                JSONObject rjson = NBSJSONObjectInstrumentation.init(params);
                String openStr = rjson.optString("tab");
                String openType = "";
                // Tab "1" and "2" map to two known open types; any other value, including a
                // missing key, passes an empty type.
                switch (openStr) {
                    case "1":
                        openType = "open_type_weike";
                        break;
                    case "2":
                        openType = "gift_pack";
                        break;
                    default:
                        break;
                }
                HybridInteractionDelegateHelper.getInstance().linkToBoughtTab(openType);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        /**
         * 跳转卡券
         */
        @JavascriptInterface
        public void linkToGiftCard() {
            // Forwards without arguments.
            LogUtil.e("linkToGiftCard:" + "result....");
            HybridInteractionDelegateHelper.getInstance().linkToGiftCard();
        }

        /**
         * 卡包
         */
        @JavascriptInterface
        public void linkToCard() {
            LogUtil.e("linkToGiftCard:" + "result....");
            HybridInteractionDelegateHelper.getInstance().linkToCard();
        }

        /**
         * 跳转优惠券
         */
        @JavascriptInterface
        public void linkToMyCoupon() {
            LogUtil.e("linkToMyCoupon:" + "result....");
            HybridInteractionDelegateHelper.getInstance().linkToMyCoupon();
        }

        /**
         * 跳转订单
         */
        @JavascriptInterface
        public void linkToOrder() {
            LogUtil.e("linkToBought:" + "result....");
            HybridInteractionDelegateHelper.getInstance().linkToOrder();
        }

        /**
         * 跳转首页
         */
        @JavascriptInterface
        public void linkToHome() {
            // Tab index 0; like the next two methods, it finishes the hosting activity afterwards
            // so the selected home tab becomes visible.
            LogUtil.e("linkToBought:" + "result....");
            HybridInteractionDelegateHelper.getInstance().linkToHomeByIndex(0);
            finishActivity();
        }


        /**
         * Selects home tab index 1, then finishes the activity.
         */
        @JavascriptInterface
        public void linkToParenting() {
            LogUtil.e("linkToBought:" + "result....");
            HybridInteractionDelegateHelper.getInstance().linkToHomeByIndex(1);
            finishActivity();
        }

        /**
         * Selects home tab index 4, then finishes the activity.
         */
        @JavascriptInterface
        public void linkToMyPage() {
            LogUtil.e("linkToBought:" + "result....");
            HybridInteractionDelegateHelper.getInstance().linkToHomeByIndex(4);
            finishActivity();
        }

        /**
         * Accepts either the productId or the productid spelling, with the first winning. An unset
         * mAPageCode passes an empty location, unlike the "webactivity" default in the
         * back-navigation helpers.
         */
        @JavascriptInterface
        public void linkToCampDetail(String paramData) {
            String productId = "";
            LogUtil.e("linkToCampDetail:" + "result...." + "paramData=" + paramData);
            JSONObject pJson = null;
            try {
                pJson = NBSJSONObjectInstrumentation.init(paramData);
                productId = pJson.optString("productId");
                if (TextUtils.isEmpty(productId)) {
                    productId = pJson.optString("productid");
                }
                if (!TextUtils.isEmpty(productId)) {
                    String location = TextUtils.isEmpty(mAPageCode) ? "" : mAPageCode;
                    HybridInteractionDelegateHelper.getInstance().trainingCampDetail(productId, location);
                }
            } catch (JSONException e) {
                LogUtil.e(e.getMessage());
                e.printStackTrace();
            }
        }


        /**
         * 打开播放器
         */
        @JavascriptInterface
        public void linkToPlayer(String paramData) {
            // contentType decides which id is filled: story fills storyId, album fills albumId,
            // product fills sourceId, and custom fills an explicit StoryBean list parsed from
            // playList. An empty or missing list aborts. Ids that are not used keep 0, "", -1 and
            // null, and a missing currentPlayId becomes -1.
            LogUtil.e("linkToPlayer:" + "result=" + paramData);
            com.alibaba.fastjson.JSONObject json = JSON.parseObject(paramData);
            if (json == null) {
                return;
            }
            int playStoryId = parseStringToInt(json.getString("currentPlayId"));
            String opentype = json.getString("contentType");
            List<StoryBean> playList = null;
            int sourceId = -1;
            int storyId = 0;
            String albumId = "";
            if ("story".equals(opentype)) {
                storyId = parseStringToInt(json.getString("contentId"));
            } else if ("album".equals(opentype)) {
                albumId = json.getString("contentId");
            } else if ("product".equals(opentype)) {
                sourceId = parseStringToInt(json.getString("contentId"));
            } else if ("custom".equals(opentype)) {
                com.alibaba.fastjson.JSONArray playListArr = json.getJSONArray("playList");
                if (playListArr == null || playListArr.size() == 0) {
                    return;
                }
                playList = JSON.parseObject(playListArr.toString(), new TypeReference<List<StoryBean>>() {
                });
            }

            HybridInteractionDelegateHelper.getInstance().linkToPlayer(mContext,  playStoryId,opentype,storyId,albumId,sourceId,playList);
        }

        /**
         * 充值听币
         */
        @JavascriptInterface
        public void linkToRecharge() {
            LogUtil.e("linkToRecharge:" + "result....");
            HybridInteractionDelegateHelper.getInstance().linkToRecharge();

        }

        /**
         * 跳转原生专题
         *
         * @param paramData { "featureid":"xxx"}
         */
        @JavascriptInterface
        public void linkToFeature(String paramData) {
            // Forwards only positive featureid values; a missing key or invalid JSON does nothing.
            LogUtil.e("linkToFeature:" + "result=" + paramData);
            JSONObject json = null;
            try {
                json = NBSJSONObjectInstrumentation.init(paramData);
            } catch (JSONException e) {
                LogUtil.e(e.getMessage());
                e.printStackTrace();
            }
            if (json == null) {
                return;
            }
            int featureId = json.optInt("featureid");
            if (featureId > 0) {
                HybridInteractionDelegateHelper.getInstance().linkToFeature(featureId);
            }
        }

        /**
         * Builds a minimal album bean from contentid and title; an id of 0 or less, including a
         * missing contentid, is ignored.
         */
        @JavascriptInterface
        public void linkToFreeAlbum(String paramData) {
            LogUtil.e("linkToFreeAlbum:" + "result=" + paramData);
            JSONObject json = null;
            try {
                json = NBSJSONObjectInstrumentation.init(paramData);
            } catch (JSONException e) {
                LogUtil.e(e.getMessage());
                e.printStackTrace();
            }
            if (json == null) {
                return;
            }
            int ablumId = json.optInt("contentid");
            String ablumName = json.optString("title");
            if (ablumId > 0) {
                AblumBean ablumBean = new AblumBean();
                ablumBean.setAblumname(ablumName);
                ablumBean.setAblumid(ablumId);
                HybridInteractionDelegateHelper.getInstance().linkToFreeAlbum(ablumBean);
            }
        }

        //专属课程页面
        @JavascriptInterface
        public void linkToVipList() {
            LogUtil.e("linkToVipList:" + "result....");
            HybridInteractionDelegateHelper.getInstance().linkToVipList();
        }

        //跳原生-兑换码
        @JavascriptInterface
        public void linkToExchangeCode() {
            LogUtil.e("linkToExchangeCode:" + "result....");
            HybridInteractionDelegateHelper.getInstance().linkToExchangeCode();
        }

        /**
         * Stores the callback name that updatCustomIcon later calls with the uploaded URL. The
         * picker sheet opens only when the host is CommonWebviewActivity; any other host gets no
         * picker.
         */
        @JavascriptInterface
        public void getPhoto(String mgetPhotoCallBackName) {
            LogUtil.e("getPhoto:" + "result...." + mgetPhotoCallBackName);
            // Qualified with the outer instance because the parameter has the same name as the
            // field.
            CommonWebViewFragment.this.mgetPhotoCallBackName = mgetPhotoCallBackName;
            if (context != null && context instanceof CommonWebviewActivity) {
                ((CommonWebviewActivity) context).toSelectPicSheet();
            }
        }

        /**
         * Only sets isTestOk; the reload happens at the next onResume, not now.
         */
        @JavascriptInterface
        public void refreshPage() {
            LogUtil.e("refreshPage....");
            isTestOk = true;
        }


        @JavascriptInterface
        public void linkToOnlineService() {
            // Opens the customer-service chat with the fragment's context.
            SobotChatManager.get().startSobotChat(getContext());
        }

        /**
         * buyVip and linkToBuyVip do the same thing, passing mAPageCode as the source.
         */
        @JavascriptInterface
        public void buyVip() {
            HybridInteractionDelegateHelper.getInstance().linkToBuyVip(mAPageCode);
        }

        @JavascriptInterface
        public void linkToBuyVip() {
            HybridInteractionDelegateHelper.getInstance().linkToBuyVip(mAPageCode);
        }

        /**
         * Prefixes tel: to the number and dials only from the permission callback, that is, after
         * CALL_PHONE is granted.
         */
        @SuppressLint("MissingPermission")
        @JavascriptInterface
        public void makePhone(String servicePhone) {
            if(TextUtils.isEmpty(servicePhone)){
                return;
            }
            String phone="tel:" + servicePhone;
            requestPermission(list -> HybridInteractionDelegateHelper.getInstance().makePhone(getActivity(),phone),
                    null,null,new String[]{"android.permission.CALL_PHONE"});
        }

        //礼品卡-我购买的H5页表
        @JavascriptInterface
        public void linkToVipGiftRecord() {
            LogUtil.e("linkToVipGiftRecord:" + "result....");
            HybridInteractionDelegateHelper.getInstance().linkToVipGiftRecord();
        }

        /**
         * Delegates with the host activity; no result is sent back to the page.
         */
        @JavascriptInterface
        public void openWechat() {
            HybridInteractionDelegateHelper.getInstance().openWechat(getActivity());
        }

        /**
         * 跳课程中心所有课列表页
         * { "id":"4001"}
         */
        @JavascriptInterface
        public void linkToAllCourses(String paramData) {
            // The id is forwarded as a string; a missing key sends "".
            LogUtil.e("linkToAllCourses:" + "result=" + paramData);
            JSONObject json = null;
            try {
                json = NBSJSONObjectInstrumentation.init(paramData);
            } catch (JSONException e) {
                LogUtil.e(e.getMessage());
                e.printStackTrace();
            }
            if (json == null) {
                return;
            }
            String id = json.optString("id");
            HybridInteractionDelegateHelper.getInstance().linkToAllCourses(id);
        }

        /**
         * 更新tab数据
         */
        @JavascriptInterface
        public void linkToTab(String paramData) {
            // The name is forwarded as is; a missing key sends "".
            JSONObject json = null;
            try {
                json = NBSJSONObjectInstrumentation.init(paramData);
            } catch (JSONException e) {
                LogUtil.e(e.getMessage());
                e.printStackTrace();
            }
            if (json == null) {
                return;
            }
            String name = json.optString("name");
            HybridInteractionDelegateHelper.getInstance().linkToTab(name);
        }

        /**
         * 告诉app需要刷新我的页
         */
        @JavascriptInterface
        public void refreshPackagePage() {
            HybridInteractionDelegateHelper.getInstance().refreshPackagePage();
        }

        /**
         * 跳转商品详情页
         */
        @JavascriptInterface
        public void linkToMallProductDetail(String paramData) {
            // Acts only when the key exists. optInt turns a non-numeric value into 0 before it is
            // widened to long, and any exception is logged and ignored.
            if (paramData != null) {
                try {
                    JSONObject json = NBSJSONObjectInstrumentation.init(paramData);
                    if (json.has("productId")) {
                        long productId = json.optInt("productId");
                        HybridInteractionDelegateHelper.getInstance().shoppingProductDetail(productId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        /**
         * 跳小知识详情
         *
         * @param paramData
         */
        @JavascriptInterface
        public void linkToLittleKnowledge(String paramData) {
            // The title passed on is a fixed label; columnId is null when the key is missing.
            LogUtil.d(TAG, "linkToLittleKnowledge: " + paramData);
            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(paramData);
            if (jsonObject != null) {
                String columnid = jsonObject.getString("columnId");
                String title = "小屋小知识";
                HybridInteractionDelegateHelper.getInstance().linkToLittleKnowledge(columnid, title, true);
            }
        }

        /**
         * 跳答题
         *
         * @param paramData
         */
        @JavascriptInterface
        public void linkToAnswer(String paramData) {
            // entryPoint and gameType are forwarded with the host activity; missing keys become
            // null.
            LogUtil.d(TAG, "linkToAnswer: " + paramData);
            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(paramData);
            if (jsonObject != null) {
                String entryPoint = jsonObject.getString("entryPoint");
                String gameType = jsonObject.getString("gameType");
                HybridInteractionDelegateHelper.getInstance().linkToAnswer(entryPoint, gameType, context);
            }
        }

        /**
         * @param paramData H5和NATIVE页面间参数传递
         *                  <p>
         *                  path   跳转小程序地址及携带参数
         *                  programId  小程序原始id
         */
        @JavascriptInterface
        public void linkToWxapp(String paramData) {
            // Aborts with a log when programId is empty. Otherwise it packs path and programId
            // into a JSON map and routes through an H5 URI of type "wxapp".
            LogUtil.d(TAG, "linkToWxapp: " + paramData);
            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(paramData);
            if (jsonObject != null) {
                String path = jsonObject.getString("path");
                String programId = jsonObject.getString("programId");

                if (TextUtils.isEmpty(programId)) {
                    Log.e("storyapp", "programId 小程序id为空");
                    return;
                }

                if (context != null) {
                    Map<String, String> map = new HashMap<>();
                    map.put("path", path);
                    map.put("programId", programId);
                    KsUriRouter.startUri(context, KsUriConstants.getH5Uri("wxapp", JSON.toJSONString(map)));
                }
            }
        }

        /**
         * 跳分类页
         */
        @JavascriptInterface
        public void linkToAllSort() {
            LogUtil.d(TAG, "linkToAllSort: ");
            HybridInteractionDelegateHelper.getInstance().linkToAllSort(-1);
        }

        /**
         * 跳频道
         *
         * @param paramData {"channelId": "5"}
         */
        @JavascriptInterface
        public void linkToChannel(String paramData) {
            // Acts only when the host activity's simple class name is MainTabActivity; on any
            // other host the call is ignored. A non-numeric channelId becomes -1.
            LogUtil.d(TAG, "linkToChannel: " + paramData);
            if (context != null && "MainTabActivity".equals(context.getClass().getSimpleName())) {

                com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(paramData);

                Integer channelId = parseStringToInt(jsonObject.getString("channelId"));

                HybridInteractionDelegateHelper.getInstance().linkToChannel(channelId, -1);
            }
        }

        /**
         * 跳最新故事列表
         */
        @JavascriptInterface
        public void linkToNewestStoryList() {
            // Builds a nav item with a fixed name and id for the newest-stories list rather than
            // reading them from the page.
            LogUtil.d(TAG, "linkToNewestStoryList: ");
            HomeNavItem navItem = new HomeNavItem();
            navItem.name = "最新故事";
            navItem.navid = "100002";
            HybridInteractionDelegateHelper.getInstance().linkToNewestStoryList(navItem);
        }

        /**
         * 跳精选页
         */
        @JavascriptInterface
        public void linkToFeatureList() {
            LogUtil.d(TAG, "linkToFeatureList: ");
            HybridInteractionDelegateHelper.getInstance().linkToFeatureList();
        }

        /**
         * 跳荣耀榜
         */
        @JavascriptInterface
        public void linkToLeaderBoard() {
            LogUtil.d(TAG, "linkToLeaderBoard: ");
            HybridInteractionDelegateHelper.getInstance().linkToLeaderBoard();
        }

        /**
         * 跳有赞商店
         *
         * @param paramData
         */
        @JavascriptInterface
        public void linkToYouzan(String paramData) {
            LogUtil.d(TAG, "linkToYouzan: " + paramData);
            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(paramData);
            if (jsonObject != null) {
                String url = jsonObject.getString("url");
                HybridInteractionDelegateHelper.getInstance().youzan(url);
            }
        }

        /**
         * 跳商城 H5/原生商品
         *
         * @param paramData
         */
        @JavascriptInterface
        public void linkToMallProduct(String paramData) {
            LogUtil.d(TAG, "linkToMallProduct: " + paramData);
            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(paramData);
            if (jsonObject != null) {
                String type = jsonObject.getString("type");
                String brokerUrl = jsonObject.getString("youzanUrl");
                String productId = jsonObject.getString("productId");

                HybridInteractionDelegateHelper.getInstance().linkToMallProduct(type, brokerUrl, productId);
            }
        }

        /**
         * 播放故事
         *
         * @param paramData
         */
        @JavascriptInterface
        public void play(String paramData) {
            // Remembers the requested id in mH5PlayId, so onCallH5Event skips the story-change
            // echo for the story the page started. Only positive ids start playback.
            LogUtil.d(TAG, "play=" + paramData);
            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(paramData);
            if (jsonObject != null) {
                mH5PlayId = parseStringToInt(jsonObject.getString("storyId"));
                if (mH5PlayId > 0) {
                    HybridInteractionDelegateHelper.getInstance().playStory(getActivity(), mH5PlayId, false);
                }
            }
        }

        /**
         * 暂停故事
         */
        @JavascriptInterface
        public void pause() {
            // View.post moves the pause from the bridge thread to the main thread; the context
            // check skips it once the fragment has no activity.
            LogUtil.d(TAG, "pause: ");
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    if (context != null) {
                        HybridInteractionDelegateHelper.getInstance().pausePlay();
                    }
                }
            });
        }

        /**
         * 获取当前播放器状态
         */
        @JavascriptInterface
        public void getPlayerStatus() {
            // Answers asynchronously through sendH5Event: isPlaying is "1" or "0", and storyId is
            // added only when a story is current. The page's HybridFunc.getPlayerStatus receives
            // the object.
            LogUtil.d(TAG, "getPlayerStatus: ");
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("isPlaying", MusicServiceUtil.isPlaying() ? "1" : "0");
            StoryBean storyBean = PlayingControlHelper.getPlayingStory();
            if (storyBean != null) {
                jsonObject.put("storyId", storyBean.getStoryid());
            }
            sendH5Event("getPlayerStatus", jsonObject.toJSONString());
        }

        /**
         * 跳绑定手机号
         */
        @JavascriptInterface
        public void linkToBindPhone() {
            HybridInteractionDelegateHelper.getInstance().forceBindMobile();
        }

        /**
         * 显示Toast
         */
        @JavascriptInterface
        public void showToast(String paramData) {
            // A missing message key passes null to the toast helper.
            LogUtil.d(TAG, "showToast: ");
            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(paramData);
            if (jsonObject != null) {
                String message = jsonObject.getString("message");
                HybridInteractionDelegateHelper.getInstance().showMessage(message);
            }
        }

        /**
         * h5列表跳普通列表
         */
        @JavascriptInterface
        public void linkToLayoutMore(String paramData) {
            // contentId goes through parseStringToInt, so a missing or non-numeric value becomes
            // -1.
            LogUtil.d(TAG, "linkToLayoutMore: " + paramData);
            com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(paramData);

            Integer contentId = parseStringToInt(json.getString("contentId"));
            String title = json.getString("title");
            HybridInteractionDelegateHelper.getInstance().linkToLayoutMore(contentId, title);
        }

        /**
         * h5列表跳VIP列表
         */
        @JavascriptInterface
        public void linkToVipLayoutMore(String paramData) {
            // getInteger returns null for a missing layout or layoutid, and unboxing that into int
            // throws. The catch turns this, like any parse error, into a logged no-op.
            LogUtil.d(TAG, "linkToVipLayoutMore: " + paramData);
            try {
                com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(paramData);
                Integer contentId = parseStringToInt(json.getString("nextpoint"));
                int openType = json.getInteger("layout");
                int layoutId = json.getInteger("layoutid");
                String linkTitle = json.getString("title");
                String nextPointEcUrl = json.getString("nextPointEcUrl");

                HybridInteractionDelegateHelper.getInstance().linkToVipLayoutMore(contentId, openType, layoutId, linkTitle, nextPointEcUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 跳VIP自动续费和提前续费列表
         */
        @JavascriptInterface
        public void linkToVipAutomaticPayment() {
            HybridInteractionDelegateHelper.getInstance().linkToVipAutomaticPayment();
        }


        /**
         * 跳转原生专辑页播放
         */
        @JavascriptInterface
        public void linkToAlbumListPlayer(String paramData) {
            // Gson maps the payload directly onto AblumBean fields; malformed JSON is logged and
            // nothing opens.
            LogUtil.e("CommonWebViewFragment", "linkToAlbumListPlayer:" + paramData);
            Gson gson = new Gson();
            try {
                AblumBean ablumBean = gson.fromJson(paramData, AblumBean.class);
                HybridInteractionDelegateHelper.getInstance().linkToAlbumListPlayer(mContext, ablumBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 我的优惠券
        @JavascriptInterface
        public void linkToMallMyCoupon() {
            HybridInteractionDelegateHelper.getInstance().linkToMallMyCoupon();
        }

        // 我的订单
        @JavascriptInterface
        public void linkToMallOrderList() {
            HybridInteractionDelegateHelper.getInstance().linkToMallOriderList();
        }

        // 售后订单
        @JavascriptInterface
        public void linkToMallAfterSales() {
            HybridInteractionDelegateHelper.getInstance().linkToMallAfterSales();
        }

        // 订单发票
        @JavascriptInterface
        public void linkToMallInvoiceService() {
            HybridInteractionDelegateHelper.getInstance().linkToMallInvoiceService();
        }

        //跳转原生播放器
        @JavascriptInterface
        public void jumpToNativePlaylist() {

            // Does nothing without a current story. For play states 0, 1 or 2 it pauses other
            // players and restarts the story; it seeks to saved progress only while the global
            // bFirstSeekto flag is set, and clears that flag. It then opens the native player and
            // finishes this activity.
            StoryBean storyBean = PlayingControlHelper.getPlayingStory();
            if (storyBean == null) {
                return;
            }
            int playState = MusicServiceUtil.getCurrentPlayState();
            if (playState == 0 || playState == 1 || playState == 2) {
                CustomManager.onPauseAll();
                long playerProgress = 0;
                if (MusicServiceUtil.bFirstSeekto) {
                    MusicServiceUtil.bFirstSeekto = false;
                    playerProgress = CommonUtils.getPlayingProgress(storyBean);
                }
                MusicServiceUtil.play(storyBean.getStoryid(), storyBean.getVoicetype(), playerProgress);
            }

            int productId = 0;
            if (storyBean.getProduct() != null) {
                productId = storyBean.getProduct().getProductid();
            }
            // A missing product or a product id of 0 passes null as the product argument instead
            // of "0".
            StarterUtils.startStoryPlayer(null, productId==0?null:String.valueOf(productId),true, StoryPlayerInnerAlbumListDialogUtil.getInnerAlbumList());
            if (getActivity() != null) {
                getActivity().finish();

            }
        }

        /**
         * Stores the callback name for the scan result, then starts the scanner with request code
         * 101, which handleActivityResult answers. A missing "callback" key is logged, the scanner
         * still opens, and the previous name stays in place.
         */
        @JavascriptInterface
        public void openAppScanCode(String paramData) {
            try {
                JSONObject json = NBSJSONObjectInstrumentation.init(paramData);
                callbackScanMethodName = json.getString("callback");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            KsRouterHelper.toScanCode(getActivity(), 101, 3);
        }

    }


    /**
     * Title-bar share parameters filled by operateShare. The inner* fields further down hold the
     * same keys from parseOpenShareData, so the two share sources do not overwrite each other.
     */
    private String shareTitle;
    private String shareLink;
    private String shareDesc;
    private String onlyCirclShareDesc; //只为微信朋友圈链接分享的desc
    private String shareIconUrl;

    private String shareVoiceUrl;
    private String shareVideoUrl;
    private String shareImgData;

    private String miniProgramId;
    private String miniProgramPath;
    /**
     * Page functions called after a share result: shareCallback for title-bar shares,
     * innerShareCallback for page-triggered ones; h5ShareCallBack chooses by isRightTopShare.
     */
    private String shareCallback;
    private String innerShareCallback;
    /**
     * Popup titles used by both share sources; whichever payload arrived last decides them.
     */
    private String dialogMainTitle;
    private String dialogSubTitle;
    /**
     * Content kind: 1 link, 2 audio, 3 image, 4 video, 6 mini program. 5 hides the title-bar icon,
     * and other values share nothing.
     */
    private int shareType;
    private int innerShareType;
    private boolean isRightTopShare;//不是内部分享
    /**
     * In parseOpenShareData, a value of 1 together with a single channel skips the dialog and
     * shares directly.
     */
    private int immediate;


    /**
     * Set by the share SDK's onStart and cleared on result, error, cancel and in onResume; doshare
     * refuses new shares while it is true.
     */
    private boolean isSharing;
    private boolean isNativetitleFirst;


    private static final String SHARE_WEIBO = "weibo";
    private static final String SHARE_QQ = "qq";
    private static final String SHARE_SAVE = "save";
    private static final String SHARE_PYQ = "timeline";
    private static final String SHARE_WX = "wx";
    /**
     * Channel names for the title-bar dialog, replaced by operateShare only when the payload
     * contains a channel array.
     */
    private List<String> shareChannelLists = new ArrayList<>();
    /**
     * Channel names for page-triggered dialogs, replaced by parseOpenShareData under the same
     * rule.
     */
    private List<String> innerShareChannelLists = new ArrayList<>();
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * the fragment; bridge methods use it to return to that thread.
     */
    private Handler mHandle = new Handler();
    /**
     * Page callback for the purchase started by handleLinkToPay; onEventPayOk returns early while
     * it is empty.
     */
    private String payCallbackMethod = "";

    /**
     * Set by login routes, payment events and refreshPage; onResume consumes it once by re-sending
     * app info and reloading.
     */
    private boolean isTestOk; //购买后主动调用  不需特别的方法名称
    /**
     * Derived in setContentViewBefore from a substring of the entry URL; when true,
     * shouldOverrideUrlLoading loads links with the environment-specific Referer.
     */
    private boolean isHuibenZhifu;
    /**
     * Same idea for the second special host, which uses a fixed Referer.
     */
    private boolean isKSActivity;
    /**
     * Static, so it is shared by every instance: onEventPayOk in any instance compares against the
     * last id set, and any instance's onDestroy resets it to -1.
     */
    private static int payPruductId = -1;
    /**
     * Activity id for analytics, overwritten by each share payload, including with an empty string
     * when rbiId is absent.
     */
    private String mAid;
    /**
     * Source or page code sent with purchases and analytics; replaced by share payloads,
     * addOrderParams, and order data from the page.
     */
    private String mAPageCode;
    String mgetPhotoCallBackName;
    private String callbackScanMethodName;
    private String mTopBgColor;
    private String newGiveUserMethod;
    private String innerShareTitle;
    private String innerShareDesc;
    private String innerOnlyCirclShareDesc;
    private String innerShareLink;
    private String innerShareIconUrl;
    private String innerShareVoiceUrl;
    private String innerShareVideoUrl;
    private String innerShareImgData;
    private String innerMiniProgramId;
    private String innerMiniProgramPath;
    /**
     * Success and failure callback names from the last callPaySDK payload; onH5PayFinish and the
     * channel resume check call them.
     */
    private String payCallBackSuccess = "";
    private String payCallBackFail = "";
    /**
     * Story id the page last asked to play; onCallH5Event uses it to skip echoing that story's
     * change back to the page.
     */
    private int mH5PlayId = 0;
    /**
     * Offline panel; its visibility decides WebView visibility in onPageFinished and blocks
     * repeated showNoNetView calls.
     */
    private View layoutNoNet;

    /**
     * 分享结果回调
     *
     * @param share_media
     */
    private void shareFailed(SHARE_MEDIA share_media) {
        // Share errors and cancels from the SDK both arrive here. The page gets shareResult 2 and
        // platform code 1 to 4 for WEIXIN, WEIXIN_CIRCLE, SINA and QQ; any other platform only
        // shows the toast.
        ToastUtil.tipShareException();
        switch (share_media) {
            case WEIXIN:
                h5ShareCallBack(2, 1);
                break;
            case WEIXIN_CIRCLE:
                h5ShareCallBack(2, 2);
                break;
            case SINA:
                h5ShareCallBack(2, 3);
                break;
            case QQ:
                h5ShareCallBack(2, 4);
                break;
        }
    }

    /**
     * Uses shareResult 1 with the same platform codes, and also records a success event labelled
     * with the channel.
     */
    private void shareSuccess(SHARE_MEDIA share_media) {
        ToastUtil.tipShareOK();
        switch (share_media) {
            case WEIXIN:
                h5ShareCallBack(1, 1);
                AnalysisBehaviorPointRecoder.activity_share_success(mAPageCode, "好友", mAid);
                break;
            case WEIXIN_CIRCLE:
                h5ShareCallBack(1, 2);
                AnalysisBehaviorPointRecoder.activity_share_success(mAPageCode, "朋友圈", mAid);
                break;
            case SINA:
                h5ShareCallBack(1, 3);
                AnalysisBehaviorPointRecoder.activity_share_success(mAPageCode, "微博", mAid);
                break;
            case QQ:
                h5ShareCallBack(1, 4);
                AnalysisBehaviorPointRecoder.activity_share_success(mAPageCode, "QQ", mAid);
                break;
        }
    }

    /**
     * Sends nothing when neither callback name is known. Otherwise the current mode's callback
     * gets both values as strings; success on WEIXIN_CIRCLE gives
     * {"shareResult":"1","shareWhere":"2"}. If only the other mode's name is set, nothing is
     * called.
     */
    private void h5ShareCallBack(int rstate, int targetplat) {
        if (TextUtils.isEmpty(shareCallback) && TextUtils.isEmpty(innerShareCallback)) {
            return;
        }
        JSONObject callbackJson = new JSONObject();
        try {
            callbackJson.put("shareResult", "" + rstate);
            callbackJson.put("shareWhere", "" + targetplat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isRightTopShare) {
            if (!TextUtils.isEmpty(shareCallback)) {
                String replaceUrl = "javascript:HybridFunc." + shareCallback + "(" + (!(callbackJson instanceof JSONObject) ? callbackJson.toString() : NBSJSONObjectInstrumentation.toString(callbackJson)) + ");void(0);";
                if (mWebView != null) {
                    mWebView.loadUrl(replaceUrl);
                }
            }

        } else {
            if (!TextUtils.isEmpty(innerShareCallback)) {
                String replaceUrl = "javascript:HybridFunc." + innerShareCallback + "(" + (!(callbackJson instanceof JSONObject) ? callbackJson.toString() : NBSJSONObjectInstrumentation.toString(callbackJson)) + ");void(0);";
                if (mWebView != null) {
                    mWebView.loadUrl(replaceUrl);
                }
            }
        }
    }

    /**
     * Posts to the WebView so it can be called from the bridge thread. param is inserted verbatim,
     * so callers must pass a ready JSON literal.
     */
    private void sendH5Event(String eventName, String param) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                String replaceUrl = "javascript:HybridFunc." + eventName + "(" + param + ");void(0);";
                if (mWebView != null) {
                    mWebView.loadUrl(replaceUrl);
                }
            }
        });
    }


    /**
     * 原生取消分享回调   H5
     */
    private void h5ShareNativeCancelCallBack() {
        // Reports a dialog dismissal as result "2" with platform "0", which lets the page tell it
        // apart from a platform-level failure (codes 1 to 4).
        if (TextUtils.isEmpty(shareCallback) && TextUtils.isEmpty(innerShareCallback)) {
            return;
        }
        JSONObject callbackJson = new JSONObject();
        try {
            callbackJson.put("shareResult", "2");
            callbackJson.put("shareWhere", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isRightTopShare) {
            if (!TextUtils.isEmpty(shareCallback)) {
                String replaceUrl = "javascript:HybridFunc." + shareCallback + "(" + (!(callbackJson instanceof JSONObject) ? callbackJson.toString() : NBSJSONObjectInstrumentation.toString(callbackJson)) + ");void(0);";
                mWebView.loadUrl(replaceUrl);
            }

        } else {
            if (!TextUtils.isEmpty(innerShareCallback)) {
                String replaceUrl = "javascript:HybridFunc." + innerShareCallback + "(" + (!(callbackJson instanceof JSONObject) ? callbackJson.toString() : NBSJSONObjectInstrumentation.toString(callbackJson)) + ");void(0);";
                mWebView.loadUrl(replaceUrl);
            }
        }
    }

    /**
     * 调起原生支付
     * successCallback：String      成功回调
     * failCallback：String        失败回调
     */
    private void handleH5Pay(String paramData) {
        // Absent keys keep the previous callback names rather than clearing them. The whole
        // payload goes to H5PayController only when the host is a KSAbstractActivity, and the
        // outcome returns through onH5PayFinish.
        if (TextUtils.isEmpty(paramData)) {
            return;
        }
        com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(paramData);

        //支付成功后调用的H5函数
        if (jsonObject.containsKey("successCallback")) {
            payCallBackSuccess = jsonObject.getString("successCallback");
        }
        //支付失败后调用的H5函数
        if (jsonObject.containsKey("failCallback")) {
            payCallBackFail = jsonObject.getString("failCallback");
        }

        if (getActivity() instanceof KSAbstractActivity) {
            H5PayController.getInstance().pay((KSAbstractActivity) getActivity(), jsonObject);
        }
    }


    /**
     * 跳转购买
     */
    private void handleLinkToPay(com.alibaba.fastjson.JSONObject jsonObject) {
        // Reads optional keys with defaults of empty strings or 0, plus the cover and message
        // fields for gift-card purchases. Only when productName and productId are both present
        // does it record the callback and numeric id for onEventPayOk. It then starts one purchase
        // flow on the UI thread.
        if (jsonObject != null) {
            final String payType = jsonObject.getString("payType");
            final String productId = jsonObject.getString("productId");
            final String productName = jsonObject.getString("productName");
            final String productPrice = jsonObject.getString("productPrice");
            String productType = "";
            if (jsonObject.containsKey("productType")) {
                productType = jsonObject.getString("productType");
            }
            final String pType = productType;
            int invoke = 0;
            if (jsonObject.containsKey("haveCoupon")) {
                invoke = jsonObject.getInteger("haveCoupon");
            }
            final int canInvoke = invoke;

            final String vipBuyF;
            if (jsonObject.containsKey("vipBuy")) {
                vipBuyF = jsonObject.getString("vipBuy");
            } else {
                vipBuyF = "";
            }

            String orderChannelT="";
            if (jsonObject.containsKey("orderChannel")) {
                orderChannelT = jsonObject.getString("orderChannel");
            }
            final String orderChannel=orderChannelT;

            final String vipCardGift;
            final String message;
            final String faceCoverUrl;
            final String faceListUrl;
            int coverId = 0;
            int buyedcount = 0;
            if (jsonObject.containsKey("vipCardGift")) {
                vipCardGift = jsonObject.getString("vipCardGift");
                if (jsonObject.containsKey("buyedcount")) {
                    buyedcount = jsonObject.getInteger("buyedcount");
                }

                if (jsonObject.containsKey("coverid")) {
                    coverId = jsonObject.getInteger("coverid");
                }
                if (jsonObject.containsKey("facecoverurl")) {
                    faceCoverUrl = jsonObject.getString("facecoverurl");
                } else {
                    faceCoverUrl = "";
                }

                if (jsonObject.containsKey("facelisturl")) {
                    faceListUrl = jsonObject.getString("facelisturl");
                } else {
                    faceListUrl = "";
                }
                if (jsonObject.containsKey("message")) {
                    message = jsonObject.getString("message");
                } else {
                    message = "";
                }
            } else {
                vipCardGift = "";
                faceCoverUrl = "";
                faceListUrl = "";
                message = "";
            }
            final int finalBuyedcount = buyedcount;
            final int finalCoverId = coverId;

            // Integer.parseInt runs before the UI post, so a non-numeric productId stops here
            // without recording anything.
            if (!TextUtils.isEmpty(productName) && !TextUtils.isEmpty(productId)) {
                payCallbackMethod = jsonObject.getString("callBack");
                payPruductId = Integer.parseInt(productId);
                if (context != null) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The gift-card flow wins over vipBuy when both are "1"; when neither
                            // is set, the normal product flow runs.
                            if (vipCardGift != null && vipCardGift.equals("1")) {
                                try {
                                    MemberGiftCardBuyBean bean = new MemberGiftCardBuyBean();
                                    bean.setProductName(productName);
                                    bean.setProductId(payPruductId);
                                    bean.setRealityPrice(Double.parseDouble(productPrice));
                                    bean.setCoverid(finalCoverId);
                                    bean.setCoverurl(faceListUrl);
                                    bean.setFacecoverurl(faceCoverUrl);
                                    bean.setMessege(message);
                                    // An unset mAPageCode falls back to the "activity" source
                                    // code, as in the other two flows.
                                    bean.setSourceCode(!TextUtils.isEmpty(mAPageCode) ? mAPageCode : "activity");
                                    KsPayManager.getKsPayManager().payForH5MemberGiftCardBuy(context, bean, finalBuyedcount, payType);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if(vipBuyF!=null&&vipBuyF.equals("1")){
                                try {
                                    MemberOpenPageBean.VipPackageBean bean = new MemberOpenPageBean.VipPackageBean();
                                    bean.setCardTitle(productName);
                                    bean.setCardPrice(productPrice);
                                    bean.setProductId(payPruductId);
                                    bean.setSourceCode(!TextUtils.isEmpty(mAPageCode) ? mAPageCode : "activity");
                                    KsPayManager.getKsPayManager().payForH5MemberCardBuy(context, bean, payType,orderChannel);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }else {
                                try {
                                    CommonProductsBean bean = new CommonProductsBean();
                                    bean.setProductid(payPruductId);
                                    bean.setProductname(productName);
                                    // Integer.valueOf throws on an empty productType; the catch
                                    // then logs it and no purchase starts.
                                    bean.setContenttype(Integer.valueOf(pType));
                                    bean.setRealityprice(Double.parseDouble(productPrice));
                                    bean.setSourceCode(!TextUtils.isEmpty(mAPageCode) ? mAPageCode : "activity");

                                    KsPayManager.getKsPayManager().payForH5ProductBuy(context, bean, payType, canInvoke);
                                } catch (Exception e) {
                                    e.printStackTrace();

                                }
                            }
                        }
                    });

                }
            }
        }
    }

    /**
     * Fills the inner share fields the same way operateShare fills the title-bar set, and also
     * reads immediate. With immediate 1 and exactly one channel, "wx" or "timeline" shares at once
     * without a dialog, and other single channels do nothing. Otherwise the channel list is
     * replaced when given and the dialog is posted to the main thread.
     */
    private void parseOpenShareData(String paramData) throws JSONException {
        JSONObject shareJson = null;
        try {
            shareJson = NBSJSONObjectInstrumentation.init(paramData);
        } catch (JSONException e) {
            LogUtil.e(e.getMessage());
            e.printStackTrace();
        }
        if (shareJson == null) {
            return;
        }
        LogUtil.e("innenr open shareJson=" + (!(shareJson instanceof JSONObject) ? shareJson.toString() : NBSJSONObjectInstrumentation.toString(shareJson)));
        mAid = shareJson.optString("rbiId");
        String aPage = shareJson.optString("aPage");
        if (!TextUtils.isEmpty(aPage)) {
            mAPageCode = aPage;
        }
        innerShareTitle = shareJson.optString("title");
        innerShareDesc = shareJson.optString("desc");
        innerOnlyCirclShareDesc = shareJson.optString("lineDesc");
        innerShareLink = shareJson.optString("link");
        innerShareIconUrl = shareJson.optString("imgUrl");
        innerShareImgData = shareJson.optString("imgData");
        innerShareVoiceUrl = shareJson.optString("voiceUrl");
        innerShareVideoUrl = shareJson.optString("videoUrl");
        innerShareType = shareJson.optInt("type");
        innerMiniProgramId = shareJson.optString("miniProgramId");
        innerMiniProgramPath = shareJson.optString("miniProgramPath");
        innerShareCallback = shareJson.optString("callBack");
        dialogMainTitle = shareJson.optString("popupTitle");
        dialogSubTitle = shareJson.optString("popupSubtitle");
        if (shareJson.has("immediate")) {
            immediate = shareJson.optInt("immediate");
        } else {
            immediate = 0;
        }
        JSONArray shareChannel = shareJson.optJSONArray("channel");

        if (immediate == 1 && shareChannel != null && shareChannel.length() == 1) {
            String channel = (String) shareChannel.get(0);
            if (channel.equals("wx")) {
                friendShare();
            } else if (channel.equals("timeline")) {
                friendCircleShare();
            }

        } else {
            if (shareChannel != null) {
                innerShareChannelLists.clear();
                int len = shareChannel.length();
                for (int i = 0; i < len; i++) {
                    String channel = (String) shareChannel.get(i);
                    innerShareChannelLists.add(channel);
                }
            }
            mHandle.post(() -> popShareDialog());
        }
    }

    /**
     * 微信朋友圈分享
     */
    private void friendCircleShare() {
        // Checks the client is installed, records the channel, and shares to WEIXIN_CIRCLE;
        // without the client it shows an install hint instead.
        if (AppUtils.isWeixinAvilible()) {
            AnalysisBehaviorPointRecoder.activity_share_channel(mAPageCode, "微信朋友圈", mAid);
            doshare(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else {
            ToastUtil.tipInstallWechat();
        }
    }


    /**
     * 微信分享
     */
    private void friendShare() {
        // Same pattern for WEIXIN.
        if (AppUtils.isWeixinAvilible()) {
            AnalysisBehaviorPointRecoder.activity_share_channel(mAPageCode, "微信朋友", mAid);
            doshare(SHARE_MEDIA.WEIXIN);
        } else {
            ToastUtil.tipInstallWechat();
        }
    }

    /**
     * 微博分享
     */
    private void dialogSina() {
        // Same pattern for SINA, with its own client check and install hint.
        if (AppUtils.isSinaClientAvailable()) {
            AnalysisBehaviorPointRecoder.activity_share_channel(mAPageCode, "微博", mAid);
            doshare(SHARE_MEDIA.SINA);
        } else {
            ToastUtil.tipInstallWeibo();
        }
    }


    /**
     * QQ分享
     */
    private void dialogQQ() {
        // Same pattern for QQ.
        if (AppUtils.isQQClientAvailable()) {
            AnalysisBehaviorPointRecoder.activity_share_channel(mAPageCode, "QQ", mAid);
            doshare(SHARE_MEDIA.QQ);
        } else {
            ToastUtil.tipInstallQQ();
        }
    }


    /**
     * 分享
     *
     * @param shareMedia
     */
    private void doshare(SHARE_MEDIA shareMedia) {
        // The listener sets isSharing on start, clears it on every outcome, and posts result
        // handling to mHandle. isRightTopShare then selects which field set is shared.
        if (isSharing) { //防止重复分享
            return;
        }
        UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                isSharing = true;
            }

            @Override
            public void onResult(final SHARE_MEDIA platform) {
                isSharing = false;
                mHandle.post(() -> shareSuccess(platform));
            }

            @Override
            public void onError(final SHARE_MEDIA platform, final Throwable t) {
                isSharing = false;
                mHandle.post(() -> shareFailed(platform));
            }

            @Override
            public void onCancel(final SHARE_MEDIA platform) {
                isSharing = false;
                mHandle.post(() -> shareFailed(platform));
            }
        };

        if (isRightTopShare) {
            rightGlobalShare(shareMedia, umShareListener);
        } else {
            innerTempShare(shareMedia, umShareListener);
        }
    }

    /**
     * Requires an icon URL; without one nothing is shared and the listener is not invoked. Type 1
     * shares a link, 2 audio, 3 image, 4 video and 6 a mini program; other types share nothing.
     */
    private void innerTempShare(SHARE_MEDIA shareMedia, UMShareListener umShareListener) {
        if (TextUtils.isEmpty(innerShareIconUrl)) {
            return;
        }
        UMImage umImage = new UMImage(context, innerShareIconUrl);
        switch (innerShareType) {
            case 1:
                String title = innerShareTitle;
                String description = innerShareDesc;
                String shareText = description;
                // On WEIXIN_CIRCLE, title, description and text all become lineDesc when it is
                // present, otherwise desc. On SINA, only the share text wraps the description in
                // the app tags.
                if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    title = description = TextUtils.isEmpty(innerOnlyCirclShareDesc) ? description : innerOnlyCirclShareDesc;
                    shareText = description;
                } else if (shareMedia == SHARE_MEDIA.SINA) {
                    shareText = "#童话小屋#" + description + "(分享自@童话小屋)";
                }
                ShareComponentWithCallbackUtils.shareText(innerShareLink, LoginController.getMasterUserId(), umImage, shareMedia, title, description, shareText, umShareListener, context);

                break;

            case 2:
                ShareComponentWithCallbackUtils.shareAudio(innerShareVoiceUrl, context, shareMedia, umShareListener, innerShareDesc
                        , innerShareTitle, innerShareLink, innerShareIconUrl);
                break;

            case 3:
                ShareComponentWithCallbackUtils.shareImage(context, innerShareImgData, innerShareIconUrl, shareMedia, umShareListener, innerShareTitle);
                break;
            case 4:
                ShareComponentWithCallbackUtils.shareVideo(context, innerShareVideoUrl, innerShareTitle, innerShareIconUrl, innerShareDesc, shareMedia, umShareListener);
                break;
            case 6:
                ShareComponentWithCallbackUtils.shareSmallPro(context, innerShareLink, innerShareTitle
                        , innerShareDesc, innerMiniProgramId, innerMiniProgramPath, umImage, shareMedia, umShareListener);
                break;
        }
    }


    /**
     * 右上角全局分享
     *
     * @param shareMedia
     * @param umShareListener
     */
    private void rightGlobalShare(SHARE_MEDIA shareMedia, UMShareListener umShareListener) {
        // Mirrors innerTempShare over the title-bar fields, with case 5 hiding the share icon
        // instead of sharing.
        if (TextUtils.isEmpty(shareIconUrl)) {
            return;
        }
        UMImage umImage = new UMImage(context, shareIconUrl);
        switch (shareType) {
            case 1://链接
                String title = shareTitle;
                String description = shareDesc;
                String shareText = description;
                if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    // With desc "A" and lineDesc "B", all three values become "B"; with lineDesc
                    // empty they all become "A".
                    title = description = TextUtils.isEmpty(onlyCirclShareDesc) ? description : onlyCirclShareDesc;
                    shareText = description;
                } else if (shareMedia == SHARE_MEDIA.SINA) {
                    shareText = "#童话小屋#" + description + "(分享自@童话小屋)";
                }
                ShareComponentWithCallbackUtils.shareText(shareLink, LoginController.getMasterUserId(), umImage, shareMedia, title, description, shareText, umShareListener, context);

                break;

            case 2: //音频
                ShareComponentWithCallbackUtils.shareAudio(shareVoiceUrl, context, shareMedia, umShareListener, shareDesc
                        , shareTitle, shareLink, shareIconUrl);
                break;
            case 3: //图片
                ShareComponentWithCallbackUtils.shareImage(context, shareImgData, shareIconUrl, shareMedia, umShareListener, shareTitle);
                break;
            case 4:
                ShareComponentWithCallbackUtils.shareVideo(context, shareVideoUrl, shareTitle, shareIconUrl, shareDesc, shareMedia, umShareListener);
                break;
            case 5:
                mShareIcon.setVisibility(View.GONE);
                break;
            case 6:
                ShareComponentWithCallbackUtils.shareSmallPro(context, shareLink, shareTitle
                        , shareDesc, miniProgramId, miniProgramPath, umImage, shareMedia, umShareListener);
                break;
        }

    }

    /**
     * Configured in initView, then destroyed and set to null in onDestroy; the null checks
     * elsewhere guard calls that arrive after that.
     */
    private ExtendedWebView mWebView;

    /**
     * API 19+ runs the script through evaluateJavascript without a result callback; older versions
     * load it as a javascript: URL. A null WebView drops the script.
     */
    private void runJs(final String js) {
        if (mWebView != null) {
            LogUtil.d(TAG, "runJs " + js);
            if (Build.VERSION.SDK_INT >= 19) {
                mWebView.evaluateJavascript(js, null);
            } else {
                mWebView.loadUrl("javascript:" + js);
            }
        }
    }

    /**
     * Set only in local-cache mode; shouldInterceptRequest passes it to QuickWeb.
     */
    private String h5Host;

    private void operateLinkToCouponPage(String paramData) {
    }

    @Override
    public void onRefresh() {
    }


    /**
     * Clears pending payment and scan callbacks, including the static product id, and unregisters
     * from the event bus before tearing down the WebView, so late events find nothing to answer.
     * Child views are removed before destroy, and the field is set to null so later guards skip
     * it.
     */
    @Override
    public void onDestroy() {
        LogUtil.e(getClass().getSimpleName() + " onDestroy");
        payPruductId = -1;
        payCallbackMethod = "";
        callbackScanMethodName = "";
        BusProvider.getInstance().unregister(this);
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    /**
     * App播放状态变化后通知H5，调用 HybridFunc.{eventType}()；
     * 正在播放的故事就是H5刚播放的故事时，不再通知 onStoryChangeEvent
     */
    @Subscribe
    public void onCallH5Event(NotifyH5Event params) {
        // The skip compares ids: if the page started story 7 and the player changes to 7, nothing
        // is sent, while a change to 8 sends onStoryChangeEvent. Other event types are forwarded
        // without that check.
        if (params != null) {
            if ("onStoryChangeEvent".equals(params.getEventType())) {
                StoryBean playBean = PlayingControlHelper.getPlayingStory();
                if (playBean != null) {
                    if (playBean.getStoryid() == mH5PlayId) {
                        return;
                    }
                }
            }
            runJs("HybridFunc." + params.getEventType() + "();void(0);");
        }
    }



    /**
     * Fetches a decoded bitmap through the image pipeline. CallerThreadExecutor runs the
     * subscriber on the thread that delivers the result, so the failure toast goes through
     * runOnUiThread. Saving and dialog dismissal happen only while the activity is not destroyed.
     */
    private void downLoadImg(Uri uri) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                .build();
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                if(AndroidLifecycleUtils.isUnDestroyed(context)) {
                    if (bitmap != null && !bitmap.isRecycled() && context!=null) {
                        BitmapUtil.saveImageToGallery(context, bitmap);
                    }
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                if(AndroidLifecycleUtils.isUnDestroyed(context)) {
                    dismissLoadingDialog();
                }
                if(context!=null){
                    context.runOnUiThread(() -> ToastUtil.showMessage(getString(R.string.string_image_download_failed_hint)));
                }

            }
        }, CallerThreadExecutor.getInstance());
    }


    /**
     * isClearData discards a pending event; otherwise the event is kept for
     * toCheckOppoContinuityMonthResult at the next resume.
     */
    @Subscribe
    public void onOppoContinuityMonthDataEvent(OppoContinuityMonthDataEvent monthlyEvent){
        if(monthlyEvent.isClearData){
            mOppoMonthlyEvent=null;
        }else{
            mOppoMonthlyEvent=monthlyEvent;
        }
    }

}
