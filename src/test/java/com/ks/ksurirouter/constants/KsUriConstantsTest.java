/*
 * Parses the links that KsUriConstants builds with android.net.Uri and reads back the parts that
 * the router's handlers use: scheme, host, page and pageParams.
 */
package com.ks.ksurirouter.constants;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The links that the router's handlers read back: scheme, page and pageParams. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KsUriConstantsTest {

    @Test
    public void linksCarryTheirSchemeAndPage() {
        Uri nativeUri = Uri.parse(KsUriConstants.getNativeUri("storyDetail", "{\"storyId\":7}"));
        assertEquals("native", nativeUri.getScheme());
        assertEquals("router.example", nativeUri.getHost());
        assertEquals("storyDetail", nativeUri.getQueryParameter("page"));
        // JSON with quotes and braces survives the round trip through the query string.
        assertEquals("{\"storyId\":7}", nativeUri.getQueryParameter("pageParams"));

        assertEquals("rn", Uri.parse(KsUriConstants.getRnUri("home", "")).getScheme());
        // The three-argument form takes a path: "/web" appears once after the host.
        assertEquals("h5://router.example/web?page=about&pageParams=x", KsUriConstants.getH5Uri("/web", "about", "x"));
    }
}
