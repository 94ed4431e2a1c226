/*
 * Shows one article linked to a story: its HTML body in a WebView, an image carousel, an author
 * card, a linked audio row, a bottom ad banner, the first page of comments, and share or invite
 * entry points. Data comes either from the launch Intent (the whole_data bean plus web_content)
 * or, when is_request_data_before_init_view is set, from the presenter, whose refreshDocumentData
 * stores the bean and runs initView again after 300 ms. The UI setters read the shared
 * maudioArticledBean, mostly through getStoryData, and the isHave* flags they set feed the
 * analytics JSON. Audio goes either to the main music service or, when isBabyArtifact is set, to
 * ShortVoicePlayManager, and EventBus events refresh the play icon and the comment list.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.CommentRecyclerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.Comment;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.CommentPageInfo;
import com.ks.kaishustory.bean.InviteFriendBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PlayingArticle;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.bandu.AudioArticledBean;
import com.ks.kaishustory.event.CommentChangedEvent;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.presenter.SmallKnowledgePresenter;
import com.ks.kaishustory.homepage.presenter.view.SmallKnowledgeConstract;
import com.ks.kaishustory.homepage.service.HomeStoryPlayerService;
import com.ks.kaishustory.homepage.service.impl.HomeStoryPlayerServiceImpl;
import com.ks.kaishustory.homepage.ui.adapter.DocumentWebHolderAdapter;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.AppUtils;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.share.CommonShareCleanUtils;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reached through this router path or the static startActivity helpers. The activity is the click
 * listener for its own views and for carousel items, and it is the DocumentView the presenter
 * calls back into, through endRefreshView, refreshDocumentData and refreshCommentList.
 */
@Route(path = "/ks_home_center/document_webview")
public class DocumentWebviewActivity extends KSAbstractActivityBottomBar implements OnItemClickListener, View.OnClickListener, SmallKnowledgeConstract.DocumentView {
    private final String TAG = "DocumentWeb";
    private View mAuthorLayout;
    private SimpleDraweeView mAuthorIv;
    private TextView mAuthorNameTv;
    private TextView mAuhorDescTv;

    private View mCommentLayout;
    private TextView mCommentCountTv;
    private RecyclerView mCommentRecyclerView;

    private ProgressBar mProgressBar;
    private TextView tv_indicator_count;
    private WebView mWebView;
    /**
     * Sent as the last argument of the comment query; getCommentListData switches it to "3" for
     * the free_class page, and it stays "3" for later queries.
     */
    private String mGroupType = "1"; // 基础课 1，3 专题课
    private String mPageCode = "story_manuscript";
    private String mWebContent;
    private String mTitle = "星光小屋";
    private View mShareView;
    private View mShareFriendsView;
    private int mAlbumId = -1; //专辑ID
    private int mProductId = -1;
    private View mAudioLayout;
    private TextView mAudioTimeTv;
    private TextView mAudioNameTv;
    private ImageView mAudioPlayIv;
    private SimpleDraweeView mBannerIv;
    private SmallKnowledgeConstract.Presenter mPresenter;
    private View view_loop;
    private ConvenientBanner mConvenientBanner;
    private InviteFriendBean mInviteFriendData;
    private CommentRecyclerAdapter adapter;
    /**
     * Small and large image URLs are filled in one pass over imglist, so index i in each list
     * comes from the same image item; the photo browser receives both lists and relies on that
     * pairing.
     */
    private ArrayList<String> mSmallList = new ArrayList<>();
    private ArrayList<String> mBigList = new ArrayList<>();//原图集合
    private HomeStoryPlayerService mHomeService;
    private TextView mTopTitleTv;

    /**
     * The isHave* flags are only ever set to true in the code here, never reset, and
     * getReadyPonitJson reports them as "Y" or "N".
     */
    private boolean isHaveAudio; //是否有音频
    private boolean isHaveBigPic; //是否有图片
    private boolean isHaveComment; //是否有评论
    private boolean isHaveBanner; // 是否有Banner
    private int mCommentCount; // 留言总数
    private boolean isBabyArtifact; //是否为宝贝工匠
    /**
     * Compared against "free_class" in many places, which switches comment ids, group type, share
     * links and story ids to their article-based forms.
     */
    private String mFromPage;//从那个页面点进的
    private Handler mHandler = null;
    /**
     * Read from the "article_id" extra; when a bundle is present without that extra, getInt gives
     * 0, which makes queryDocumentData return without a request.
     */
    private int mArticleId = -1;//专题音频id
    private AudioArticledBean maudioArticledBean;

    /**
     * Clears the base class flag isEnableCustomResource on every lookup, before delegating to the
     * default resources.
     */
    @Override
    public Resources getResources() {
        isEnableCustomResource = false;
        return super.getResources();
    }

