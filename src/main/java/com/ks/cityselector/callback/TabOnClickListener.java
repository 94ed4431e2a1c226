package com.ks.cityselector.callback;

import android.view.View;

/**
 * Reports a click on a view together with an int argument.
 */
public interface TabOnClickListener {
    void onClick(View view, int i);
}
