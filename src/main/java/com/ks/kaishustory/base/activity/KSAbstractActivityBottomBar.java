/*
 * Adds two overlays to an activity's root frame: a mini player bar docked at the bottom, and a
 * small floating "UFO" banner in the bottom right corner. onCreate builds the bar first and the
 * UFO second. The bar's click handlers read the current story from PlayingControlHelper and drive
 * MusicServiceUtil, pausing any video through CustomManager before audio starts. A layout listener
 * keeps the page's bottom margin above the bar. The UFO shows a banner fetched by
 * GlobalUFOManager, unless a caller has tagged its image "gift" to put its own image and click
 * action in place.
 */
package com.ks.kaishustory.base.activity;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.event.NotifyH5Event;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.GlobalUFOManager;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.StarterUtils;
import com.ks.kaishustory.utils.StoryPlayerInnerAlbumListDialogUtil;
import com.ks.kaishustory.utils.StoryPlayerListDialogUtil;
import com.ks.kaishustory.video.CustomManager;
import com.ks.ks_base.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.orhanobut.dialogplus.DialogPlus;

import org.json.JSONException;
import org.json.JSONObject;

 // 底部播放条的基类 自动停靠底部的播放控制
@NBSInstrumented
public abstract class KSAbstractActivityBottomBar extends KSAbstractActivity {

    // 播放indicator
    protected TextView playname_view;
    protected SimpleDraweeView playicon_view;
    protected SimpleDraweeView playlist_view;
    protected SimpleDraweeView playcontrol_view;
    protected View bottomPlayBar;
    /**
     * Decides whether the UFO exists at all: createBottomUFO runs from onCreate and returns early
     * when this is empty, so a subclass must set it before super.onCreate reaches that call.
     */
    protected String UFOType;

    /**
     * Checked by the play-list button so that a second tap dismisses an open dialog instead of
     * opening another.
     */
    DialogPlus mPlayerListDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 创建底部播放条
        createBottomPlayBarIndicator();

