// Stand-in for the OPPO game-center SDK (com.nearme.game.sdk), which no registry serves. A payment app and its
// sign-in: there is no OPPO game center here, so every call fails with "not available" and nothing is ever
// reported paid.
package com.nearme.game.sdk.callback;

import com.nearme.game.sdk.common.model.biz.PayInfo;

public interface SinglePayCallback extends ApiCallback {
    void onCallCarrierPay(PayInfo payInfo, boolean needVerifyCode);
}
