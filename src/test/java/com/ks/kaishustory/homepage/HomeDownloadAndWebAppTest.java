package com.ks.kaishustory.homepage;

import static org.junit.Assert.assertTrue;

import com.ks.kaishustory.homepage.ui.activity.BroadcastingStationActivity;
import com.ks.kaishustory.homepage.ui.activity.CommonWebviewActivity;
import com.ks.kaishustory.homepage.ui.activity.DocumentWebviewActivity;
import com.ks.kaishustory.minepage.ui.activity.DownloadAblumListActivity;
import com.ks.kaishustory.minepage.ui.activity.MyBatchDeleteActivity;
import com.ks.kaishustory.minepage.ui.activity.MyDownloadActivity;
import com.ks.kaishustory.minepage.ui.activity.MyDownloadingActivity;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.launcher.AppLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Arrays;

/**
 * The media pages through the whole app: downloads (a signed-in user's album downloaded, the lists
 * of downloaded and waiting stories, delete), and the web, reading-notes and radio pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {AppLauncher.Binding.class, AppLauncher.ClassScan.class},
        instrumentedPackages = "com.alibaba.android.arouter.utils")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HomeDownloadAndWebAppTest {
    private static final String PLAYER = "native://router.example?page=player&pageParams={\"contentType\":\"story\",\"contentId\":\"%s\"}";
    private final AppLauncher app = new AppLauncher();

    @Before
    public void setUp() {
        System.setProperty("apiserver.smsCode", "2468");
    }

    @After
    public void tearDown() {
        System.clearProperty("apiserver.smsCode");
    }

    /**
     * One app run of a signed-in user (the app's statics allow one start a JVM): the downloads,
     * then the web, reading-notes and radio pages.
     */
    @Test
    public void downloadsThenTheWebNotesAndRadioPages() throws Throwable {
        anAlbumIsDownloadedListedAndDeleted();
        theWebNotesAndRadioPagesShowTheirContent();
    }

    /**
     * A paid story's download from its player waits (the stand-in gives no link unpaid); album 201's
     * three stories, downloaded from the album page, are listed by story and by album (the album's
     * page, made again as on a rotation, still shows them); the waiting one is in the downloading
     * list; the downloaded ones are deleted. A story downloaded as a course is listed under 课程.
     */
    private void anAlbumIsDownloadedListedAndDeleted() throws Throwable {
        app.run(AppLauncher.signedIn("13800001234", String.format(PLAYER, "104"), "tap", "取消", "tap", "view_download", "tap", "btn_ok",
                "native://router.example?page=freeAlbum&pageParams={\"albumId\":\"201\",\"albumName\":\"x\"}",
                "tap", "relativeLayout_download_all", "tap", "全选", "tap", "batch_download_down_v", "tap", "btn_ok",
                "wait", "2000", "tap", "关闭", "back", "back", "tap", "view_mydownloaded"));
        assertTrue(app.topActivity() instanceof MyDownloadActivity);
        assertTrue(app.toasts().contains("下载完成"));
        assertTrue(app.shows("故事 3") && app.shows("专辑 1") && app.shows("还有 1个内容未下载"));
        assertTrue(app.shows("小兔子找月亮") && app.shows("森林里的音乐会") && app.shows("勇敢的小刺猬"));

        app.play(Arrays.asList("tap", "view_downloading"));
        assertTrue(app.topActivity() instanceof MyDownloadingActivity);
        assertTrue(app.shows("云朵上的城堡") && app.shows("全部开始"));

        app.play(Arrays.asList("back", "tap", "专辑 1"));
        assertTrue(app.shows("共3个     已全部下载"));
        app.play(Arrays.asList("tap", "森林晚安故事"));
        assertTrue(app.topActivity() instanceof DownloadAblumListActivity);
        assertTrue(app.shows("共下载3个") && app.shows("勇敢的小刺猬"));
        // the phone turned: the album page, made again, still shows its album
        app.turned();
        assertTrue(app.topActivity() instanceof DownloadAblumListActivity);
        assertTrue(app.shows("森林晚安故事") && app.shows("共下载3个") && app.shows("勇敢的小刺猬"));

        app.play(Arrays.asList("back", "tap", "故事 3", "tap", "删除"));
        assertTrue(app.topActivity() instanceof MyBatchDeleteActivity);
        app.play(Arrays.asList("tap", "全选", "tap", "view_delete", "tap", "确定"));
        assertTrue(app.topActivity() instanceof MyDownloadActivity);
        assertTrue(app.shows("还没有下载故事") && app.shows("故事 0"));

        // a story downloaded from its page as a course (a comment message's 查看课程): its product's list
        // comes with it, and 课程 lists the product
        app.play(Arrays.asList("back", "tap", "iv_message_mine", "tap", "评论和赞", "tap", "回复我: 星星真的数得完吗？", "tap", "查看课程",
                "tap", "iv_download", "tap", "btn_ok", "wait", "2000", "back", "back", "back", "back",
                "tap", "view_mydownloaded", "tap", "课程", "tap", "训练营/视频 1"));
        assertTrue(app.shows("星空下的一家人") && app.shows("共2个     下载1个"));
    }

    /**
     * A web link opens the web page; the morning-call push opens the radio station (its first-visit
     * tip, then the wake-up channel, whose story plays when tapped); the listening channel lists its
     * stories and its 下一个 drops the first; 哄睡's album tab lists its album's stories; story 101's
     * player opens its reading notes.
     */
    private void theWebNotesAndRadioPagesShowTheirContent() throws Throwable {
        app.play(Arrays.asList("native://router.example?page=webview&pageParams={\"url\":\"https://www.example.com/\"}"));
        assertTrue(app.topActivity() instanceof CommonWebviewActivity);

        String morningCall = "intent:#Intent;action=com.igexin.sdk.action.MESSAGE;S.payload="
                + "{\"isNotification\":\"1\",\"contenttype\":\"subscribe_callEarly\",\"contentid\":\"1\",\"title\":\"x\"};end";
        app.play(Arrays.asList("back", morningCall, "back"));
        assertTrue(app.topActivity() instanceof BroadcastingStationActivity);
        assertTrue(app.shows("叫早故事") && app.shows("勇敢的小刺猬") && app.shows("会说话的雨伞"));
        app.play(Arrays.asList("tap", "会说话的雨伞"));
        assertTrue(PlayingControlHelper.getPlayingStory() != null && PlayingControlHelper.getPlayingStory().getStoryid() == 105);
        // the tabs' middle one: the listening channel
        app.play(Arrays.asList("tap", "broadcast_station_tabs"));
        assertTrue(app.shows("森林里的音乐会") && app.shows("小熊的第一次露营"));
        // its 下一个 drops the first story (the one kept is all it holds when the station opens again)
        app.play(Arrays.asList("tap", "iv_next"));
        assertTrue(!app.shows("森林里的音乐会") && app.shows("小熊的第一次露营"));
        // 哄睡 (its first-visit tip) in the station opened again: an album's tab lists the album's stories, one plays
        // (the first visit's tip pauses the page, which may drop 哄睡's tabs as they come)
        app.play(Arrays.asList("back", morningCall, "tap", "哄睡", "tap", "我知道了", "tap", "星空下的一家人"));
        assertTrue(app.shows("共2个故事") && app.shows("小熊的第一次露营") && app.shows("数星星的小女孩"));
        app.play(Arrays.asList("tap", "数星星的小女孩"));
        assertTrue(PlayingControlHelper.getPlayingStory() != null && PlayingControlHelper.getPlayingStory().getStoryid() == 107);

        // (the lock-screen question was answered on the first player)
        app.play(Arrays.asList(String.format(PLAYER, "101"), "tap", "view_ducument_image"));
        assertTrue(app.topActivity() instanceof DocumentWebviewActivity);
        assertTrue(app.shows("小兔子找月亮·讲义") && app.shows("故事老师"));
    }
}
