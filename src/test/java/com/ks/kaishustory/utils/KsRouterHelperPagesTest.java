/*
 * Checks that ARouter routes reach their pages, with the ClassScan shadow listing the route
 * classes on the class path, since the host has no dex to scan. Two routes are checked through the
 * activity start that the helper makes, which goes through the Robolectric application. The member
 * route is checked by resolving its Postcard alone.
 */
package com.ks.kaishustory.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ks.kaishustory.homepage.ui.activity.BroadcastingStationActivity;
import com.ks.kaishustory.pages.shopping.ShoppingMyOrderListActivity;
import com.ks.kaishustory.ui.activity.RNOpenMemberActivity;
import com.ks.launcher.AppLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/** The router's paths for the shop's order list, the radio station and the RN member page find their pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {AppLauncher.ClassScan.class},
        instrumentedPackages = "com.alibaba.android.arouter.utils")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class KsRouterHelperPagesTest {

    @Test
    public void routedPagesOpen() {
        Application app = RuntimeEnvironment.getApplication();

        KsRouterHelper.ShoppingMyOrderList();
        // getNextStartedActivity takes the start off the shadow's queue, so the next check sees
        // only the next start.
        assertEquals(ShoppingMyOrderListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        KsRouterHelper.broadcastStation(2);
        Intent station = shadowOf(app).getNextStartedActivity();
        assertEquals(BroadcastingStationActivity.class.getName(), station.getComponent().getClassName());
        // The default of 0 differs from the 2 passed, so a missing extra fails here.
        assertEquals(2, station.getIntExtra("skip_position", 0));

        Postcard member = ARouter.getInstance().build("/ks_member_center/rn_open_member");
        // completion fills in the destination from the route tables without starting anything.
        LogisticsCenter.completion(member);
        assertEquals(RNOpenMemberActivity.class, member.getDestination());
    }
}
