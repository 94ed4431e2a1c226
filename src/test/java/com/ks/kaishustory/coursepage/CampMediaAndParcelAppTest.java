package com.ks.kaishustory.coursepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.calvetix.app.libmedia.entity.MediaFile;
import com.calvetix.app.libmedia.inter.ICameraFragment;
import com.ks.kaishustory.coursepage.ui.activity.PhotoAndVideoPreviewActivity;
import com.ks.kaishustory.coursepage.ui.activity.PublishActivity;
import com.ks.kaishustory.coursepage.ui.activity.ShippingLogisticsInfoActivity;
import com.ks.kaishustory.coursepage.ui.activity.TrainingCampCourseActivity;
import com.ks.kaishustory.minepage.ui.activity.MyOrderActivity;
import com.ks.kaishustory.pages.photopicker.MediaFileConfirmActivity;
import com.ks.kaishustory.pages.photopicker.PictureViewPagerActivity;
import com.ks.kaishustory.pages.publish.AdvancedCameraCaptureActivity;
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
 * A camp's parcel, media and casting through the whole app: two camps
 * bought (the test pays the user's orders, as only a test may), one sent with materials to the
 * address the user adds; mine's order list tracks its parcel; the other camp's lesson casts to no
 * TV; a camp discussion's picture opens in the preview; the lesson's homework editor opens the
 * camera page (the phone has a camera, the host no preview surface: nothing records) and takes a
 * photo with the phone's camera app, confirmed and handed back to the editor, then deleted from it in the photo
 * pager's sheet. One app run (a fresh
 * install's state lives on in the process).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {AppLauncher.Binding.class, AppLauncher.ClassScan.class},
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.facebook.imagepipeline.memory"})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CampMediaAndParcelAppTest {
    private static final String CAMP = "native://router.example?page=product&pageParams={\"productId\":\"311\",\"productType\":\"11\"}";
    private static final String MATERIALS_CAMP = "native://router.example?page=product&pageParams={\"productId\":\"313\",\"productType\":\"11\"}";
    private static final String ENGLISH_CAMP = "native://router.example?page=product&pageParams={\"productId\":\"315\",\"productType\":\"11\"}";
    private final AppLauncher app = new AppLauncher();

    @After
    public void tearDown() {
        System.clearProperty("apiserver.smsCode");
    }

    @Test
    public void parcelTrackedCastingFindsNoTvPicturePreviewedCameraPagesAndPhotoConfirmed() throws Throwable {
        System.setProperty("apiserver.smsCode", "2468");
        app.run(AppLauncher.signedIn("13800001234", CAMP, "tap", "¥99参加", "tap", "支付宝支付", "tap", "view_confirm"));
        assertTrue(app.topActivity() instanceof AliPayEntryActivity);
        // the camp with materials: the address added with the city picker, picked, the pay sheet
        app.play(Arrays.asList("back", MATERIALS_CAMP, "tap", "¥129参加", "tap", "rl_address", "tap", "新建地址",
                "type", "et_name", "王小明", "type", "et_phone_number", "13800001234", "type", "et_address", "文三路1号",
                "tap", "rl_city", "tap", "浙江省", "tap", "杭州市", "tap", "西湖区", "tap", "保存",
                "back", "back", "back", "tap", "¥129参加", "tap", "rl_address", "tap", "王小明", "tap", "确认收货地址",
                "tap", "支付宝支付", "tap", "确认付款"));
        assertTrue(app.topActivity() instanceof AliPayEntryActivity);
        List<String> orders = ApiServer.get().orders();
        assertEquals(2, orders.size());
        // a third camp ordered, left unpaid and cancelled from mine's order list (its 取消, confirmed): 取消成功, its row gone
        app.play(Arrays.asList("back", ENGLISH_CAMP, "tap", "¥69参加", "tap", "支付宝支付", "tap", "view_confirm"));
        app.toMainTabs();
        app.play(Arrays.asList("tap", "我的", "tap", "view_mybuyed", "tap", "title_more_iv", "tap", "我的订单"));
        assertTrue(app.shows("英语启蒙训练营"));
        app.play(Arrays.asList("tap", "取消", "tap", "确定"));
        assertTrue(app.toasts().contains("取消成功"));
        assertFalse(app.shows("英语启蒙训练营"));
        // an unpaid order paid again from mine's order list: its pay way answers as a new order's (unpaid)
        app.toMainTabs();
        app.play(Arrays.asList("tap", "我的", "tap", "view_mybuyed", "tap", "title_more_iv", "tap", "我的订单",
                "tap", "立即支付", "tap", "支付宝支付", "tap", "view_confirm"));
        assertTrue(app.topActivity() instanceof AliPayEntryActivity);
        assertTrue(app.shows("支付失败"));
        for (String order : orders) {
            assertTrue(ApiServer.get().setPaid(order));
        }

        // mine's bought page, its menu's order list: both camps paid, the one with materials tracked
        app.toMainTabs();
        app.play(Arrays.asList("tap", "我的", "tap", "view_mybuyed", "tap", "title_more_iv", "tap", "我的订单"));
        assertTrue(app.topActivity() instanceof MyOrderActivity);
        assertTrue(app.shows("自然笔记训练营") && app.shows("21天亲子共读营") && app.shows("已付款") && app.shows("¥129.0"));
        app.play(Arrays.asList("tap", "查看物流"));
        assertTrue(app.topActivity() instanceof ShippingLogisticsInfoActivity);
        assertTrue(app.shows("YT3130001") && app.shows("圆通速递") && app.shows("包裹正在派送中"));
        assertTrue(app.shows("【北京市】快递员正在派送") && app.shows("【杭州市】已揽收"));

        // the bought camp's first lesson; casting its video searches the network and finds no TV
        app.play(Arrays.asList("back", "back", "back", CAMP, "tap", "课程", "tap", "第1天 好饿的小蛇", "tap", "ivNavCastScreen"));
        assertTrue(app.topActivity() instanceof TrainingCampCourseActivity);
        assertTrue(app.shows("投屏助手") && app.shows("取消"));
        // the search's answer (the casting stand-in's: no TV on the network) leaves the device list empty
        android.support.v7.widget.RecyclerView tvs = app.topActivity().getWindow().getDecorView().getRootView().findViewById(com.ks.ks_base.R.id.recyclerViewCastScreen);
        assertTrue(tvs != null && tvs.getAdapter().getItemCount() == 0);

        // a picture in the other camp's discussion (its push), below the screen's edge: the user
        // drags the list up by its height (the picture has no text or id of its own for the scroll step) and taps it
        app.play(Arrays.asList("tap", "取消", "intent:#Intent;action=cn.jpush.android.intent.NOTIFICATION_OPENED;category=com.ks.kaishustory;"
                + "S.cn.jpush.android.EXTRA={\"contenttype\":\"camp_comment\",\"campId\":33,\"stageId\":1,\"storyId\":1};end"));
        assertTrue(app.shows("第一次自然笔记：院子里的蒲公英"));
        android.support.v7.widget.RecyclerView list = app.topActivity().findViewById(com.ks.kaishustory.coursepage.R.id.recycler_view);
        list.scrollBy(0, list.getHeight());
        app.play(Arrays.asList("wait", "300"));
        // the post's own picture (the title row has one too, empty and hidden under its size)
        android.view.View picture = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View row = list.getChildAt(i).findViewById(com.ks.kaishustory.coursepage.R.id.iv_simple_image);
            if (row != null && row.isShown() && row.getWidth() > 1) {
                picture = row;
            }
        }
        assertTrue(picture != null && picture.getGlobalVisibleRect(new android.graphics.Rect()));
        picture.performClick();
        app.play(Arrays.asList("wait", "1000"));
        assertTrue(app.topActivity() instanceof PhotoAndVideoPreviewActivity);
        assertTrue(app.shows("1/1"));
        app.play(Arrays.asList("back", "back"));

        // the homework editor
        app.play(Arrays.asList("tap", "提交作业"));
        assertTrue(app.topActivity() instanceof PublishActivity);
        Activity editor = app.topActivity();

        // a video recorded with the camera page: the phone has a back camera and its recording
        // profile (the launcher's); the host gives the preview no surface, so the camera is never opened
        // and reads no frame: the record button's recorder fails to prepare (the encoder's own catch)
        // and nothing records; the page stays ready
        app.play(Arrays.asList("tap", "视频", "tap", "录制"));
        assertTrue(app.topActivity() instanceof AdvancedCameraCaptureActivity && app.shows("视频"));
        app.play(Arrays.asList("tap", "iv_mode", "wait", "2000"));
        ICameraFragment capturing = (ICameraFragment) ((FragmentActivity) app.topActivity()).getSupportFragmentManager().findFragmentByTag("camera_fragment");
        assertFalse(capturing.isRecording());
        assertTrue(app.topActivity() instanceof AdvancedCameraCaptureActivity);

        // a photo taken with the phone's camera app: the confirm page shows it, and its use hands it to the editor
        app.play(Arrays.asList("back"));
        assertTrue(app.topActivity() == editor);
        // the editor recreated while the camera app is in front: the new editor hands that photo to the confirm page
        ((PublishActivity) editor).openCamera();
        org.robolectric.android.controller.ActivityController<Activity> recreated = AppLauncher.recreatedForResult(editor);
        assertEquals(((com.ks.kaishustory.pages.photopicker.utils.ImageCaptureManager) ReflectionHelpers.getField(editor, "imageCaptureManager")).getCurrentPhotoPath(),
                ((MediaFile) org.robolectric.Shadows.shadowOf(recreated.get()).getNextStartedActivityForResult().intent.getParcelableExtra("data")).path);
        recreated.pause().stop().destroy();
        app.play(Arrays.asList("tap", "图片", "tap", "拍照"));
        assertTrue(app.topActivity() instanceof MediaFileConfirmActivity && app.shows("使用照片"));
        String taken = ((MediaFile) ReflectionHelpers.getField(app.topActivity(), "mediaFile")).path;
        assertTrue(taken, new java.io.File(taken).length() > 0);
        // a photo taken again, the page recreated while the camera app is in front: the new page takes the photo's answer
        Activity confirm = app.topActivity();
        confirm.findViewById(com.ks.ks_base.R.id.tv_record).performClick();
        org.robolectric.android.controller.ActivityController<Activity> again = AppLauncher.recreatedForResult(confirm);
        assertEquals(((com.ks.kaishustory.pages.photopicker.utils.ImageCaptureManager) ReflectionHelpers.getField(confirm, "imageCaptureManager")).getCurrentPhotoPath(),
                ((MediaFile) ReflectionHelpers.getField(again.get(), "mediaFile")).path);
        again.pause().stop().destroy();
        // the route brings the homework's editor back (a single-task page), with the photo
        app.play(Arrays.asList("tap", "使用照片"));
        assertTrue(app.topActivity() == editor && app.shows("写作业"));
        List<?> photos = ReflectionHelpers.getField(editor, "uploadPhotoList");
        assertEquals(1, photos.size());
        assertEquals(taken, ((MediaFile) photos.get(0)).path);

        // the photo in the photo pager, its delete sheet: 取消 keeps it; 删除 takes it out of the editor, and the pager
        // closes after its last picture
        app.play(Arrays.asList("tap", "ivPhotoItem", "tap", "ivDelete", "tap", "取消"));
        assertTrue(app.topActivity() instanceof PictureViewPagerActivity && app.shows("1/1") && !app.shows("确定要删除吗？"));
        app.play(Arrays.asList("tap", "ivDelete", "tap", "tv_delete"));
        assertTrue(app.topActivity() == editor && app.shows("图片"));
        assertEquals(0, ((List<?>) ReflectionHelpers.getField(editor, "uploadPhotoList")).size());

        // four photos taken; the pager paged forward to the second and that one deleted: the third
        // takes its place (2/3), none is skipped
        app.play(Arrays.asList("tap", "图片", "tap", "拍照", "tap", "使用照片"));
        for (int i = 0; i < 3; i++) {
            app.play(Arrays.asList("tap", "btnAdd", "tap", "拍照", "tap", "使用照片"));
        }
        app.play(Arrays.asList("tap", "ivPhotoItem", "swipe", "vp_photos"));
        assertTrue(app.topActivity() instanceof PictureViewPagerActivity && app.shows("2/4"));
        app.play(Arrays.asList("tap", "ivDelete", "tap", "tv_delete"));
        assertTrue(app.topActivity() instanceof PictureViewPagerActivity && app.shows("2/3"));
    }
}
