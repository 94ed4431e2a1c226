package com.ks.kaishustory.utils;

import android.content.Context;

import com.ks.kprogresshud.KProgressHUD;

/**
 * Lazily created singleton holding a single HUD; the static getter is unsynchronised and expected
 * on the main thread.
 */
public class LoadingDialogUtil {
    private static LoadingDialogUtil sInstance;

    private KProgressHUD hud;

    public static LoadingDialogUtil get() {
        if (sInstance == null) {
            sInstance = new LoadingDialogUtil();
        }
        return sInstance;
    }

    public void showLoadingDialog(Context context) {
        try {
            // The HUD is bound to the first context passed in until it is dismissed or cancelled; a
            // later context is ignored while one is showing.
            if (hud == null || !hud.isShowing()) {
                hud = KProgressHUD.create(context)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setSize(80, 80)
                        .setCancellable(true);
            }
            hud.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void dismissLoadingDialog() {
        try {
            if (hud != null) {
                hud.dismiss();
                // Clearing the HUD after dismissing lets the next show build one for the current
                // context.
                hud = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
