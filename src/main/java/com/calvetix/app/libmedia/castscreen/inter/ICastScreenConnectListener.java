/*
 * Lets callers pass an SDK connection listener through the cast-screen API.
 */
package com.calvetix.app.libmedia.castscreen.inter;

import com.hpplay.sdk.source.api.IConnectListener;

public interface ICastScreenConnectListener extends IConnectListener {
}
