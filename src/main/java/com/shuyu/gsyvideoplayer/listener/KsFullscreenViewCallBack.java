/*
 * Callback interface with one method that is handed a content View for building custom UI.
 */
package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

/**
 * Description : 自定义UI callBack
 */
public interface KsFullscreenViewCallBack {
    void getRootView(View contentView);
}