    /**
     * Runs before the layout is set, so the fields that initView reads (title, content, bean,
     * image lists) are ready when it runs. The EventBus registration made here is undone in
     * onDestroy.
     */
    @Override
    protected void setContentViewBefore() {
        BusProvider.getInstance().register(this);
        mPresenter = new SmallKnowledgePresenter(this);
        super.setContentViewBefore();
        mHandler = getHandler();
        // A null bundle leaves every field at its declared default, for example the title stays
        // "星光小屋" and mWebContent stays null, so initView loads nothing into the WebView.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            boolean is_request_data_before = bundle.getBoolean("is_request_data_before_init_view", false);
            mArticleId = bundle.getInt("article_id");
            // The request starts before the remaining extras are read; its result arrives
            // asynchronously in refreshDocumentData, which overwrites mTitle, mWebContent and the
            // bean.
            if (is_request_data_before) {
                queryDocumentData();
            }
            // The fallbacks only apply when a key is missing; the article-id launcher does not put
            // title, content or bean, so those start as "星光小屋", "暂无数据" and null.
            mTitle = bundle.getString("title_name", "星光小屋");
            mAlbumId = bundle.getInt("album_id", -1);
            mProductId = bundle.getInt("product_id", -1);
            mWebContent = bundle.getString("web_content", "暂无数据");
            mFromPage = bundle.getString("from_page");
            maudioArticledBean = (AudioArticledBean) bundle.getSerializable("whole_data");
            int storyId = -1;
            if(maudioArticledBean!=null && maudioArticledBean.story!=null){
                storyId = maudioArticledBean.story.getStoryid();
            }
            Log.d(TAG,"setContentViewBefore: "+storyId);
        }
        // Cleared first so the lists hold exactly this bean's images; a null bean or a null
        // imglist leaves both lists empty, which hides the carousel.
        mSmallList.clear();
        mBigList.clear();
        if (maudioArticledBean != null && maudioArticledBean.imglist != null) {
            for (int i = 0; i < maudioArticledBean.imglist.size(); i++) {
                AudioArticledBean.ImageItem imageItem = maudioArticledBean.imglist.get(i);
                mSmallList.add(imageItem.imgurl);
                mBigList.add(imageItem.maximgurl);
            }
        }
    }

    /**
     * Also called again by refreshDocumentData with a null Bundle, so every step here must be safe
     * to repeat: views are looked up again, listeners replaced, content reloaded and banner and
     * comments requested again.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        //分享
        mShareView = findViewById(R.id.view_share);
        //邀请朋友
        mShareFriendsView = findViewById(R.id.view_friends);
        //分享和邀请朋友控制显示
        mShareView.setOnClickListener(this);
        mShareFriendsView.setOnClickListener(this);
        // Must come after both share views are found, because it changes their visibility and that
        // of their parents.
        updateShareUI();
        mProgressBar = findViewById(R.id.document_webview_progressBar);
        //图片指示器
        tv_indicator_count = findViewById(R.id.tv_indicator_count);
        // The counter is shown only for two or more images, starting at the first, for example
        // "1/3" for three; with one or zero images the text is empty.
        if (mSmallList.size() > 1) {
            tv_indicator_count.setText(String.format("1/%d", mSmallList.size()));
        } else {
            tv_indicator_count.setText("");
        }

        //标题
        mTopTitleTv = findViewById(R.id.document_web_title_tv);
        mTopTitleTv.setText(mTitle);

        //附图
        view_loop = findViewById(R.id.view_loop_layout);
        mConvenientBanner = findViewById(R.id.document_web_convenientBanner);


        //作者信息
        mAuthorLayout = findViewById(R.id.document_web_author_layout);
        mAuthorIv = findViewById(R.id.document_web_author_iv);
        mAuthorNameTv = findViewById(R.id.document_web_authorname_tv);
        mAuhorDescTv = findViewById(R.id.document_web_authordesc_tv);
        // Shows or hides the author card based on the bean's author fields.
        setAutorData();

        //相关音频
        mAudioLayout = findViewById(R.id.document_web_audio_layout);
        mAudioPlayIv = findViewById(R.id.document_web_audio_control_iv);
        mAudioPlayIv.setOnClickListener(this);
        mAudioNameTv = findViewById(R.id.document_web_storyname_tv); //音频名称
        mAudioTimeTv = findViewById(R.id.document_web_audiotime_tv);//音频时长
        // Must run before getCommentListData later in this method, because it sets isBabyArtifact,
        // which decides whether comments are requested or hidden.
        setAudioUIData();

        //微信，朋友圈分享按钮
        ImageView shareWxFriendsIv = findViewById(R.id.document_web_wx_iv);
        ImageView shareWxCircleIv = findViewById(R.id.document_web_circle_iv);
        shareWxFriendsIv.setOnClickListener(this);
        shareWxCircleIv.setOnClickListener(this);

        //底部banner
        mBannerIv = findViewById(R.id.document_web_banner_iv);
        mBannerIv.setOnClickListener(this);

        //评论
        mCommentLayout = findViewById(R.id.document_web_comment_layout);
        mCommentCountTv = findViewById(R.id.document_web_commentcount_tv);
        RelativeLayout mCommentEditTv = findViewById(R.id.document_web_editcomment_tv);
        mCommentRecyclerView = findViewById(R.id.document_web_comment_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mCommentRecyclerView.setLayoutManager(layoutManager);
        // Nested scrolling is turned off so the list scrolls with the page instead of on its own.
        mCommentRecyclerView.setNestedScrollingEnabled(false);

        // isDocument is called on the adapter before it is attached; its effect is defined in the
        // adapter.
        adapter = new CommentRecyclerAdapter(this);
        adapter.isDocument();
        mCommentRecyclerView.setAdapter(adapter);

        TextView mMoreCommentTv = findViewById(R.id.document_web_more_comment); //更多留言互动

        mCommentEditTv.setOnClickListener(this);
        mMoreCommentTv.setOnClickListener(this);

        //webview
        mWebView = findViewById(R.id.document_webview);
        // getSettings is null-checked before use. DOM storage is enabled and text zoom is pinned
        // at 100 percent so the system font size does not rescale the page.
        WebSettings webSettings = mWebView.getSettings();
        if (webSettings != null) {
            webSettings.setDomStorageEnabled(true); // 启用对HTML5中localStorage的jscript的支持
            webSettings.setTextZoom(100); //固定字体大小
        }
        // NBSWebViewClient stands in for the plain WebViewClient; the overrides below keep link
        // navigation inside this WebView and refuse pages with certificate errors.
        mWebView.setWebViewClient(new NBSWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView and true is returned, so no link opens
                // in an outside browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of going on.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //页面加载完成
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden; any lower value shows it again if it was hidden and
                // sets its progress, for example 40 gives a bar at 40 of the default maximum of
                // 100.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    if (View.VISIBLE != mProgressBar.getVisibility()) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);
                }
            }
        });
        // An empty or null body skips loading, leaving the WebView blank.
        if (!TextUtils.isEmpty(mWebContent)) {
            try {
                // Only bodies longer than 51 characters are checked for an html tag in their first
                // 50 characters; shorter bodies, such as the default "暂无数据", are loaded as they
                // are.
                if (mWebContent.length() > 51) {
                    String pre50String = mWebContent.substring(0, 50);
                    // A fragment without "<html>" near the start is wrapped in a full document
                    // whose viewport meta disables zooming and whose styles stretch images to full
                    // width and cap videos at 100 percent, so images from the article fit the
                    // screen.
                    if (!pre50String.contains("<html>")) {

                        String content = "<html>\n<head>\n<meta name=\"viewport\" content=\"width=width=device-width, user-scalable=no, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0\">" +
                                "<style type=\"text/css\">\nimg { height: auto; width: auto\\9; width:100%; }\n" +
                                "video {max-width: 100%;height: auto;}" +
                                "</style>\n" +
                                "</head>\n\n<body>\n" + mWebContent + "</body>\n</html>";
                        // A null base URL with text/html and utf-8 loads the string as a page, so
                        // relative links in the content have no base to resolve against.
                        mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                    } else {
                        mWebView.loadDataWithBaseURL(null, mWebContent, "text/html", "utf-8", null);
                    }
                } else {
                    mWebView.loadDataWithBaseURL(null, mWebContent, "text/html", "utf-8", null);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The carousel is set from mSmallList, and the banner and comment requests both need
        // maudioArticledBean, so on a first launch by article id these do nothing until
        // refreshDocumentData runs initView again.
        setupBannerView();
        getDocumentBanner();
        getCommentListData();

    }

    /**
     * With no bean or no story both share views keep their layout visibility. Fee type "01" shows
     * the invite view and hides the share view, together with their parents; any other fee type
     * does the opposite.
     */
    private void updateShareUI() {
        if (maudioArticledBean == null) {
            return;
        }
        StoryBean story = maudioArticledBean.story;
        if (story == null) {
            return;
        }
        String feetype = story.getFeetype();
        if ("01".equals(feetype)) {
            mShareFriendsView.setVisibility(View.VISIBLE);
            // Its wrapper holds its word, which shows and hides with it.
            ((View) mShareFriendsView.getParent()).setVisibility(View.VISIBLE);
            mShareView.setVisibility(View.GONE);
            ((View) mShareView.getParent()).setVisibility(View.GONE);
        } else {
            mShareFriendsView.setVisibility(View.GONE);
            ((View) mShareFriendsView.getParent()).setVisibility(View.GONE);
            mShareView.setVisibility(View.VISIBLE);
            ((View) mShareView.getParent()).setVisibility(View.VISIBLE);
        }
    }


    /**
     * Shows the audio row only when getStoryData returns a story with a positive id and one of two
     * audio kinds applies; otherwise the row keeps its layout visibility and isHaveAudio stays
     * unchanged.
     */
    private void setAudioUIData() {
        StoryBean story = getStoryData();
        if (story == null) {
            return;
        }
        if (story.getStoryid() <= 0) {
            return;
        }
        // Reset on each call so a refreshed bean that no longer matches the short-voice case goes
        // back to the main player path.
        isBabyArtifact = false;
        int musicType = story.getVoicetype();
        // The main-player kind: the icon is ic_document_play only when the music service is
        // playing and its current story has this story's id, and ic_document_pause in every other
        // case.
        if (story.isMMWKVoiceType()) {
            isHaveAudio = true;
            mAudioLayout.setVisibility(View.VISIBLE);
            if (MusicServiceUtil.isPlaying()) {
                StoryBean playingStory = PlayingControlHelper.getPlayingStory();
                if (playingStory != null && playingStory.getStoryid() == story.getStoryid()) {
                    mAudioPlayIv.setImageResource(R.drawable.ic_document_play);
                } else {
                    mAudioPlayIv.setImageResource(R.drawable.ic_document_pause);
                }
            } else {
                mAudioPlayIv.setImageResource(R.drawable.ic_document_pause);
            }
            mAudioNameTv.setText(story.getStoryname());
            mAudioTimeTv.setText(DateTimeUtil.getDuration(story.getDuration()));
        } else if(musicType == 7 && !TextUtils.isEmpty(story.getVoiceurlBBB())) {//宝贝工匠音频使用shortmedia 单独播放
            isHaveAudio = true;
            isBabyArtifact = true;
            mAudioLayout.setVisibility(View.VISIBLE);
            mAudioPlayIv.setImageResource(R.drawable.ic_document_pause);
            mAudioNameTv.setText(story.getStoryname());
            mAudioTimeTv.setText(DateTimeUtil.getDuration(story.getDuration()));
        }
    }

    /**
     * The player may have changed while the activity was hidden, so the icon is refreshed on each
     * resume through the base class freshPlayingIcon.
     */
    @Override
    protected void onResume() {
        super.onResume();
        freshPlayingIcon();
    }

    /**
     * Player state events recompute the icon with the same rule as setAudioUIData; short-voice
     * documents and stories without a positive id are skipped, because their icon is driven by the
     * click handler and the completion callback instead.
     */
    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent stateEvent) {
        if (maudioArticledBean == null) {
            return;
        }
        if (isBabyArtifact) {
            return;
        }
        StoryBean story = maudioArticledBean.story;
        if (story == null) {
            return;
        }
        if (story.getStoryid() <= 0) {
            return;
        }
        if (MusicServiceUtil.isPlaying()) {
            StoryBean playingStory = PlayingControlHelper.getPlayingStory();
            if (playingStory != null && playingStory.getStoryid() == story.getStoryid()) {
                mAudioPlayIv.setImageResource(R.drawable.ic_document_play);
            } else {
                mAudioPlayIv.setImageResource(R.drawable.ic_document_pause);
            }
        } else {
            mAudioPlayIv.setImageResource(R.drawable.ic_document_pause);
        }
        freshPlayingIcon();
    }

    /**
     * Delivered on the main thread. The reload waits 2000 ms after a comment change before
     * querying; it needs mCommentLayout, so events arriving before initView has run are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCommentChanged(final CommentChangedEvent event){
        if(event == null){
            return;
        }
        if(mCommentLayout!=null){
            mCommentLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getCommentListData();
                }
            },2000L);
        }
    }

    /**
     * Shared guard for every story-based action: returns null when the bean or its story is
     * missing, or when the story id is zero or negative, so callers only need one null check.
     */
    private StoryBean getStoryData() {
        if (maudioArticledBean == null) {
            return null;
        }
        StoryBean story = maudioArticledBean.story;
        if (story == null) {
            return null;
        }
        LogUtil.d(TAG, "storyId= " + story.getStoryid());
        if (story.getStoryid() <= 0) {
            return null;
        }
        return story;
    }

    /**
     * Dispatches by view id. The share and invite paths need a logged-in user, the audio path
     * needs a story with a positive id, and the comment paths need a story before opening the
     * comment list.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        final int i = v.getId();
        if (i == R.id.view_share) {
            // Opens the share sheet with no preset platform; popShareSheet itself asks for login
            // when no user is present.
            popShareSheet(true, null);
        } else if (i == R.id.view_friends) {
            //邀请朋友
            if (!LoginController.isLogined()) {
                // Not logged in opens the phone login and stops here; the invite is not retried
                // afterwards.
                KsRouterHelper.loginByPhone(0);
                return;
            }
            StoryBean story = getStoryData();
            if (story == null) {
                return;
            }
            // The listening-friends analytics call is made only for a positive album id; the
            // default of -1 skips it, but the invite still goes ahead.
            if (mAlbumId > 0) {
                AnalysisBehaviorPointRecoder.story_manuscript_listening_friends(mAlbumId, story.getStoryid());
            }
            inviteFriends(story, 0);
        } else if (i == R.id.document_web_wx_iv) {
            innerWxShare();
        } else if (i == R.id.document_web_circle_iv) {
            innerCirlShare();
        } else if (i == R.id.document_web_audio_control_iv) {
            // The extra id check repeats the one in getStoryData; both the analytics event and the
            // play action need a story.
            final StoryBean story = getStoryData();
            if (story == null || story.getStoryid() <= 0) {
                return;
            }
            AnalysisBehaviorPointRecoder.story_manuscript_audio_click(getPonitJson());
            if (isBabyArtifact) {
                if (ShortVoicePlayManager.isPlaying) {
                    // 按切换播放/暂停的结果码更新按钮
                    int result = ShortVoicePlayManager.startOrPauseTakeEffect();
                    // The result code of the toggle picks the icon: 711 sets the pause icon, 722
                    // the play icon, and any other value stops playback and sets the pause icon.
                    switch (result) {
                        case 711:
                            mAudioPlayIv.setImageResource(R.drawable.ic_document_pause);
                            break;
                        case 722:
                            mAudioPlayIv.setImageResource(R.drawable.ic_document_play);
                            break;
                        default:
                            ShortVoicePlayManager.stopPlayVoice();
                            mAudioPlayIv.setImageResource(R.drawable.ic_document_pause);
                    }
                } else {
                    // Nothing is playing in the short-voice player, so playback of this story's
                    // voice URL starts from the beginning.
                    playSingleRadio(story);
                }
            } else {
                // Main-player branch: when the same story is playing it is paused; when a
                // different story is playing, or nothing is, this story is started by id; the icon
                // is then refreshed in the base class.
                boolean isPlaying = MusicServiceUtil.isPlaying();
                if (isPlaying) {
                    StoryBean playingStory = PlayingControlHelper.getPlayingStory();
                    if (playingStory != null && playingStory.getStoryid() == story.getStoryid()) {
                        MusicServiceUtil.pausePlay();
                        mAudioPlayIv.setImageResource(R.drawable.ic_document_pause);
                    } else {
                        // The play icon is set before playback of this story starts, since the
                        // music service is still playing another story at this point.
                        mAudioPlayIv.setImageResource(R.drawable.ic_document_play);
                        PlayingControlHelper.playExistUrl(getContext(), story.getStoryid());
                    }
                } else {
                    PlayingControlHelper.playExistUrl(getContext(), story.getStoryid());
                }
                freshPlayingIcon();
            }

        } else if (i == R.id.document_web_banner_iv) {
            AnalysisBehaviorPointRecoder.story_manuscript_ad_click(getPonitJson());
            // The tag is the AdBanner stored by getDocumentBanner when the banner image was bound.
            AdBanner adBanner = (AdBanner) v.getTag();
            KaishuJumpUtils.commonNormalSkip(context, adBanner, "story_manuscript");
        } else if (i == R.id.document_web_editcomment_tv || i == R.id.document_web_more_comment) {
            final StoryBean story = getStoryData();
            if (story == null) {
                return;
            }
            // Short-voice playback is stopped before moving to the comment list.
            if (ShortVoicePlayManager.isPlaying) {
                ShortVoicePlayManager.stopPlayVoice();
            }

            if (adapter != null) {
                adapter.notifyItemDataChanged();
            }
            if (v.getId() == R.id.document_web_editcomment_tv) {
                AnalysisBehaviorPointRecoder.story_manuscript_msg_click(getPonitJson());
            } else {
                AnalysisBehaviorPointRecoder.story_manuscript_msg_all_click(getPonitJson());
            }
            // For free_class stories without a voice URL, the story id is replaced by the article
            // id on the shared bean itself, so later getStoryData calls and comment queries see
            // the article id.
            if ("free_class".equals(mFromPage)) {
                if(TextUtils.isEmpty(story.getVoiceurlBBB())){
                    story.setStoryid(mArticleId);
                }
            }
            Intent intent = new Intent(this, StoryOrSpecialCommentListActivity.class);
            intent.putExtra("from_page", mFromPage);
            // The story is passed as a Parcelable under "story_data", along with the page it came
            // from.
            intent.putExtra("story_data", (Parcelable) story);
            startActivity(intent);

        }
    }

    /**
     * Starts the short-voice player for the story's voice URL; an empty URL does nothing, leaving
     * the icon as it was.
     */
    private void playSingleRadio(final StoryBean story) {
        if (story == null) {
            return;
        }
        String voiceUrl = story.getVoiceurlBBB();
        if (!TextUtils.isEmpty(voiceUrl)) {
            mAudioPlayIv.setImageResource(R.drawable.ic_document_play);
            // The play icon is set at once; the completion callback puts back the pause icon and
            // clears mPlayingVoicePath to an empty string once the clip ends.
            ShortVoicePlayManager.playVoice(voiceUrl, mp -> {
                mAudioPlayIv.setImageResource(R.drawable.ic_document_pause);
                ShortVoicePlayManager.mPlayingVoicePath = "";
            });
        }
    }

    /**
     * Login is needed first. Without a usable story, the circle share sheet is used; with fee type
     * "01", an invite of type 2 is requested instead, and any other fee type shares directly to
     * WEIXIN_CIRCLE.
     */
    private void innerCirlShare() {
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
            return;
        }
        StoryBean story = getStoryData();
        if (story == null) {
            popShareSheet(false, SHARE_MEDIA.WEIXIN_CIRCLE);
            return;
        }
        if ("01".equals(story.getFeetype())) {
            inviteFriends(story, 2);
        } else {
            popShareSheet(false, SHARE_MEDIA.WEIXIN_CIRCLE);
        }
    }

    /**
     * Same routing as innerCirlShare with WEIXIN as target and invite type 1 for fee type "01".
     */
    private void innerWxShare() {
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
            return;
        }
        StoryBean story = getStoryData();
        if (story == null) {
            popShareSheet(false, SHARE_MEDIA.WEIXIN);
            return;
        }
        if ("01".equals(story.getFeetype())) {
            inviteFriends(story, 1);
        } else {
            popShareSheet(false, SHARE_MEDIA.WEIXIN);
        }
    }


    /**
     * The presenter calls this when a request ends, which dismisses the dialog shown by
     * queryDocumentData.
     */
    @Override
    public void endRefreshView() {
        dismissLoadingDialog();
    }

    /**
     * Ignores a null bean or a bean without article. The article name and content replace mTitle
     * and mWebContent, the bean replaces maudioArticledBean, and the image lists are rebuilt from
     * it.
     */
    @Override
    public void refreshDocumentData(AudioArticledBean audioArticledBean) {
        if(audioArticledBean == null){
            return;
        }
        PlayingArticle articledBean = audioArticledBean.article;
        if(articledBean == null){
            return;
        }
        // For free_class the story is tagged with group type "3" and takes the article name; with
        // a voice URL playback of the story starts at once, otherwise its id is replaced by
        // mArticleId for the comment and share paths.
        if ("free_class".equals(mFromPage)) {
            if(audioArticledBean.story!=null){
                StoryBean story = audioArticledBean.story;
                story.groupType = "3";
                story.setStoryname(articledBean.articlename);
                if (!TextUtils.isEmpty(story.getVoiceurlBBB())) {
                    PlayingControlHelper.playExistUrl(getContext(), story.getStoryid());
                } else {
                    story.setStoryid(mArticleId);
                }
            }
        }
        mTitle = articledBean.articlename;
        mWebContent = articledBean.content;
        maudioArticledBean = audioArticledBean;
        int storyId = -1;
        if(maudioArticledBean!=null && maudioArticledBean.story!=null){
            storyId = maudioArticledBean.story.getStoryid();
        }
        Log.d(TAG,"refreshDocumentData: "+storyId);
        mSmallList.clear();
        mBigList.clear();
        if (maudioArticledBean != null && maudioArticledBean.imglist != null) {
            for (int i = 0; i < maudioArticledBean.imglist.size(); i++) {
                AudioArticledBean.ImageItem imageItem = maudioArticledBean.imglist.get(i);
                mSmallList.add(imageItem.imgurl);
                mBigList.add(imageItem.maximgurl);
            }
        }
        // initView runs again after 300 ms on the base class handler to redraw every section with
        // the new data; if getHandler returned null, the new data is stored but not shown.
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initView(null);
                }
            }, 300);
        }
    }


    /**
     * Needs a positive article id, so the default 0 from a missing extra makes no request; a
     * loading dialog is shown until endRefreshView.
     */
    private void queryDocumentData() {
        if (mArticleId <= 0) {
            return;
        }
        showLoadingDialog();
        mPresenter.queryAudioDocument(this, mArticleId);
    }

    /**
     * Asks the presenter for the first page of five comments. isBabyArtifact hides the comment
     * section instead, and a missing bean or story sends no request.
     */
    private void getCommentListData() {
        if (isBabyArtifact) {
            //宝贝工匠评论隐藏
            mCommentLayout.setVisibility(View.GONE);
            return;
        }
        if (maudioArticledBean == null) {
            return;
        }
        StoryBean story = maudioArticledBean.story;
        if (story == null) {
            return;
        }
        int storyId = story.getStoryid();
        LoginController.getMasterUserId();
        // On the free_class page the query uses the article id and group type "3" instead of the
        // story id and the current mGroupType.
        if ("free_class".equals(mFromPage)) {
            mGroupType = "3";
            storyId = mArticleId;
        }
        mPresenter.queryStoryCommentList(this, storyId, "", 1, 5, mGroupType);
    }

    /**
     * Stores the total count, fills the list when it has items or when on the free_class page,
     * then always records the text-ready analytics event with the current isHave* flags.
     */
    @Override
    public void refreshCommentList(CommentData commentsData) {
        if (commentsData == null || commentsData.pageinfo == null) {
            return;
        }
        CommentPageInfo commentPageInfo = commentsData.pageinfo;
        ArrayList<Comment> beans = commentPageInfo.list;
        mCommentCount = commentPageInfo.total_count;
        // && binds tighter than ||, so this reads as "non-empty list, or free_class page"; an
        // empty list elsewhere leaves the section as it was.
        if (beans != null && !beans.isEmpty() || "free_class".equals(mFromPage)) {
            operateCommentList(beans);
        }
        AnalysisBehaviorPointRecoder.story_manuscript_text_ready(getReadyPonitJson());
    }

    /**
     * Empty or null results hide the section, except on the free_class page, where the section
     * stays visible with its count, for example "留言0条", and an emptied list. Non-empty results set
     * isHaveComment and replace the adapter's items.
     */
    private void operateCommentList(List<Comment> results) {
        if (results == null || results.isEmpty()) {
            mCommentLayout.setVisibility(View.GONE);
            if ("free_class".equals(mFromPage)) {
                //专题课，切换留言，显示空
                mCommentLayout.setVisibility(View.VISIBLE);
                mCommentCountTv.setText(String.format("留言%d条", mCommentCount));
                adapter.clear();
                adapter.notifyDataSetChanged();
            }
        } else {
            isHaveComment = true;
            mCommentLayout.setVisibility(View.VISIBLE);
            mCommentCountTv.setText(String.format("留言%d条", mCommentCount));
            adapter.clear();
            adapter.addAll(results);
            adapter.notifyDataSetChanged();
        }

    }


    /**
     * Requests the bottom ad banner for the bean's article. No bean, no article, an article id of
     * zero or less, or no network all skip the request.
     */
    @SuppressLint("CheckResult")
    private void getDocumentBanner() {
        if (maudioArticledBean == null) {
            return;
        }
        PlayingArticle playingArticle = maudioArticledBean.article;
        if (playingArticle == null) {
            return;
        }
        if (playingArticle.articleid <= 0) {
            return;
        }
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        checkService();
        // The request is tied to the activity lifecycle and runs on the default schedulers, so the
        // consumer touches views on the thread those schedulers deliver on and is dropped once the
        // lifecycle ends.
        mHomeService.getDocumentBanner(playingArticle.articleid).compose(this.<AdBanner>bindToLifecycle())
                .compose(CustomSchedulers.<AdBanner>getInstance().<AdBanner>applyDefaultSchedulers())
                .subscribe(new Consumer<AdBanner>() {
                    @Override
                    public void accept(AdBanner adBanner) {
                        // A banner without an image URL leaves the view as it was; with one, the
                        // image is bound, isHaveBanner is set and the bean is stored as the view
                        // tag for the banner click.
                        if (adBanner != null) {
                            String imgurl = adBanner.imgurl;
                            if (!TextUtils.isEmpty(imgurl)) {
                                isHaveBanner = true;
                                mBannerIv.setVisibility(View.VISIBLE);
                                ImagesUtils.bindFresco(mBannerIv, imgurl);
                                mBannerIv.setTag(adBanner);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        //异常不做处理
                    }
                });
    }


    /**
     * Creates a new service instance on every call instead of reusing one.
     */
    private void checkService() {
        mHomeService = new HomeStoryPlayerServiceImpl();
    }

    /**
     * The card is hidden when there is no bean, no author, or an author with both nickname and
     * avatar empty; otherwise the name and description are shown and the avatar is bound only when
     * its URL is non-empty.
     */
    private void setAutorData() {
        if (maudioArticledBean == null) {
            mAuthorLayout.setVisibility(View.GONE);
            return;
        }
        AudioArticledBean.Author author = maudioArticledBean.author;
        if (author == null || (TextUtils.isEmpty(author.nickname) && TextUtils.isEmpty(author.headimgurl))) {
            mAuthorLayout.setVisibility(View.GONE);
        } else {
            mAuthorLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(author.headimgurl)) {
                ImagesUtils.bindFresco(mAuthorIv, author.headimgurl);
            }
            mAuthorNameTv.setText(author.nickname);
            mAuhorDescTv.setText(author.authordescribe);
        }
    }

    /**
     * Builds the text-ready analytics payload, or an empty string when bean, article or story is
     * missing. For example, with comments and audio but no banner or images it yields is_msg_show
     * "Y", is_text_show "N", is_audio_show "Y", is_pic_show "N".
     */
    private String getReadyPonitJson() {
        if (maudioArticledBean == null) {
            return "";
        }
        PlayingArticle article = maudioArticledBean.article;
        if (article == null) {
            return "";
        }
        StoryBean story = maudioArticledBean.story;
        if (story == null) {
            return "";
        }
        JSONObject object = new JSONObject();
        // is_more_show is always "N" in this payload.
        object.put("is_msg_show", isHaveComment ? "Y" : "N");//Y表示有，N表示没有
        object.put("is_more_show", "N");//全部留言
        object.put("is_text_show", isHaveBanner ? "Y" : "N");//Banner是否显示
        object.put("is_audio_show", isHaveAudio ? "Y" : "N");//Y表示有，N表示没有
        object.put("is_pic_show", isHaveBigPic ? "Y" : "N");//Y表示有，N表示没有
        object.put("text_id", article.articleid + "");
        object.put("story-name", story.getStoryname());
        object.put("story-id", story.getStoryid());
        return object.toString();
    }

    /**
     * Base analytics payload of article id as a string plus story name and id, shared by the click
     * events and the share calls; an empty string is returned when bean, article or story is
     * missing.
     */
    private String getPonitJson() {
        if (maudioArticledBean == null) {
            return "";
        }
        PlayingArticle article = maudioArticledBean.article;
        if (article == null) {
            return "";
        }
        StoryBean story = maudioArticledBean.story;
        if (story == null) {
            return "";
        }
        JSONObject object = new JSONObject();
        object.put("text_id", article.articleid + "");
        object.put("story-name", story.getStoryname());
        object.put("story-id", story.getStoryid());
        return object.toString();
    }


    /**
     * With images, the carousel is shown, both isHaveBanner and isHaveBigPic are set, item clicks
     * go to onItemClick and page changes update the counter; without images the carousel area is
     * hidden.
     */
    private void setupBannerView() {
        if (mSmallList != null && !mSmallList.isEmpty()) {
            isHaveBanner = true;
            isHaveBigPic = true;
            view_loop.setVisibility(View.VISIBLE);
            mConvenientBanner.setPages(new CBViewHolderCreator() {
                @Override
                public Holder createHolder(View itemView) {
                    return new DocumentWebHolderAdapter(itemView);
                }

                @Override
                public int getLayoutId() {
                    return R.layout.item_vip_banner;
                }
            }, mSmallList)
                    .setOnItemClickListener(this)
                    .setOnPageChangeListener(new OnPageChangeListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                        }

                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                        }

                        @Override
                        public void onPageSelected(int index) {
                            // Pages are zero-based, so index 2 of 5 images shows "3/5".
                            tv_indicator_count.setText(String.format("%d/%d", index + 1, mSmallList.size()));
                        }
                    });

        } else {
            view_loop.setVisibility(View.GONE);
        }

    }

    /**
     * Asks the server for invite data for this story, album and product, then opens one of three
     * invite flows by shareType: 0 the dialog, 1 a WEIXIN friend share, 2 a WEIXIN_CIRCLE share.
     * No network returns silently; a failed request shows a toast.
     */
    @SuppressLint("CheckResult")
    private void inviteFriends(final StoryBean story, final int shareType) {
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        chencService();
        mHomeService.inviteFriends(story.getStoryid(), mAlbumId, mProductId).compose(this.<InviteFriendBean>bindToLifecycle())
                .compose(CustomSchedulers.<InviteFriendBean>getInstance().<InviteFriendBean>applyDefaultSchedulers()).subscribe(new Consumer<InviteFriendBean>() {
            @Override
            public void accept(InviteFriendBean inviteFriendBean) {
                // The result is stored even when null, and a null result opens no flow;
                // popFriendsDialog later returns early when this field is null.
                mInviteFriendData = inviteFriendBean;
                if (inviteFriendBean != null) {
                    switch (shareType) {
                        case 0:
                            popFriendsDialog(true, null);
                            break;
                        case 1:
                            dialogWeixinhaoyou();
                            break;
                        case 2:
                            dialogPengyouquan();
                            break;
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                ToastUtil.showMessage("获取请客故事信息失败");
            }
        });
    }

    /**
     * Same as checkService: a new service instance on each call.
     */
    private void chencService() {
        mHomeService = new HomeStoryPlayerServiceImpl();
    }

    //分享给微信好友
    private void dialogWeixinhaoyou() {
        // WEIXIN is used only when the app reports the client as installed; otherwise the install
        // tip is shown instead of sharing.
        if (AppUtils.isWeixinAvilible()) {
            popFriendsDialog(false, SHARE_MEDIA.WEIXIN);
        } else {
            ToastUtil.tipInstallWechat();
        }
    }

    /**
     * Circle variant of dialogWeixinhaoyou, with the same install check.
     */
    private void dialogPengyouquan() {
        if (AppUtils.isWeixinAvilible()) {
            popFriendsDialog(false, SHARE_MEDIA.WEIXIN_CIRCLE);
        } else {
            ToastUtil.tipInstallWechat();
        }
    }

    /**
     * Builds and sends the invite share. It only acts for fee type "01" and with invite data
     * present, and uses the invite id and current user id in the share URL, with texts chosen from
     * voice type, audition duration and K coin amount.
     */
    private void popFriendsDialog(boolean showDialog, SHARE_MEDIA platForm) {
        StoryBean story = getStoryData();
        // A missing story falls back to "00", so inside the "01" branch the story is known to be
        // non-null when its audition duration is read.
        String feeType = story != null ? story.getFeetype() : "00";
        if ("01".equals(feeType)) {
            if (mInviteFriendData == null) {
                return;
            }
            MasterUser masterUser = LoginController.getMasterUser();
            String userID = masterUser.getUserid();
            String h5ShareRequestUrl = HttpRequestHelper.getH5ShareRequestUrl();
            // The link is the H5 share base URL with type=treat, accountType=2, the invite id as
            // treatId and the user id as referid.
            String url = h5ShareRequestUrl + "?type=treat&accountType=2&treatId=" + mInviteFriendData.inviteid + "&referid=" + userID;

            String storyName = mInviteFriendData.storyname;
            String productName = mInviteFriendData.productname;
            String shareTitle = "免费请你听《" + storyName + "》";
            String shareContent;
            // Voice type 4 gets the "来自《…》" wording; every other voice type gets the "这个故事很棒"
            // wording.
            if (mInviteFriendData.voicetype == 4) {
                shareContent = "来自《" + productName + "》，一起来听！";
            } else {
                shareContent = "《" + productName + "》里的这个故事很棒，一起来听！";
            }

            String image_url = mInviteFriendData.iconurl;
            UMImage imageurl;
            if (TextUtils.isEmpty(image_url)) {
                imageurl = new UMImage(context, R.mipmap.launch_icon);
            } else {
                imageurl = new UMImage(context, image_url);
            }
            String shareSubHead;
            // A positive audition duration selects the "邀你一起免费听" subhead; zero or less selects the
            // "限量5人免费听" one.
            if (story.getAuditiduration() > 0) {
                shareSubHead = storyName + "|《" + productName + "》邀你一起免费听";
            } else {
                shareSubHead = storyName + "|《" + productName + "》限量5人免费听";
            }
            if (showDialog) {
                String title = "请小伙伴一起听";
                String content;
                double kb = mInviteFriendData.kb;
                int voicetype = mInviteFriendData.voicetype;
                // The paid wording is used when voice type is 4 or the K coin amount is positive;
                // audition duration then picks between the text with and without the friend count.
                boolean isShowOneYuan = voicetype == 4 || kb > 0;
                if (isShowOneYuan) {
                    title = "请朋友免费听";
                    if (story.getAuditiduration() > 0) {
                        content = "感谢你购买此内容\n你可请朋友免费收听";
                    } else {
                        content = "感谢你购买此内容\n你可请20个朋友免费收听";
                    }
                } else {
                    if (story.getAuditiduration() > 0) {
                        content = "宝贝儿，阿星想请你把故事分享给\n小伙伴，邀请他们和你一起听";
                    } else {
                        content = "宝贝儿，阿星想请你把故事分享给\n20个小伙伴，邀请他们和你一起听";
                    }
                }
                // A positive K coin amount replaces whichever content was chosen above with the
                // text that names the product and the amount, formatted by getEffectiveNum.
                if (kb > 0) {
                    content = String.format("感谢你购买此内容\n你可请20个朋友免费收听\n好友购买《%s》 你可得%sK币", mInviteFriendData.productname, CommonUtils.getEffectiveNum(kb));
                }
                CommonShareCleanUtils.shareFeeFriendDialog(this, title, content, mPageCode, url, shareTitle, shareContent, shareSubHead, imageurl, getPonitJson(), CommonShareCleanUtils.ShortType.TYPE_COMMON);
            } else {
                // Without a dialog the share goes straight to the given platform; this is the path
                // used by dialogWeixinhaoyou and dialogPengyouquan.
                CommonShareCleanUtils.shareFeeFriendDirectWithoutDialog(this, mPageCode, url, shareTitle, shareContent, shareSubHead, imageurl, getPonitJson(), CommonShareCleanUtils.ShortType.TYPE_COMMON, platForm);
            }
        }
    }

    @Override
    protected String getUmPageName() {
        return mTitle;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.audio_document_webview;
    }

    /**
     * Launches with a ready bean and HTML content, so setContentViewBefore needs no network
     * request.
     */
    public static void startActivity(Context context, String title, String webContent, AudioArticledBean articledBean, int albumId, int productId, String fromPage) {
        Intent intent = new Intent(context, DocumentWebviewActivity.class);
        // A non-Activity context has no task to start in, so FLAG_ACTIVITY_NEW_TASK is added.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("title_name", title);
        intent.putExtra("web_content", webContent);
        intent.putExtra("whole_data", articledBean);
        intent.putExtra("album_id", albumId);
        intent.putExtra("product_id", productId);
        intent.putExtra("from_page", fromPage);
        context.startActivity(intent);
    }

    /**
     * Album and product default to -1 and the from page to "", which never matches "free_class".
     */
    public static void startActivity(Context context, String title, String webContent, AudioArticledBean articledBean) {
        startActivity(context, title, webContent, articledBean, -1, -1, "");
    }

    /**
     * Launches with only an article id; the flag set below makes setContentViewBefore fetch the
     * document, and the screen is redrawn when refreshDocumentData runs.
     */
    public static void startActivity(Context context, int articleId, int albumId, int productID, String fromPage) {
        Intent intent = new Intent(context, DocumentWebviewActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("is_request_data_before_init_view", true);
        intent.putExtra("article_id", articleId);
        intent.putExtra("album_id", albumId);
        intent.putExtra("product_id", productID);
        intent.putExtra("from_page", fromPage);
        context.startActivity(intent);
    }

    /**
     * Carousel item click: opens the photo browser at the clicked index with both image lists and
     * the analytics payload, only when large images exist.
     */
    @Override
    public void onItemClick(int position) {
        if (mBigList.size() > 0) {
            Log.e("pic", "item_position=" + position);
            AnalysisBehaviorPointRecoder.story_manuscript_pic_click(getPonitJson());
            Intent intent = new Intent(context, DocPhotoBrowserActivity.class);
            intent.putStringArrayListExtra("key_list", mSmallList);//传小图
            intent.putStringArrayListExtra("key_big_list", mBigList);//传大图
            intent.putExtra("key_position", position);
            intent.putExtra("key_pointjson", getPonitJson());
            startActivity(intent);
        }
    }

    /**
     * Needs a logged-in user, otherwise opens phone login. The deep link points at the article
     * when there is no story, when the story is of the MMWK voice type, or on free_class without a
     * voice URL; otherwise at the story, with its URL-encoded name.
     */
    protected void popShareSheet(boolean showDialog, SHARE_MEDIA platForm) {
        MasterUser masterUser = LoginController.getMasterUser();
        if (masterUser == null) {
            KsRouterHelper.loginByPhone(0);
            return;
        }
        String userID = masterUser.getUserid();
        final StoryBean story = getStoryData();
        final String deepLinkUrl;
        final PlayingArticle article = maudioArticledBean != null ? maudioArticledBean.article : null;
        // The article link needs an article with a positive id; without one the share is dropped.
        if (story == null || story.isMMWKVoiceType() || ("free_class".equals(mFromPage) && TextUtils.isEmpty(story.getVoiceurlBBB()))) {
            if (article == null) return;
            if (article.articleid <= 0) return;
            String h5FreeStoryRequestUrl = HttpRequestHelper.getH5FreeStoryRequestUrl();
            deepLinkUrl = h5FreeStoryRequestUrl + "?type=article" + "&articleid=" + article.articleid + "&referid=" + userID;
        } else {
            String h5FreeStoryRequestUrl = HttpRequestHelper.getH5FreeStoryRequestUrl();
            String storyName = story.getStoryname();
            if (storyName == null) storyName = "";
            try {
                // The name is UTF-8 percent-encoded so it can sit in a query string, for example a
                // space becomes "+".
                storyName = URLEncoder.encode(storyName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            deepLinkUrl = h5FreeStoryRequestUrl + "?type=story" + "&id=" + story.getStoryid() + "&storyName=" + storyName + "&referid=" + userID;
        }

        String iconurl;
        // The icon comes from the story, then from the article, then the launcher icon when the
        // chosen URL is empty; with no story icon and no article the share is dropped.
        if (story == null || TextUtils.isEmpty(story.getIconurl())) {
            if (article == null) return;
            iconurl = article.iconurl;
        } else {
            iconurl = story.getIconurl();
        }
        UMImage imageurl;
        if (TextUtils.isEmpty(iconurl)) {
            imageurl = new UMImage(context, R.mipmap.launch_icon);
        } else {
            imageurl = new UMImage(context, iconurl);
        }
        String title;
        String shareSubHead;
        String shareContent;
        String shareText;
        String voiceUrl = null;
        // Without a story the article name drives title and texts; with one, the story name and
        // subhead are used, and the voice URL is passed so the share can carry audio.
        if (story == null) {
            if (article == null) {
                return;
            }
            title = article.articlename;
            shareSubHead = "星光小屋的这篇文章讲得真好，推荐给各位宝爸宝妈！";
            shareContent = "#星光小屋#的《" + article.articlename + "》讲得真好，推荐给各位宝爸宝妈！(分享自@星光小屋)";
            shareText = "星光小屋的《" + article.articlename + "》讲得真好，推荐给各位宝爸宝妈！";
        } else {
            title = story.getStoryname();
            shareSubHead = story.getSubhead();
            voiceUrl = story.getVoiceurlBBB();
            if (story.isMMWKVoiceType()) {
                shareContent = "#星光小屋#的《" + story.getStoryname() + "》讲得真好，推荐给各位宝爸宝妈！(分享自@星光小屋)";
            } else {
                shareContent = "我家宝贝很喜欢#星光小屋#上的《" + story.getStoryname() + "》,推荐给各位宝妈宝爸们！(分享自@星光小屋)";
            }

            // The MMWK voice type replaces the story's own subhead with fixed course wording for
            // both subhead and text.
            if (story.isMMWKVoiceType()) {
                shareSubHead = "星光小屋的这个课讲得真好，推荐给各位宝爸宝妈！";
                shareText = "这个课讲得真好，推荐给各位宝爸宝妈！";
            } else {
                shareText = story.getSubhead();
            }
        }
        // The dialog form shows a share sheet, with shareContent as an extra text; the direct form
        // sends to the given platform without shareContent.
        if (showDialog) {
            CommonShareCleanUtils.shareCommonDialogSupportAudio(this, mPageCode, deepLinkUrl, title, shareSubHead, shareText, shareContent, imageurl, getPonitJson(), CommonShareCleanUtils.ShortType.TYPE_NONE, voiceUrl);
        } else {
            CommonShareCleanUtils.shareDirectWithoutDialog(this, mPageCode, deepLinkUrl, title, shareSubHead, shareText, imageurl, getPonitJson(), CommonShareCleanUtils.ShortType.TYPE_NONE, voiceUrl, platForm);
        }
    }

    /**
     * Results are passed to the share library's handler so its share callbacks get the result of
     * the share screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The EventBus registration is undone and short-voice playback stopped first, so no event or
     * completion callback reaches this activity after destroy.
     */
    @Override
    protected void onDestroy() {
        BusProvider.getInstance().unregister(this);
        ShortVoicePlayManager.stopPlayVoice();
        if (mWebView != null) {
            try {
                // Child views are removed before destroy, and the field is nulled so later code
                // sees that the WebView is gone; an exception here is printed and destroy carries
                // on.
                mWebView.removeAllViews();
                mWebView.destroy();
                mWebView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    /**
     * An empty string is given to the base class as the title; the page title lives in
     * document_web_title_tv.
     */
    @Override
    protected String getTitleName() {
        return "";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    /**
     * Returns -1 for any class name; what the base class does with this value is defined there.
     */
    @Override
    protected int marginBottom(String className) {
        return -1;
    }
}
