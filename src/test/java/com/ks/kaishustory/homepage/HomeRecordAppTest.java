package com.ks.kaishustory.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.homepage.ui.activity.MoreWorksListActivity;
import com.ks.kaishustory.homepage.ui.activity.MyWorksActivity;
import com.ks.kaishustory.homepage.ui.activity.RecordBeginActivity;
import com.ks.kaishustory.homepage.ui.activity.RecordIngActivity;
import com.ks.kaishustory.homepage.ui.activity.RecordUploadActivity;
import com.ks.kaishustory.homepage.ui.activity.WorksDetailInfoActivity;
import com.ks.kaishustory.homepage.ui.activity.WorksRecorderEditActivity;
import com.ks.kaishustory.homepage.utils.TwoNoFocusRecordPlayServiceUtil;
import com.ks.kaishustory.homepage.utils.recordfunction.RecorderEngine;
import com.ks.kaishustory.homepage.widgets.ManyLineLyricsView;
import com.ks.launcher.AppLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * A signed-in user records a story's read-along: from the player's read-along entry to the page
 * of its versions, the files downloaded, the lines to read shown while the voices play and the
 * microphone records, until the recording stops and the app mixes it; its save page, the work
 * saved and listed under 我的作品; a read-along's works that a web page opens; the work deleted from 我的作品.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {AppLauncher.Binding.class, AppLauncher.ClassScan.class},
        instrumentedPackages = "com.alibaba.android.arouter.utils")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HomeRecordAppTest extends HomeAppSteps {

    @Test
    public void aUserRecordsARead_along() throws Throwable {
        System.setProperty("apiserver.smsCode", "2468");
        try {
            app.run(AppLauncher.signedIn("13800001234",
                    "native://router.example?page=player&pageParams={\"contentType\":\"story\",\"contentId\":\"103\"}",
                    "tap", "取消", "wait", "2000", "tap", "view_custom_service_guide"));
        } finally {
            System.clearProperty("apiserver.smsCode");
        }
        // the story's read-along: its name, its line and its two versions
        assertTrue(app.topActivity() instanceof RecordBeginActivity);
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("勇敢的小刺猬·伴读", "和小刺猬一起，读出不怕黑的勇气", "对读版", "完整版")));

        // start: the version's voices and lines are downloaded, the lines show as the voices play
        // and the microphone records
        app.play(Arrays.asList("tap", "开始录制", "wait", "3000"));
        assertTrue(app.topActivity() instanceof RecordIngActivity);
        ManyLineLyricsView lines = (ManyLineLyricsView) find(app.topActivity().getWindow().getDecorView(), "manyLineLyricsView");
        assertTrue(lines.getHasLrc());
        assertEquals(" 月亮说：别怕，我来陪你。", lines.getLineLrc(16500));
        assertTrue(TwoNoFocusRecordPlayServiceUtil.isPlaying());
        assertTrue(RecorderEngine.getInstance().IsRecording());
        // the record button pauses the voices and goes on with them
        app.play(Arrays.asList("tap", "iv_recording"));
        assertFalse(TwoNoFocusRecordPlayServiceUtil.isPlaying());
        app.play(Arrays.asList("tap", "iv_recording"));
        assertTrue(TwoNoFocusRecordPlayServiceUtil.isPlaying());

        // at the voices' end the recording stops and is kept, the app mixes it and opens its save page;
        // made public and saved, it opens as a work and is listed under 我的作品
        app.play(Arrays.asList("wait", "30000", "wait", "30000"));
        assertFalse(RecorderEngine.getInstance().IsRecording());
        File pcm = new File(RecordBeginActivity.getStaticBandu().getPcmFilePath());
        assertTrue(pcm.getPath(), pcm.length() > 0);
        assertTrue(app.topActivity() instanceof RecordUploadActivity);
        // its performers' page, left unchanged: back closes it with no 操作未保存 question
        app.play(Arrays.asList("tap", "works_update_userlayout"));
        assertTrue(app.topActivity() instanceof WorksRecorderEditActivity);
        app.play(Arrays.asList("back"));
        assertTrue(shown().toString(), app.topActivity() instanceof RecordUploadActivity);
        app.play(Arrays.asList("tap", "check_public", "tap", "iv_save", "wait", "2000"));
        assertTrue(app.topActivity() instanceof WorksDetailInfoActivity);
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("勇敢的小刺猬·伴读",
                LoginController.getMasterUser().getNickname() + "和凯叔搭档录音")));
        app.play(Arrays.asList("back", "back", "tap", "我的", "tap", "我的作品"));
        assertTrue(app.topActivity() instanceof MyWorksActivity);
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("勇敢的小刺猬·伴读", "对读版")));

        // a web page's read-along link (its script calls the page's bridge): the works made public
        app.play(Arrays.asList("back", "native://router.example?page=webview&pageParams={\"url\":\"https://www.example.com/\"}"));
        WebView web = null;
        for (android.view.View v : all(app.topActivity().getWindow().getDecorView())) {
            web = v instanceof WebView ? (WebView) v : web;
        }
        Object bridge = shadowOf(web).getJavascriptInterface("jscontrol");
        Method more = bridge.getClass().getMethod("readPartnerMore", String.class);
        more.setAccessible(true);
        more.invoke(bridge, "{\"banduid\":701}");
        app.play(Arrays.asList("wait", "2000"));
        assertTrue(app.topActivity() instanceof MoreWorksListActivity);
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("勇敢的小刺猬·伴读", "2个作品", "全部作品", "小熊妈妈",
                LoginController.getMasterUser().getNickname())));
        // another's work: its page, its 赞 kept for the account
        app.play(Arrays.asList("tap", "小熊妈妈", "wait", "1000", "tap", "works_info_zan_view", "back", "tap", "小熊妈妈", "wait", "1000"));
        assertTrue(app.topActivity() instanceof WorksDetailInfoActivity);
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("已赞", "4人点赞")));

        // the work deleted from 我的作品: its row swiped left, its 删除
        app.play(Arrays.asList("back", "back", "back", "tap", "我的作品", "swipe", "勇敢的小刺猬·伴读", "tap", "删除"));
        assertTrue(app.topActivity() instanceof MyWorksActivity);
        assertTrue(app.toasts().contains("删除成功"));
        assertTrue(shown().toString(), shown().contains("期待宝贝儿的杰作哦~") && !shown().contains("勇敢的小刺猬·伴读"));
    }
}
