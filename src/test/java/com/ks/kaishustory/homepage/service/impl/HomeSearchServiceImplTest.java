/*
 * Runs a word search through HomeSearchServiceImpl after Backend.start() and checks which stories
 * and albums come back, and in what order. The search helper subscribes to the service's result
 * and keeps running the main looper until that result arrives or the wait runs out.
 */
package com.ks.kaishustory.homepage.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ks.launcher.Backend;
import android.os.Looper;

import com.ks.kaishustory.KsApplication;
import com.ks.kaishustory.bean.SearchResultBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/** Searching stories and albums by a word, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KsApplication.class)
public class HomeSearchServiceImplTest {

    @Test
    public void wordFindsItsAlbumsAndStories() throws Exception {
        Backend.start();

        // a story's word: the story, no album
        SearchResultBean camping = search("露营");
        assertEquals("1", camping.matchType);
        assertEquals(1, camping.storylist.list.size());
        assertEquals(106, camping.storylist.list.get(0).getStoryid());
        assertTrue(camping.albumlist.list.isEmpty());

        // an album's word: the album comes first
        SearchResultBean night = search("晚安");
        assertEquals("1", night.matchType);
        assertEquals(201, night.albumlist.list.get(0).getAblumid());
    }

    private static SearchResultBean search(String word) throws InterruptedException {
        AtomicReference<SearchResultBean> result = new AtomicReference<>();
        // Errors are only printed, so a failed request leaves the result null and fails at the
        // check below.
        new HomeSearchServiceImpl().stroySearch(word, 1, 10).subscribe(result::set, Throwable::printStackTrace);
        // Each pass idles the main looper so a result posted to it is delivered, then sleeps; 200
        // passes of 25 ms allow about five seconds.
        for (int i = 0; i < 200 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // A null here means no answer came within the wait.
        assertTrue("no answer for " + word, result.get() != null);
        return result.get();
    }
}
