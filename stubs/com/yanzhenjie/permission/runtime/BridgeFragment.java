// Stand-in for AndPermission 2.0.x (com.yanzhenjie.permission): not served by Maven Central (JCenter only).
package com.yanzhenjie.permission.runtime;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;

/**
 * A fragment without a view, added to the asking activity for one request: it asks the system
 * (permission dialog or settings page) and hands the answer back, then removes itself.
 */
public class BridgeFragment extends Fragment {
    private static final int REQUEST_CODE = 0x2BAD;

    interface Callback {
        void onResult();
    }

    private String[] mPermissions;
    private Intent mIntent;
    private Callback mCallback;

    static void requestPermissions(Activity activity, String[] permissions, Callback callback) {
        BridgeFragment fragment = new BridgeFragment();
        fragment.mPermissions = permissions;
        fragment.mCallback = callback;
        add(activity, fragment);
    }

    static void startForResult(Activity activity, Intent intent, Callback callback) {
        BridgeFragment fragment = new BridgeFragment();
        fragment.mIntent = intent;
        fragment.mCallback = callback;
        add(activity, fragment);
    }

    private static void add(Activity activity, BridgeFragment fragment) {
        FragmentManager fm = activity.getFragmentManager();
        fm.beginTransaction().add(fragment, BridgeFragment.class.getName() + System.identityHashCode(fragment)).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mCallback == null) {
            finish();
        } else if (mPermissions != null) {
            requestPermissions(mPermissions, REQUEST_CODE);
        } else {
            startActivityForResult(mIntent, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            done();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            done();
        }
    }

    private void done() {
        Callback callback = mCallback;
        mCallback = null;
        finish();
        if (callback != null) {
            callback.onResult();
        }
    }

    private void finish() {
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
