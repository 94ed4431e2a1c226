/*
 * Lets callers pass an SDK device-browse listener through the cast-screen API.
 */
package com.calvetix.app.libmedia.castscreen.inter;

import com.hpplay.sdk.source.browse.api.IBrowseListener;

public interface ICastScreenBrowseListener extends IBrowseListener {
}
