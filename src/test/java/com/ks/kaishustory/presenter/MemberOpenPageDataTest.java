/*
 * Starts the local API server, loads the membership page data through the member service, and
 * checks the offered packages as "title price" strings in server order.
 */
package com.ks.kaishustory.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.ks.launcher.Backend;
import android.os.Looper;

import com.ks.kaishustory.KsApplication;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.service.impl.MemberServiceImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The membership purchase page's offers, as its presenter loads them from the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KsApplication.class)
public class MemberOpenPageDataTest {

    @Test
    public void purchasePageShowsTheOffers() throws Exception {
        Backend.start();

        AtomicReference<MemberOpenPageBean> page = new AtomicReference<>();
        new MemberServiceImpl().getMemberPageData().subscribe(page::set, Throwable::printStackTrace);
        // Polls for up to 10 s, idling the main looper each round so results delivered on the main
        // thread can run, with a 20 ms sleep between rounds.
        long end = System.currentTimeMillis() + 10000;
        while (page.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        List<String> titles = new ArrayList<>();
        for (MemberOpenPageBean.VipPackageBean p : page.get().getVipPackage()) {
            titles.add(p.getCardTitle() + " " + p.getCardPrice());
        }
        // The expected text is List.toString of the collected strings, so both the order and the
        // spacing must match.
        assertEquals("[年卡会员 218, 月卡会员 25, 连续包月 19]", titles.toString());
    }
}
