package com.ks.kaishustory;

import android.content.Context;

import com.ks.kaishustory.utils.OldMMKVUtils;

/**
 * Asks the phone's advertising ids (OAID, AAID). The ids' SDK is not part of this build, so the
 * phone counts as not supporting them and the listener is not called.
 */
public class MiitHelper {
    private final AppIdsUpdater mListener;

    public MiitHelper(AppIdsUpdater listener) {
        this.mListener = listener;
    }

    public void getDeviceIds(Context context) {
        OldMMKVUtils.put("is_support_mitt", false);
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid, String aaid);
    }
}
