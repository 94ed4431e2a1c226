package com.ks.kaishustory.coursepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.test.platform.app.InstrumentationRegistry;

import com.cn.rendara.filedownloaderfinal.AliyunKsDownManager;
import com.ks.kaishustory.coursepage.ui.activity.CampClockInActivity;
import com.ks.kaishustory.coursepage.ui.activity.CampPracticeVideoActivity;
import com.ks.kaishustory.coursepage.ui.activity.PersonalCourseActivity;
import com.ks.kaishustory.coursepage.ui.activity.TrainingCampDetailActivity;
import com.ks.kaishustory.coursepage.ui.activity.TrainingCampSmallClassCourseActivity;
import com.ks.kaishustory.coursepage.ui.activity.TrainingCampSmallClassDetailActivity;
import com.ks.kaishustory.coursepage.ui.activity.TrainingCampSummaryActivity;
import com.ks.kaishustory.coursepage.ui.activity.UserCourseActivity;
import com.ks.kaishustory.view.VideoHeaderView;
import com.ks.kaishustory.wxapi.AliPayEntryActivity;
import com.ks.launcher.AppLauncher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import apiserver.ApiServer;

/**
 * A bought camp and a bought small class through the whole app: the user places both orders through
 * the pay sheet (the pay app's stand-in answers unpaid), the test sets them paid (as only a test may),
 * and the user opens them from "my courses": an English camp's course tab and a lesson's questions, the small class's video lessons,
 * a lesson playing and downloaded, a member's course report from the camp's achievements,
 * the clock-in page from the camp's summary, a clock-in and its guide's post, and a lesson that can't load for the network.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {AppLauncher.Binding.class, AppLauncher.ClassScan.class},
        instrumentedPackages = "com.alibaba.android.arouter.utils")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CampReportAndSmallClassAppTest {
    private static final String CAMP = "native://router.example?page=product&pageParams={\"productId\":\"311\",\"productType\":\"11\"}";
    private static final String SMALL_CLASS = "native://router.example?page=productSmallClass&pageParams={\"productId\":\"314\",\"sourceCode\":\"home\"}";
    private static final String ENGLISH_CAMP = "native://router.example?page=product&pageParams={\"productId\":\"315\",\"productType\":\"11\"}";

    @After
    public void tearDown() {
        System.clearProperty("apiserver.smsCode");
    }

    /** One app run: both orders placed and paid by the test, then the small class, a member's report, a clock-in. */
    @Test
    public void aPaidSmallClassPlaysItsLessonsAndAPaidCampShowsAMembersReportAndTakesAClockIn() throws Throwable {
        System.setProperty("apiserver.smsCode", "2468");
        AppLauncher app = new AppLauncher();
        app.run(AppLauncher.signedIn("13800001234",
                CAMP, "tap", "¥99参加", "tap", "支付宝支付", "tap", "view_confirm"));
        assertTrue(app.topActivity() instanceof AliPayEntryActivity && app.shows("支付失败"));

        // the small class, not bought: its video lessons; only the free one opens
        app.play(Arrays.asList("back", SMALL_CLASS));
        assertTrue(app.topActivity() instanceof TrainingCampSmallClassDetailActivity);
        assertTrue(app.shows("视频课 3") && app.shows("第1节 怎样挑一本绘本") && app.shows("第3节 读完以后聊什么") && app.shows("¥59参加"));
        app.play(Arrays.asList("tap", "第2节 读图比读字重要"));
        assertTrue(app.toasts().toString(), app.toasts().contains("购买后才能观看"));
        app.play(Arrays.asList("tap", "¥59参加", "tap", "支付宝支付", "tap", "view_confirm"));
        assertTrue(app.topActivity() instanceof AliPayEntryActivity && app.shows("支付失败"));
        // and an English camp
        app.play(Arrays.asList("back", ENGLISH_CAMP, "tap", "¥69参加", "tap", "支付宝支付", "tap", "view_confirm"));
        assertTrue(app.topActivity() instanceof AliPayEntryActivity && app.shows("支付失败"));
        List<String> orders = ApiServer.get().orders();
        assertEquals(3, orders.size());
        for (String order : orders) {
            assertTrue(ApiServer.get().setPaid(order));
        }

        // the English camp's course tab: its stage's modules, the newest open with its lessons
        app.play(Arrays.asList("back", ENGLISH_CAMP, "tap", "课程"));
        assertTrue(app.topActivity() instanceof TrainingCampDetailActivity && app.shows("磨耳朵") && app.shows("每天听一听英文儿歌，磨磨耳朵"));
        assertTrue(app.shows("第一单元 Hello") && app.shows("2/2课"));
        app.play(Arrays.asList("scroll", "Lesson 3 Red and blue"));
        assertTrue(app.shows("第二单元 Colors") && app.shows("1/2课") && app.shows("Lesson 3 Red and blue"));
        // its lesson, played past the mobile-data tip: the video stops at each question; a picture chosen, then the good-job layer;
        // the sentence said, then its score's feedback (the microphone's silence scores lowest); its download asked for at once
        app.play(Arrays.asList("tap", "Lesson 3 Red and blue", "tap", "继续播放", "tap", "layout_download", "tap", "btn_ok"));
        waitFor(app, "Which one is red?");
        assertTrue(app.topActivity() instanceof CampPracticeVideoActivity && app.shows("Which one is red?"));
        app.play(Arrays.asList("tap", "iv_image_answer"));
        assertTrue(app.shows("great job!") && app.shows("继续观看"));
        waitFor(app, "Red and blue.");
        assertTrue(app.shows("Red and blue."));
        app.play(Arrays.asList("wait", "2000", "tap", "录音", "tap", "停止录音"));
        assertTrue(app.shows("再大声一点哦") && app.shows("再读一遍"));
        Activity lesson = app.topActivity();
        Object lessonListener = ReflectionHelpers.getField(lesson, "myFileDownloadListener");

        // the bought small class from "my courses"; a paid lesson plays its video from the lesson's play link
        app.toMainTabs();
        // the lesson left: the download manager no longer calls it
        assertFalse(downloadListenersOnceDestroyed(lesson).contains(lessonListener));
        app.play(Arrays.asList("tap", "学堂", "tap", "icon_recent_purchse"));
        assertTrue(app.topActivity() instanceof UserCourseActivity);
        assertTrue(app.shows("21天亲子共读营") && app.shows("绘本小班课"));
        app.play(Arrays.asList("tap", "绘本小班课"));
        assertTrue(app.topActivity() instanceof TrainingCampSmallClassDetailActivity && !app.shows("¥59参加"));
        app.play(Arrays.asList("tap", "第2节 读图比读字重要"));
        assertTrue(app.topActivity() instanceof TrainingCampSmallClassCourseActivity);
        assertTrue(app.shows("第2节 读图比读字重要") && app.shows("共3个视频课"));
        VideoHeaderView video = ReflectionHelpers.getField(ReflectionHelpers.getField(app.topActivity(), "mVideoWrapper"), "mVideoHeaderView");
        String url = ReflectionHelpers.getField(video.getVideoPlayer(), "mOriginUrl");
        assertTrue(url, url.endsWith("/video/camp-course-3402.mp4"));
        // its download (the phone is on mobile data: the app asks first), listed under 我的 → 下载 → 课程 → 训练营/视频
        app.play(Arrays.asList("tap", "rl_download", "tap", "btn_ok", "wait", "2000"));
        assertTrue(app.toasts().toString(), app.toasts().contains("下载完成"));
        Activity smallClassLesson = app.topActivity();
        Object smallClassListener = ReflectionHelpers.getField(smallClassLesson, "myFileDownloadListener");
        app.toMainTabs();
        assertFalse(downloadListenersOnceDestroyed(smallClassLesson).contains(smallClassListener));
        app.play(Arrays.asList("tap", "我的", "tap", "view_mydownloaded", "tap", "课程", "tap", "训练营/视频 1"));
        assertTrue(app.shows("绘本小班课") && app.shows("共3个     下载1个"));
        app.play(Arrays.asList("back", "tap", "学堂", "tap", "icon_recent_purchse"));

        // a member's course report, from the camp's achievements; its camp row opens the camp
        app.play(Arrays.asList("tap", "21天亲子共读营", "tap", "iv_right2", "tap", "小月亮妈妈"));
        assertTrue(app.topActivity() instanceof PersonalCourseActivity);
        assertTrue(app.shows("个人课程") && app.shows("小月亮妈妈") && app.shows("21天亲子共读营") && app.shows("已学1/3讲"));
        app.play(Arrays.asList("tap", "已学1/3讲"));
        assertTrue(app.topActivity() instanceof TrainingCampDetailActivity && app.shows("教务处"));

        // the clock-in page from the camp's summary, and a clock-in
        app.play(Arrays.asList("back", "back", "back", "tap", "iv_right3"));
        assertTrue(app.topActivity() instanceof TrainingCampSummaryActivity);
        app.play(Arrays.asList("tap", "layout_checkin"));
        assertTrue(app.topActivity() instanceof CampClockInActivity);
        assertTrue(app.shows("全部打卡(1)") && app.shows("第一天打卡：读了《小熊的第一次露营》") && app.shows("已累计打卡0天"));
        app.play(Arrays.asList("tap", "btn_clockin"));
        assertTrue(app.toasts().toString(), app.toasts().contains("打卡成功"));
        // the clock-in's guide: its first day, its hint opens the editor, whose text fills the clock-in, which is listed
        assertTrue(app.shows("第1天打卡"));
        app.play(Arrays.asList("tap", "点击输入文字作业", "type", "et_content", "今天读了好饿的小蛇", "tap", "发布"));
        assertTrue(app.topActivity() instanceof CampClockInActivity && app.shows("全部打卡(2)") && app.shows("今天读了好饿的小蛇"));

        // with the network gone, the English camp's lesson that can't load shows the network error page and its retry
        app.play(Arrays.asList(ENGLISH_CAMP, "tap", "课程", "scroll", "Lesson 3 Red and blue"));
        ApiServer.get().stop();
        app.play(Arrays.asList("tap", "Lesson 3 Red and blue"));
        assertTrue(app.topActivity() instanceof CampPracticeVideoActivity && app.shows("请检查你的网络连接~") && app.shows("重新加载"));
    }

    /** The download manager's listeners once that closed page is destroyed, as the system does (AppLauncher only stops it). */
    private static List<?> downloadListenersOnceDestroyed(Activity page) {
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(page);
        return ReflectionHelpers.getField(AliyunKsDownManager.getInstance(), "listListern");
    }

    /** Lets the video play on until the text shows (a loaded machine plays slower). */
    private static void waitFor(AppLauncher app, String text) throws Throwable {
        for (int i = 0; i < 30 && !app.shows(text); i++) {
            app.play(Arrays.asList("wait", "1000"));
        }
    }
}
