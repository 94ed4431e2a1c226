/*
 * Lets home page code build the library's popup window and get this subclass back. The builder
 * hands the library a new instance of this class. Each overridden setter returns this builder
 * type, so a chain still ends in create, which casts the library's result to CustomPopWindow.
 */
package com.ks.kaishustory.homepage.widgets;

import android.content.Context;

/**
 * A popup window made by a builder; the same window as com.example.zhouwei.library.CustomPopWindow
 * under the name that the home page code uses.
 */
public class CustomPopWindow extends com.example.zhouwei.library.CustomPopWindow {

    private CustomPopWindow(Context context) {
        super(context);
    }

    public static class PopupWindowBuilder extends com.example.zhouwei.library.CustomPopWindow.PopupWindowBuilder {

        public PopupWindowBuilder(Context context) {
            super(new CustomPopWindow(context));
        }

        @Override
        public PopupWindowBuilder setView(int resLayoutId) {
            super.setView(resLayoutId);
            return this;
        }

        @Override
        public PopupWindowBuilder setFocusable(boolean focusable) {
            super.setFocusable(focusable);
            return this;
        }

        @Override
        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            super.setOutsideTouchable(outsideTouchable);
            return this;
        }

        @Override
        public CustomPopWindow create() {
            return (CustomPopWindow) super.create();
        }
    }
}
