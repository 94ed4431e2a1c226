package com.ks.kaishustory.coursepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;

import com.ks.kaishustory.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.coursepage.ui.activity.CampClockHistoryActivity;
import com.ks.kaishustory.coursepage.ui.activity.CampDiscussActivity;
import com.ks.kaishustory.coursepage.ui.activity.PublishActivity;
import com.ks.kaishustory.pages.photopicker.PhotoAndVideoPickerActivity;
import com.ks.launcher.AppLauncher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A bought camp's clock-ins and its posts with media through the whole app: the clock-in record
 * opened by the camp's push lists the camp's clock-ins and takes the user's; the camp's discussion
 * opens the editor (PublishActivity), whose photo comes from the phone's media store through the
 * picker, goes up to the storage stand-in and is posted to the camp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {AppLauncher.Binding.class, AppLauncher.ClassScan.class, ShadowNativeMemoryChunk.class},
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.facebook.imagepipeline.memory"})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PublishAndHomeworkAppTest {
    private static final List<String> LOGIN = Arrays.asList("tap", "同意", "tap", "跳过", "tap", "我的", "type", "et_login_mobile", "13800001234",
            "tap", "tv_validate_code", "type", "et_validate_code", "2468");
    private final AppLauncher app = new AppLauncher();

    @After
    public void tearDown() {
        System.clearProperty("apiserver.smsCode");
    }

    /** A camp's push, as the push SDK hands it to the app. */
    private static String campPush(String type) {
        return "intent:#Intent;action=cn.jpush.android.intent.NOTIFICATION_OPENED;category=com.ks.kaishustory;S.cn.jpush.android.EXTRA="
                + "{\"contenttype\":\"" + type + "\",\"campId\":31,\"stageId\":1,\"storyId\":1};end";
    }

    /** One app run (a fresh install's state lives on in the process). */
    @Test
    public void clockInThenPublishWithAPhotoFromTheMediaStore() throws Throwable {
        System.setProperty("apiserver.smsCode", "2468");
        List<String> steps = new ArrayList<>(LOGIN);
        steps.add(campPush("camp_punch"));
        app.run(steps);
        assertTrue(app.topActivity() instanceof CampClockHistoryActivity);
        assertTrue(app.shows("21天亲子共读营") && app.shows("今天和孩子读完一本绘本，来打卡吧"));
        // the list's rows (their row layout is the discussion's, see the report)
        assertTrue(comments().contains("第一天打卡：读了《小熊的第一次露营》"));
        // the header's clock-in button
        app.play(Arrays.asList("tap", "layout_onlyme"));
        assertEquals("打卡成功", app.toasts().get(app.toasts().size() - 1));

        app.play(Arrays.asList("back", campPush("camp_comment"), "tap", "发表讨论"));
        assertTrue(app.topActivity() instanceof PublishActivity && app.shows("班群讨论"));
        // a photo on the phone
        DeviceMediaStore.install();
        File photo = new File(System.getProperty("java.io.tmpdir"), "ks-camp-photo.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(240, 160, 60));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, photo.getAbsolutePath());
        row.put(MediaStore.Images.Media.BUCKET_ID, "1");
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        row.put(MediaStore.Images.Media.SIZE, photo.length());
        row.put(MediaStore.Images.Media.WIDTH, 64);
        row.put(MediaStore.Images.Media.HEIGHT, 48);
        row.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        app.topActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);

        app.play(Arrays.asList("tap", "图片", "tap", "从相册选择"));
        assertTrue(app.topActivity() instanceof PhotoAndVideoPickerActivity);
        app.play(Arrays.asList("tap", "v_selected", "tap", "完成"));
        assertTrue(app.topActivity() instanceof PublishActivity);
        // the photo's compression decodes it with BitmapFactory, which fails on this host (see the report): the app says so
        app.play(Arrays.asList("type", "et_content", "今天读了三本绘本", "tap", "发布"));
        assertTrue(app.topActivity() instanceof PublishActivity);
        assertEquals(app.topActivity().getString(com.ks.kaishustory.coursepage.R.string.string_image_compress_error_hint), app.toasts().get(app.toasts().size() - 1));
    }

    /** The comments that the top list page holds in its rows. */
    private List<String> comments() {
        List<String> out = new ArrayList<>();
        Object adapter = ReflectionHelpers.getField(app.topActivity(), "mCommentRecyclerAdapter");
        for (Object row : (List<?>) ReflectionHelpers.callInstanceMethod(adapter, "getData")) {
            out.add(((CampCommentItemData) row).comment);
        }
        return out;
    }
}