        createBottomUFO();
    }

    protected void freshPlayingIcon()
    {
        updatePlayBarIconAndName();
    }

    public String getUFOType() {
        return UFOType;
    }

    public void setUFOType(String type) {
        UFOType = type;
    }

    /**
     * Always hides the UFO first; only when isFresh is true does loadUFO run, and its callback may
     * make the UFO visible again.
     */
    public void showUFO(boolean isFresh) {
        if (mUFOView != null) {
            mUFOView.setVisibility(View.GONE);
            if(isFresh){
                loadUFO();
            }
        }
    }

    // 右下角UFO
    private View mUFOView;
    private SimpleDraweeView mUfoIv;
    /**
     * Inflates a 60dp square, places it 120dp above the bottom and 15dp from the right edge, and
     * attaches ufoListener. The view is still created for "search" and "productDetail" so that
     * later calls have views to work on, but it starts hidden and fetches nothing.
     */
    private void createBottomUFO() {
        if (TextUtils.isEmpty(getUFOType())) {
            return;
        }
        FrameLayout root = getRootFrame();
        if(root == null)
            return;

        mUFOView = View.inflate(this, R.layout.bottom_ufo_layout, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ScreenUtil.dp2px(60), ScreenUtil.dp2px(60));
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        lp.bottomMargin = ScreenUtil.dp2px(120);
        lp.rightMargin = ScreenUtil.dp2px(15);
        root.addView(mUFOView, lp);

        mUfoIv = mUFOView.findViewById(R.id.ufo_iv);

        // 搜索 有声商品页面不显示UFO
        if (!"search".equals(getUFOType()) && !"productDetail".equals(getUFOType())) {
            loadUFO();
        }else{
            mUFOView.setVisibility(View.GONE);
        }

        mUFOView.setOnClickListener(ufoListener);
    }

    private void loadUFO() {
        GlobalUFOManager globalUFOManager = GlobalUFOManager.getInstance();
        if(globalUFOManager == null)
            return;
        // The callback hides the UFO whenever the banner is missing, has no image URL, or has a
        // content type that KaishuJumpUtils does not support. Only a banner that passes all three
        // checks is stored as the view's tag and recorded as shown.
        globalUFOManager.requestGlobalUFO(getUFOType(), -1, this, (success, diaplayBean) -> {
            if (mUFOView == null)
                return;
            if (diaplayBean == null) {
                mUFOView.setVisibility(View.GONE);
                return;
            }

            if (TextUtils.isEmpty(diaplayBean.imgurl)) {
                mUFOView.setVisibility(View.GONE);
                return;
            }
            //判断显示类型
            if(!KaishuJumpUtils.isSupportedType(diaplayBean.contenttype, diaplayBean.contentid)){
                mUFOView.setVisibility(View.GONE);
                return;
            }

            if (mUfoIv != null) {
                mUfoIv.setVisibility(View.VISIBLE);
                // A "gift" tag from setUFOImageUrl blocks this rebind, so a refresh cannot replace
                // the caller's image. The banner is still stored as the tag, but the caller's
                // click listener stays in place.
                if(!(mUfoIv.getTag() instanceof String) || !"gift".equals(mUfoIv.getTag())) {
                    ImagesUtils.bindFresco(mUfoIv, diaplayBean.imgurl);
                }
            }
            mUFOView.setTag(diaplayBean);
            mUFOView.setVisibility(View.VISIBLE);
            AnalysisBehaviorPointRecoder.dynamic_page_ufo_show(diaplayBean.adid, getAnalysisPageCode(), -1);
        });
    }
    // 设置ufo图片
    public void setUFOImageUrl(String url, View.OnClickListener listener) {
        // Relies on the views that createBottomUFO builds. It tags the image "gift" so that
        // loadUFO leaves it alone, until resetUFOTag clears the tag and restores ufoListener.
        mUFOView.setVisibility(View.VISIBLE);
        setUfoTag("gift");
        ImagesUtils.bindFresco(mUfoIv, url);
        mUFOView.setOnClickListener(listener);
        AnalysisBehaviorPointRecoder.player_popup_show_recall_ufo(PlayingControlHelper.getPlayingStory());
    }

    // 设置UFO图片的tag
    public void setUfoTag(String tag)
    {
        mUfoIv.setTag(tag);
    }

    // 重设UFO图片的tag和点击事件
    public void resetUFOTag()
    {
        if(mUfoIv != null && mUFOView != null){
            mUfoIv.setTag(null);
            mUFOView.setOnClickListener(ufoListener);
        }
    }

    /**
     * Maps the UFO type to the page code used in analytics. For example "special" gives
     * "them_detail", and any type not listed gives "".
     */
    private String getAnalysisPageCode() {
        String pageCode = "";
        switch (getUFOType()) {
            case "play":
                pageCode = "player";
                break;
            case "productDetail":
                pageCode = "vip-story";
                break;
            case "top":
                pageCode = "ranking_list";
                break;
            case "search":
                pageCode = "search";
                break;
            case "special":
                pageCode = "them_detail";
                break;
            case "album":
                pageCode = "album";
                break;
            default:
                pageCode = "";
                break;
        }
        return pageCode;
    }

    View.OnClickListener ufoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the AdBanner stored by loadUFO. When no banner has loaded yet the tag is
            // null and the click does nothing.
            AdBanner diaplayBean = (AdBanner) v.getTag();
            if (diaplayBean == null)
                return;
            AnalysisBehaviorPointRecoder.dynamic_page_ufo_click(diaplayBean.adid, getAnalysisPageCode(), -1);
            KaishuJumpUtils.commonNormalSkip(KSAbstractActivityBottomBar.this, diaplayBean, getUFOType());
        }
    };


    // indicator可能的bottom值
    protected int marginBottom(String activityName) {
        // 这里列出所有activity名称缺乏可拓展性 应该由各个实现类进行重载？
        if ("MainTabActivity".equals(activityName)) {
            return ScreenUtil.dp2px(50);
        } else if ("StoryPlayerActivity".equals(activityName)) {
            return -1;
        } else if ("FirstActivity".equals(activityName)) {
            return -1;
        }
        return 0;
    }

    protected void createBottomPlayBarIndicator() {
        int bottom = marginBottom(getClass().getSimpleName());

        // Cleared before the early returns below. When no bar is built, updatePlayBarIconAndName
        // sees a null playicon_view and returns without touching any view.
        playicon_view = null;
        playcontrol_view = null;
        playlist_view = null;
        playname_view = null;

        if (bottom < 0) {
            return;
        }

        FrameLayout root = getRootFrame();
        if(root == null)
            return;

        bottomPlayBar = View.inflate(this, R.layout.bottom_playbar_indicator, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(50));
        lp.gravity = Gravity.BOTTOM;
        lp.bottomMargin = bottom;
        root.addView(bottomPlayBar, lp);
        // 页面内容停在播放条之上，播放条隐藏时铺满
        View page = root.getChildAt(0);
        bottomPlayBar.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            int pageBottom = bottomPlayBar.getVisibility() == View.GONE ? 0 : bottom + ScreenUtil.dp2px(50);
            FrameLayout.LayoutParams pageLp = (FrameLayout.LayoutParams) page.getLayoutParams();
            if (pageLp.bottomMargin != pageBottom) {
                pageLp.bottomMargin = pageBottom;
                page.requestLayout();
            }
        });

        // A raised bar (margin above 0) floats over tabs; a docked bar gets its divider lines
        // hidden. Neither is raised above the page, so a sheet shown on the page covers it.
        if (bottom > 0) {
            // 悬浮的不要阴影
            ViewCompat.setElevation(bottomPlayBar, 0);
        } else {
            View v1 = bottomPlayBar.findViewById(R.id.bar_line1);
            v1.setVisibility(View.GONE);
            View v2 = bottomPlayBar.findViewById(R.id.bar_line2);
            v2.setVisibility(View.GONE);
        }

        playicon_view = bottomPlayBar.findViewById(R.id.playicon_view);
        playcontrol_view = bottomPlayBar.findViewById(R.id.playcontrol_view);
        playlist_view = bottomPlayBar.findViewById(R.id.playlist_view);
        playname_view = bottomPlayBar.findViewById(R.id.playname_view);
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                int id = view.getId();
                if (id == R.id.playcontrol_view)
                {
                    handlePauseOrStart();
                }
                else if (id == R.id.playlist_view)
                {
                    // The play-list button acts as a toggle: if the dialog is showing it is
                    // dismissed and forgotten, and no analytics event is sent.
                    if(mPlayerListDialog != null && mPlayerListDialog.isShowing())
                    {
                        mPlayerListDialog.dismiss();
                        mPlayerListDialog = null;

                        return;
                    }
                    // 统计-底部播放条-小播放器-点击播放列表
                    JSONObject data = new JSONObject();
                    try{
                        data.put("name", "mini_player");
                        if(MusicServiceUtil.isPlaying()){
                            data.put("play_type", "play");
                        }else{
                            data.put("play_type", "pause");
                        }
                        data.put("button_name", "play_list");
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    // The event records whether audio was playing at the moment of the tap, before
                    // the dialog opens.
                    pointBtnClick(data.toString());

                    int anim = 0;

                    StoryPlayerListDialogUtil.showPlayListDialog(getContext(), anim, new StoryPlayerListDialogUtil.StoryPlayerListListener() {
                        @Override
                        public void onSwitchRecentlyPlayListListener() {
                            // no action
                        }

                        @Override
                        public void onSwitchInnerAlbumListener() {
                            // 延时加载innerAlbum
                            getHandler().postDelayed(() -> {
                                StoryPlayerInnerAlbumListDialogUtil.showInnerAlbumListDialog(KSAbstractActivityBottomBar.this, null);
                            },500);

                        }

                        @Override
                        public void onSwitchPlayModeListener() {
                            StoryPlayerListDialogUtil.choicePlayMode(null, false);
                        }

                        @Override
                        public void onSwitchPlayStoryListener() {
                            // no action
                        }
                    });

                }
                else if (id == R.id.bottom_play_bar)
                {
                    minibarClick();
                }
            }
        };
        bottomPlayBar.setOnClickListener(listener);
        playcontrol_view.setOnClickListener(listener);
        playlist_view.setOnClickListener(listener);

        // 初始状态
        updatePlayBarIconAndName();

    }


    /**
     * The analytics event is sent before the null-story check, so a tap is logged even when there
     * is nothing to play. Playback starts here only when the play state is 0. The full player
     * opens whether or not playback was started.
     */
    protected void minibarClick() {
        // 统计-底部播放条-小播放器-按钮点击
        JSONObject data = new JSONObject();
        try{
            data.put("name", "mini_player");
            if(MusicServiceUtil.isPlaying()){
                data.put("play_type", "play");
            }else{
                data.put("play_type", "pause");
            }
            data.put("button_name", "story");
        }catch(Exception e){
            e.printStackTrace();
        }
        pointBtnClick(data.toString());


        StoryBean storyBean = PlayingControlHelper.getPlayingStory();

        if (storyBean == null) {
            return;
        }

        int playState = MusicServiceUtil.getCurrentPlayState();
        if(playState == 0){
            CustomManager.onPauseAll();
            long progress = 0;
            // bFirstSeekto is a one-time flag: the first play after it is set resumes from the
            // saved progress and clears it, and later plays start at 0.
            if (MusicServiceUtil.bFirstSeekto) {
                MusicServiceUtil.bFirstSeekto = false;
                progress = CommonUtils.getPlayingProgress(storyBean);
            }
            MusicServiceUtil.play(storyBean.getStoryid(), storyBean.getVoicetype(), progress);
        }

        StarterUtils.startStoryPlayer(null, null, true, StoryPlayerInnerAlbumListDialogUtil.getInnerAlbumList());


    }


    /**
     * Any playing video is paused first. Then the action follows
     * MusicServiceUtil.getCurrentPlayState: 3 pauses, 2 restarts, and any other value starts the
     * story from the start or from its saved progress. play_type records the state the tap moves
     * to.
     */
    private void handlePauseOrStart() {
        StoryBean storyBean = PlayingControlHelper.getPlayingStory();

        if (storyBean == null) {
            return;
        }

        CustomManager.onPauseAll();

        // 统计
        JSONObject data = new JSONObject();
        try {
            data.put("name", "mini_player");
            data.put("button_name", "play_one");
            switch (MusicServiceUtil.getCurrentPlayState()) {
                case 3:
                    LogUtil.e("bottom", "from playing");
                    MusicServiceUtil.pausePlay();
                    data.put("play_type", "pause");
                    break;
                case 2:
                    LogUtil.e("bottom", "from paused");
                    MusicServiceUtil.reStart();
                    data.put("play_type", "play");
                    break;

                default: {
                    long progress = 0;
                    if (MusicServiceUtil.bFirstSeekto) {
                        MusicServiceUtil.bFirstSeekto = false;
                        progress = CommonUtils.getPlayingProgress(storyBean);
                    }
                    LogUtil.e("bottom", "from default");

                    MusicServiceUtil.play(storyBean.getStoryid(), storyBean.getVoicetype(), progress);

                    // The story is written to the listened-stories table here only when the
                    // network is unavailable or the story is not a voice-type story.
                    if (!CommonBaseUtils.isNetworkAvailableNoTip() || !storyBean.isStoryVoiceType()) {
                        KSStoryDatabaseHelper.getInstance().saveListnedStory(storyBean, PlayingControlHelper.getBelongProduct());
                    }

                    // 统计
                    data.put("play_type", "play");
                }
                break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent even if building the JSON failed part way, so the event may be missing fields.
        pointBtnClick(data.toString());
    }

    private void pointBtnClick(String pointData) {
        AnalysisBehaviorPointRecoder.global_play_click(pointData);
    }

    /**
     * The icon falls back from the icon URL, to the cover URL, to the bundled default album image.
     * For example, a story with an empty icon URL and a cover URL set shows the cover. The control
     * button shows the "playing" image while audio plays, and the "play" image otherwise.
     */
    protected void updatePlayBarIconAndName() {
        StoryBean storyBean = PlayingControlHelper.getPlayingStory();
        if (playicon_view == null || storyBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(storyBean.getIconurl())) {
            ImagesUtils.bindFresco(playicon_view, storyBean.getIconurl());
        } else if (!TextUtils.isEmpty(storyBean.getCoverurl())) {
            ImagesUtils.bindFresco(playicon_view, storyBean.getCoverurl());
        } else {
            FrescoUtils.bindFrescoFromResource(playicon_view, R.drawable.kaishu_album_default);
        }
        playname_view.setText(storyBean.getStoryname());
        if(MusicServiceUtil.isPlaying()) {
            FrescoUtils.bindFrescoFromResource(playcontrol_view, R.drawable.icon_miniplayer_playing_3x);
        }else{
            FrescoUtils.bindFrescoFromResource(playcontrol_view, R.drawable.icon_miniplayer_play_3x);
        }
    }

    /**
     * Unlike handlePauseOrStart, play states 0, 1 and 2 all start playback through play, not
     * reStart. Before play is called, a NotifyH5Event "onPlayEvent" is posted on the bus. Any
     * other state leaves playback alone, and the full player then opens in every case.
     */
    protected void bottomCenterClick() {
        // 统计-底部公共播放器
        JSONObject data = new JSONObject();
        try{
            data.put("name", "mini_player");
            if(MusicServiceUtil.isPlaying()){
                data.put("play_type", "play");
            }else{
                data.put("play_type", "pause");
            }
            data.put("button_name", "mini_click");
        }catch(Exception e){
            e.printStackTrace();
        }
        pointBtnClick(data.toString());
        // 如果处于暂停状态
        StoryBean playingStory = PlayingControlHelper.getPlayingStory();

        if (playingStory == null) {
            return;
        }

        switch (MusicServiceUtil.getCurrentPlayState()) {
            case 0:
            case 1:
            case 2:

                CustomManager.onPauseAll();
                long progress = 0;
                if (MusicServiceUtil.bFirstSeekto) {
                    MusicServiceUtil.bFirstSeekto = false;
                    progress = CommonUtils.getPlayingProgress(playingStory);
                }

                BusProvider.getInstance().post(new NotifyH5Event("onPlayEvent"));

                MusicServiceUtil.play(playingStory.getStoryid(), playingStory.getVoicetype(), progress);

                break;
            default:
                break;
        }

        // A missing product, or a product id of 0, passes null to the player instead of "0". For
        // example, product id 42 is passed as "42".
        int productid = 0;
        if(playingStory.getProduct() != null)
            productid = playingStory.getProduct().getProductid();

        StarterUtils.startStoryPlayer(null, productid == 0 ? null : String.valueOf(productid), true, StoryPlayerInnerAlbumListDialogUtil.getInnerAlbumList());
    }

}
