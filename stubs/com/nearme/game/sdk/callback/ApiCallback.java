// Stand-in for the OPPO game-center SDK (com.nearme.game.sdk), which no registry serves. A payment app and its
// sign-in: there is no OPPO game center here, so every call fails with "not available" and nothing is ever
// reported paid.
package com.nearme.game.sdk.callback;

public interface ApiCallback {
    void onSuccess(String resultMsg);

    void onFailure(String resultMsg, int resultCode);
}
