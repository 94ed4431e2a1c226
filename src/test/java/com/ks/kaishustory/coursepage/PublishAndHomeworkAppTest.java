package com.ks.kaishustory.coursepage;

import static org.junit.Assert.assertTrue;

import com.ks.launcher.AppLauncher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Arrays;
import java.util.List;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {AppLauncher.Binding.class, AppLauncher.ClassScan.class},
        instrumentedPackages = "com.alibaba.android.arouter.utils")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PublishAndHomeworkAppTest {
    private static final String CAMP = "native://router.example?page=product&pageParams={\"productId\":\"311\",\"productType\":\"11\"}";
    private final AppLauncher app = new AppLauncher();

    @After
    public void tearDown() {
        System.clearProperty("apiserver.smsCode");
        System.clearProperty("launcher.startInOneMessage");
    }

    @Test
    public void homework() throws Throwable {
        System.setProperty("apiserver.smsCode", "2468");
        System.setProperty("launcher.startInOneMessage", "true");
        app.run(Arrays.asList("tap", "同意", "tap", "跳过", CAMP, "tap", "¥99参加", "type", "et_login_mobile", "13800001234",
                "tap", "tv_validate_code", "type", "et_validate_code", "2468", "tap", "¥99参加", "tap", "支付宝支付", "tap", "view_confirm"));
        List<String> orders = ApiServer.get().orders();
        assertTrue(ApiServer.get().setPaid(orders.get(orders.size() - 1)));
        app.play(Arrays.asList("back", "back", "intent:#Intent;action=cn.jpush.android.intent.NOTIFICATION_OPENED;category=com.ks.kaishustory;S.cn.jpush.android.EXTRA={\"contenttype\":\"camp_homework\",\"storyId\":3101};end"));
        System.out.println("TOP " + app.topActivity());
        System.out.println("CD " + org.robolectric.util.ReflectionHelpers.getField(app.topActivity(), "mCourseDetail"));
        System.out.println("FR " + org.robolectric.util.ReflectionHelpers.getField(app.topActivity(), "mFragments"));
        dump(app.topActivity().getWindow().getDecorView(), "");
        app.play(Arrays.asList("tap", "btn_submit_homework"));
        System.out.println("TOP " + app.topActivity());
    }

    static void dump(android.view.View v, String ind) {
        System.out.println("V " + ind + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + " " + v.getWidth() + "x" + v.getHeight() + " vis=" + v.getVisibility()
                + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        if (v instanceof android.view.ViewGroup && ind.length() < 40) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + " ");
        }
    }

    public void explore() throws Throwable {
        System.setProperty("apiserver.smsCode", "2468");
        System.setProperty("launcher.startInOneMessage", "true");
        app.run(Arrays.asList("tap", "同意", "tap", "跳过", CAMP, "tap", "¥99参加", "type", "et_login_mobile", "13800001234",
                "tap", "tv_validate_code", "type", "et_validate_code", "2468", "tap", "¥99参加", "tap", "支付宝支付", "tap", "view_confirm"));
        List<String> orders = ApiServer.get().orders();
        System.out.println("ORDERS " + orders);
        assertTrue(ApiServer.get().setPaid(orders.get(orders.size() - 1)));
        app.play(Arrays.asList("back", "back", CAMP));
        System.out.println("TOP " + app.topActivity());
    }
}
