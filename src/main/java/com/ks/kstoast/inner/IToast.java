package com.ks.kstoast.inner;

import android.view.View;

/**
 * A toast that the app can place and show.
 */
public interface IToast {
    View getView();

    IToast setGravity(int gravity, int xOffset, int yOffset);

    void show();
}
