package com.ks.kaishustory.coursepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.ks.kaishustory.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.coursepage.ui.activity.CampClockHistoryActivity;
import com.ks.kaishustory.coursepage.ui.activity.CampDiscussActivity;
import com.ks.kaishustory.coursepage.ui.activity.HomeWorkShareTempleteActivity;
import com.ks.kaishustory.coursepage.ui.activity.PublishActivity;
import com.ks.kaishustory.coursepage.ui.activity.TrainingCampDetailActivity;
import com.ks.kaishustory.coursepage.ui.activity.TrainingCampCourseActivity;
import com.ks.kaishustory.coursepage.widgets.VoiceInputView;
import apiserver.ApiServer;
import com.ks.kaishustory.pages.photopicker.PhotoAndVideoPickerActivity;
import com.ks.launcher.AppLauncher;
import com.ks.launcher.ShadowLoadingWebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A camp's clock-ins and its posts with media through the whole app: the clock-in record opened by
 * the camp's push lists the camp's clock-ins and takes the user's; its head and the head of the
 * discussion opened by a comment's push lead to the camp; the camp's discussion opens the
 * editor (PublishActivity): a photo from the phone's media store through the picker goes up with its
 * post, which is listed; so do a video from the picker, with its thumbnail, and a voice held for three
 * seconds. One app run (a fresh install's state lives on in the process).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {AppLauncher.Binding.class, AppLauncher.ClassScan.class, ShadowLoadingWebView.class},
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.facebook.imagepipeline.memory"})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PublishAndHomeworkAppTest {
    private static final String CAMP = "native://router.example?page=product&pageParams={\"productId\":\"311\",\"productType\":\"11\"}";
    private final AppLauncher app = new AppLauncher();

    @After
    public void tearDown() {
        System.clearProperty("apiserver.smsCode");
    }

    /** A camp's push, as the push SDK hands it to the app. */
    private static String campPush(String type) {
        return campPush(type, "");
    }

    /** A camp's push with more fields (a comment's push names its comment). */
    private static String campPush(String type, String more) {
        return "intent:#Intent;action=cn.jpush.android.intent.NOTIFICATION_OPENED;category=com.ks.kaishustory;S.cn.jpush.android.EXTRA="
                + "{\"contenttype\":\"" + type + "\",\"campId\":31,\"stageId\":1,\"storyId\":1" + more + "};end";
    }

    /** One app run: clock-ins and posts with media; a homework posted to the bought camp, its share card, its teacher's choice, the lesson's share card. */
    @Test
    public void clockInAndPostsWithMediaFromThePhone() throws Throwable {
        System.setProperty("apiserver.smsCode", "2468");
        app.run(AppLauncher.signedIn("13800001234", campPush("camp_punch")));
        assertTrue(app.topActivity() instanceof CampClockHistoryActivity);
        assertTrue(app.shows("21天亲子共读营") && app.shows("今天和孩子读完一本绘本，来打卡吧"));
        // the list's rows (their row layout is the discussion's, see the report)
        assertTrue(comments().contains("第一天打卡：读了《小熊的第一次露营》"));
        // the header's clock-in button
        app.play(Arrays.asList("tap", "layout_onlyme"));
        assertEquals("打卡成功", app.toasts().get(app.toasts().size() - 1));
        // the head's camp row opens the camp, as does the discussion's head opened by a comment's push
        app.play(Arrays.asList("tap", "21天亲子共读营"));
        assertTrue(app.topActivity() instanceof TrainingCampDetailActivity);
        app.play(Arrays.asList("back", campPush("camp_comment", ",\"commentId\":\"31001\""), "tap", "21天亲子共读营"));
        assertTrue(app.topActivity() instanceof TrainingCampDetailActivity);

        app.play(Arrays.asList("back", campPush("camp_comment"), "tap", "发表讨论"));
        assertTrue(app.topActivity() instanceof PublishActivity && app.shows("班群讨论"));
        // a photo on the phone
        DeviceMediaStore.install();
        DeviceMediaStore.putPhoto(app.topActivity(), "ks-camp-photo.png", Color.rgb(240, 160, 60));

        app.play(Arrays.asList("tap", "图片", "tap", "从相册选择"));
        assertTrue(app.topActivity() instanceof PhotoAndVideoPickerActivity);
        app.play(Arrays.asList("tap", "v_selected", "tap", "完成"));
        assertTrue(app.topActivity() instanceof PublishActivity);
        // the photo is compressed and goes up with the text; the post is listed
        app.play(Arrays.asList("type", "et_content", "今天读了三本绘本", "tap", "发布", "wait", "3000"));
        assertTrue(app.topActivity() instanceof CampDiscussActivity);
        assertTrue(comments().toString(), comments().contains("今天读了三本绘本"));

        // a video on the phone, small enough to go up without the compressor; the phone's decoder has its frame
        File video = new File(System.getProperty("java.io.tmpdir"), "ks-camp-video.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[4096]);
        }
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.rgb(240, 160, 60));
        ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), -1, frame);
        ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 0, frame);
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ContentValues clip = new ContentValues();
        clip.put(MediaStore.Video.Media.DATA, video.getAbsolutePath());
        clip.put(MediaStore.Video.Media.BUCKET_ID, "1");
        clip.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, "Camera");
        clip.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        clip.put(MediaStore.Video.Media.SIZE, video.length());
        clip.put(MediaStore.Video.Media.DURATION, 3000);
        clip.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        app.topActivity().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, clip);

        // a new post with the video
        app.play(Arrays.asList("tap", "发表讨论", "tap", "视频", "tap", "从相册选择"));
        assertTrue(app.topActivity() instanceof PhotoAndVideoPickerActivity && app.shows("00:03"));
        app.play(Arrays.asList("tap", "v_selected", "tap", "完成"));
        assertTrue(app.topActivity() instanceof PublishActivity);
        // the video goes up with its thumbnail (the decoder's frame) and the post is listed with its cover
        app.play(Arrays.asList("type", "et_content", "和孩子一起讲故事", "tap", "发布", "wait", "3000"));
        assertTrue(app.topActivity() instanceof CampDiscussActivity);
        CampCommentItemData videoPost = post("和孩子一起讲故事");
        assertTrue(comments().toString(), videoPost != null && videoPost.commentUrl.contains("comments-video")
                && videoPost.videoCover.contains("comments-image"));

        // a voice: a touch on 按住说话 that the system takes back (cancelled, no finger-up) ends its recording; then
        // the finger held on it for three seconds while the microphone is read; it goes up with the post
        app.play(Arrays.asList("tap", "发表讨论", "tap", "语音"));
        View mic = app.topActivity().findViewById(R.id.comment_voice_iv);
        long down = SystemClock.uptimeMillis();
        mic.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        mic.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        assertFalse(((VoiceInputView) app.topActivity().findViewById(R.id.voiceInputView)).isRecording());
        app.play(Arrays.asList("wait", "1000", "hold", "comment_voice_iv", "3000ms",
                "type", "et_content", "听我讲小熊的故事", "tap", "发布", "wait", "3000"));
        assertTrue(app.topActivity() instanceof CampDiscussActivity);
        CampCommentItemData voicePost = post("听我讲小熊的故事");
        assertTrue(comments().toString(), voicePost != null && voicePost.commentUrl.contains("comments-audio") && voicePost.duration > 0);
        assertTrue(app.shows("播放"));

        // homework: the camp bought (the test pays the user's order), its first lesson's homework tab
        app.play(Arrays.asList(CAMP, "tap", "¥99参加", "tap", "支付宝支付", "tap", "view_confirm"));
        List<String> orders = ApiServer.get().orders();
        assertTrue(ApiServer.get().setPaid(orders.get(orders.size() - 1)));
        // bought, the camp's page (opened again) has its lessons
        app.play(Arrays.asList("back", "back", CAMP, "tap", "课程",
                "tap", "第1天 好饿的小蛇", "tap", "作业", "tap", "提交作业"));
        assertTrue(app.topActivity() instanceof PublishActivity && app.shows("写作业"));
        // a video recorded in the app: the camera and microphone allowed in the system's dialog, the camera page opens
        app.play(Arrays.asList("tap", "视频", "tap", "录制", "wait", "2000"));
        assertTrue(app.topActivity() instanceof com.ks.kaishustory.pages.publish.AdvancedCameraCaptureActivity);
        app.play(Arrays.asList("back"));
        // an empty homework: the publish button stays off
        app.play(Arrays.asList("tap", "发布"));
        assertTrue(app.topActivity() instanceof PublishActivity);
        app.play(Arrays.asList("type", "et_content", "我们画了一条好饿的小蛇", "tap", "发布", "wait", "3000"));
        assertTrue(app.topActivity() instanceof TrainingCampCourseActivity);
        Object homework = ReflectionHelpers.getField(app.topActivity(), "mHomeworkFragment");
        assertTrue(comments(homework).toString(), comments(homework).contains("我们画了一条好饿的小蛇"));

        // the list's first row, 我的作业, holds it, approved as posted (the data set's approveHomeworkAtOnce): its 分享作业
        // opens the share card with it (the notification hint that the first homework brings closed first)
        app.play(Arrays.asList("tap", "我知道了", "scroll", "分享作业"));
        assertTrue(app.shows("我的作业"));
        app.play(Arrays.asList("tap", "分享作业"));
        assertTrue(app.topActivity() instanceof HomeWorkShareTempleteActivity && app.shows("我们画了一条好饿的小蛇")
                && app.shows("小听众1234"));

        // the camp's teacher (the data set's account 13800002200) chooses it (精选): the camp's page, from 提醒管理's
        // 课程详情, lists it among its chosen homework
        app.toMainTabs();
        app.play(Arrays.asList("tap", "我的", "tap", "iv_setting_mine", "tap", "退出登录", "tap", "确定", "tap", "请登录",
                "type", "et_login_mobile", "13800002200", "tap", "tv_validate_code", "type", "et_validate_code", "2468",
                CAMP, "tap", "课程", "tap", "第1天 好饿的小蛇", "scroll", "iv_boutique", "tap", "iv_boutique"));
        assertTrue(app.toasts().toString(), app.toasts().contains("精选成功"));
        // the lesson's 分享: the share sheet's picture (the card drawn at 500dp square) shows the cover above the
        // lesson's name and start time
        app.play(Arrays.asList("tap", "view_share_pro_detail"));
        Object share = ReflectionHelpers.getStaticField(com.ks.kaishustory.utils.share.SmallProgramShareUtil.class, "dialog");
        android.view.View wechat = ((com.orhanobut.dialogplus.DialogPlus) share).findViewById(com.ks.kaishustory.coursepage.R.id.share_small_weixin_layout);
        Bitmap card = (Bitmap) ((com.umeng.socialize.media.UMImage) ReflectionHelpers.getField(
                org.robolectric.Shadows.shadowOf(wechat).getOnClickListener(), "val$umImageThumb")).getSource();
        // the cover: the stand-in's coloured square (not the card's white)
        int cover = card.getPixel(card.getWidth() / 2, card.getHeight() / 3);
        assertTrue(Integer.toHexString(cover), Math.max(Color.red(cover), Math.max(Color.green(cover), Color.blue(cover)))
                - Math.min(Color.red(cover), Math.min(Color.green(cover), Color.blue(cover))) > 40);
        // the texts' dark pixels below it
        int dark = 0;
        for (int y = card.getHeight() * 4 / 5; y < card.getHeight(); y++) {
            for (int x = 0; x < card.getWidth() / 2; x++) {
                dark += Color.red(card.getPixel(x, y)) < 120 ? 1 : 0;
            }
        }
        assertTrue("the texts' pixels: " + dark, dark > 500);
        app.play(Arrays.asList("tap", "share_small_cancel_btn"));
        app.play(Arrays.asList("back", "tap", "iv_right1", "tap", "课程详情", "scroll", "小听众1234"));
        assertTrue(app.topActivity() instanceof TrainingCampDetailActivity && app.shows("精选作业") && app.shows("小听众1234"));
    }

    /** The top list page's post of that text, or null. */
    private CampCommentItemData post(String comment) {
        Object adapter = ReflectionHelpers.getField(app.topActivity(), "mCommentRecyclerAdapter");
        for (Object row : (List<?>) ReflectionHelpers.callInstanceMethod(adapter, "getData")) {
            if (comment.equals(((CampCommentItemData) row).comment)) {
                return (CampCommentItemData) row;
            }
        }
        return null;
    }

    /** The comments that the top list page holds in its rows. */
    private List<String> comments() {
        return comments(app.topActivity());
    }

    /** The comments that a list page or fragment holds in its rows. */
    private static List<String> comments(Object list) {
        List<String> out = new ArrayList<>();
        Object adapter = ReflectionHelpers.getField(list, "mCommentRecyclerAdapter");
        for (Object row : (List<?>) ReflectionHelpers.callInstanceMethod(adapter, "getData")) {
            out.add(((CampCommentItemData) row).comment);
        }
        return out;
    }
}
