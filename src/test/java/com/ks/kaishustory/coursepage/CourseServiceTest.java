/*
 * Exercises the course service's calls one by one. Each test starts the backend first, then hands
 * each call's Observable to Backend.await, which returns whatever the call produced as an Object;
 * a failed call comes back as a Throwable rather than being thrown. The first test reads page 1 of
 * the tab's layouts, flattens it into shown rows, then asks for the first layout's more page by
 * its layoutid. The second test reads camp details for three ids: an unbought camp, a camp with
 * buy status 0, and an unknown camp that fails.
 */
package com.ks.kaishustory.coursepage;

import static com.ks.launcher.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ks.launcher.Backend;
import android.os.Looper;

import com.ks.kaishustory.KsApplication;
import com.ks.kaishustory.bean.trainingcamp.CampProductInfoData;
import com.ks.kaishustory.coursepage.data.bean.QinziCustomShowItem;
import com.ks.kaishustory.coursepage.data.bean.QinziLayout;
import com.ks.kaishustory.coursepage.data.bean.QinziLayoutData;
import com.ks.kaishustory.coursepage.data.bean.QinziLayoutPageNextData;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.TrainingCampDetailBean;
import com.ks.kaishustory.coursepage.service.impl.HomeWeikeServiceImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The course part's jobs through the app's own service against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KsApplication.class)
public class CourseServiceTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so the service calls in each test reach a started backend for
        // await to wait on.
        Backend.start();
    }

    /**
     * Keeps only items that carry both a listenItem and its product, in shown order. Other rows
     * are skipped, so an empty or product-less list gives an empty result.
     */
    private static List<String> names(List<QinziCustomShowItem> items) {
        List<String> names = new ArrayList<>();
        for (QinziCustomShowItem item : items) {
            if (item.listenItem != null && item.listenItem.product != null) {
                names.add(item.listenItem.product.getProductname());
            }
        }
        return names;
    }

    @Test
    public void courseTabLayoutsAndALayoutsMorePage() {
        HomeWeikeServiceImpl service = new HomeWeikeServiceImpl();
        // The layout call's value is a wrapper whose result field holds the page; the camp call
        // below is cast directly instead.
        QinziLayoutData first = ((QinziLayoutData) await(service.queryMmwkLayoutList(1))).result;
        List<QinziCustomShowItem> shown = first.changeToShowItem();
        assertEquals(java.util.Arrays.asList("小小自然观察家", "唱歌学数数", "画画的一百种颜色", "睡前呼吸小练习"), names(shown));
        QinziLayout hot = first.list.get(0);
        assertEquals(1, hot.showmore);

        QinziLayoutPageNextData more = ((QinziLayoutPageNextData) await(
                service.queryLayoutQinziMoreList(hot.layoutid, "", 1, false))).result;
        // The rows are rebuilt with the parent layout's layout value, since the more page's data
        // does not carry it; the expected names are the first two of the tab's four.
        assertEquals(java.util.Arrays.asList("小小自然观察家", "唱歌学数数"), names(more.changeToShowItem(hot.layout)));
        assertFalse(more.more);
    }

    @Test
    public void campPageAnswersUnboughtAndUnknownCampsFail() {
        HomeWeikeServiceImpl service = new HomeWeikeServiceImpl();
        // The camp id is passed as a string, so "311" here matches productId 311 asserted below.
        TrainingCampDetailBean camp = (TrainingCampDetailBean) await(service.queryTrainingCampDetail("311", 0));
        CampProductInfoData info = camp.getCampProductInfo();
        assertEquals("21天亲子共读营", info.getTitle());
        assertEquals(311, info.getProductId());
        // the purchase check stays: nobody has paid, so the camp is not bought and the buy page shows
        assertFalse(info.isAlreadybuyed());
        assertEquals(null, camp.getAlreadyBuyInfo());
        assertEquals(1, info.getBuyStatus());
        assertEquals("text", camp.getCampLayoutList().get(0).getType());
        assertEquals(31, camp.getCampStages().get(0).getCampId());

        // The same call for camp 312 reports buy status 0, against 311's 1.
        TrainingCampDetailBean closed = (TrainingCampDetailBean) await(service.queryTrainingCampDetail("312", 0));
        assertEquals(0, closed.getCampProductInfo().getBuyStatus());

        // Because await returns the error instead of throwing it, the test checks the value's
        // type, and the assertion message prints it.
        Object missing = await(service.queryTrainingCampDetail("999", 0));
        assertTrue("unknown camp: " + missing, missing instanceof Throwable);
    }
}
