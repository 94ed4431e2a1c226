package com.ks.kaishustory.event;

import android.view.View;

public class RuntimeRationale {

    public View.OnClickListener listener;

    public RuntimeRationale() {
    }

    public RuntimeRationale(View.OnClickListener listener) {
        this.listener = listener;
    }
}
