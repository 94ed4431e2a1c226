package com.ks.kaishustory.pages.robot.netdeploy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.pages.robot.home.RobotHomeActivity;
import com.ks.kaishustory.pages.robot.nickedit.RobotNickEditActivity;
import com.ks.kaishustory.storymachine.R;
import com.ks.launcher.AppLauncher;
import com.ks.launcher.ShadowJlAuthNatives;
import com.ks.launcher.ShadowStoryMachineGatt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import storymachine.StoryMachine;

/**
 * The story machine's network set-up through the whole app: a signed-in user with no machine bound
 * taps the mine tab's 智能听教机, and the set-up page finds the stand-in machine that the launcher
 * presents to the Bluetooth scan, connects, authenticates and hands it the Wi-Fi and the client id;
 * a wrong password ends on the failure page, the right one on the voice cloud's bind push, which
 * comes when the machine goes on line.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi",
        shadows = {AppLauncher.Binding.class, AppLauncher.ClassScan.class, ShadowJlAuthNatives.class, ShadowStoryMachineGatt.class},
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.jieli.bluetooth.impl"})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RobotNetDeployAppTest {

    @After
    public void tearDown() {
        System.clearProperty("apiserver.smsCode");
    }

    /** From the set-up's first page: the Wi-Fi with that password handed to the machine over Bluetooth. */
    private static List<String> setUpWith(String password) {
        return Arrays.asList("tap", "开始配网", "tap", "下一步", "type", "wifi_confirm_pswedit", password, "tap", "下一步",
                "tap", StoryMachine.NAME, "tap", "下一步", "wait", "8000");
    }

    @Test
    public void setUpEndsBoundOnTheVoiceCloudsPushAfterAWrongPasswordFailed() throws Throwable {
        System.setProperty("apiserver.smsCode", "2468");
        AppLauncher app = new AppLauncher();
        List<String> steps = new ArrayList<>(AppLauncher.signedIn("13800004321", "tap", "智能听教机"));
        // a wrong password: the machine can't join the Wi-Fi, no push comes, the page waits out its 75 seconds
        steps.addAll(setUpWith("1111"));
        steps.addAll(Arrays.asList("wait", "80000"));
        app.run(steps);
        StoryMachine machine = app.storyMachine();
        assertFalse(machine.isOnline());
        assertEquals("配网失败", ((TextView) app.topActivity().findViewById(R.id.netend_state_tv)).getText().toString());

        // again with the right one: the machine has the home Wi-Fi and the signed-in user's client id
        List<String> retry = new ArrayList<>(Arrays.asList("tap", "重试"));
        retry.addAll(setUpWith(AppLauncher.HOME_WIFI_PASSWORD));
        retry.addAll(Arrays.asList("wait", "4000"));
        app.play(retry);
        assertEquals(AppLauncher.HOME_WIFI, machine.getSsid());
        assertEquals(LoginController.getMasterUserId(), machine.getUserId());
        assertTrue(machine.isOnline());
        // on line, the machine is bound by the voice cloud's push: the new machine has no nickname
        // yet, so the nickname page, which refuses an empty one
        assertTrue(app.topActivity() instanceof RobotNickEditActivity);
        app.play(Arrays.asList("tap", "保存"));
        assertEquals("请输入昵称", latestToast());
        app.play(Arrays.asList("type", "robot_nick_edit", "小猪", "tap", "保存", "wait", "2000"));
        assertTrue(app.topActivity() instanceof RobotHomeActivity);
        app.play(Arrays.asList("tap", "设置"));
        assertEquals("小猪", ((TextView) app.topActivity().findViewById(R.id.robot_settins_nick_tv)).getText().toString());
    }

    /** The text of the latest toast: its text, or that of its custom view. */
    public static String latestToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>();
        views.add(toast.getView());
        while (!views.isEmpty()) {
            android.view.View v = views.poll();
            if (v instanceof TextView) {
                return ((TextView) v).getText().toString();
            }
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    views.add(((android.view.ViewGroup) v).getChildAt(i));
                }
            }
        }
        return null;
    }
}
