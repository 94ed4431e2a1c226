// Stand-in for the China Merchants Bank payment SDK (cmbapi), which no registry serves. A payment app: the bank
// app is looked up on this device and, where present, opened with the request; without it the SDK's bank web
// page can't be had here, so the request is answered failed (unpaid). Nothing is ever reported paid.
package cmbapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

public class CMBApiFactory {
    /** The package of the bank's app. */
    private static final String CMB_PACKAGE = "cmb.pb";

    public static CMBApi createCMBAPI(final Context context, final String appId) {
        return new CMBApi() {
            /** The handler of the page that sent the request: told when no bank page can take it. */
            private CMBEventHandler mHandler;

            @Override
            public boolean isCMBAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(CMB_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public void sendReq(CMBRequest request) {
                if (request == null || TextUtils.isEmpty(request.mCMBJumpUrl)) {
                    return;
                }
                if (!isCMBAppInstalled()) {
                    if (mHandler != null) {
                        CMBResponse failed = new CMBResponse();
                        failed.mRespCode = 1;
                        failed.mRespMsg = "bank web page not available";
                        mHandler.onResp(failed);
                    }
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(request.mCMBJumpUrl));
                intent.setPackage(CMB_PACKAGE);
                intent.putExtra("requestData", request.mRequestData);
                intent.putExtra("method", request.mMethod);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                }
            }

            @Override
            public boolean handleIntent(Intent intent, CMBEventHandler handler) {
                mHandler = handler;
                return false;
            }
        };
    }
}
