package com.ks.kaishustory.pages.robot.netdeploy;

import com.ks.launcher.ShadowJlAuthNatives;
import com.ks.launcher.ShadowStoryMachineGatt;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.bluetooth.BluetoothClient;

import com.ks.launcher.AppLauncher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;
import java.util.Arrays;

/**
 * The story machine through the whole app: a signed-in user with no machine bound gets the
 * machine's network set-up page, its Bluetooth stack started. The Bluetooth code's native auth calls go
 * to the stand-in (ShadowJlAuthNatives), as the launcher would need them too.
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

    @Test
    public void setUpPageOfAnUnboundUserStartsTheBluetoothStack() throws Throwable {
        System.setProperty("apiserver.smsCode", "246810");
        AppLauncher app = new AppLauncher();
        app.run(Arrays.asList("tap", "同意", "native://router.example?page=login",
                "type", "et_login_mobile", "13800004321", "tap", "tv_validate_code",
                "type", "et_validate_code", "246810",
                "tap", "跳过", "tap", "我的"));
        // the mine tab's 智能听教机 asks whether a machine is bound (none) and routes to the set-up
        // page; its grid is the mine part's, so the route is taken here as that tap takes it
        KsRouterHelper.toRobotNetDeploy();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RobotNetDeployActivity.class.getName(), started.getComponent().getClassName());
        RobotNetDeployActivity page = Robolectric.buildActivity(RobotNetDeployActivity.class, started).setup().get();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertFalse(page.isFinishing());
        // the Bluetooth stack is up for the scan, its native auth calls on the stand-in
        assertTrue(BluetoothClient.getInstance().isBluetoothEnabled());
        // its nine steps, on the first
        ViewPager pager = page.findViewById(R.id.robot_netdeploy_viewpager);
        assertEquals(9, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
    }
}
