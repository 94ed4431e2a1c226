/*
 * Adapter click listener whose click handlers have empty bodies, so a subclass overrides only the
 * handler it needs and inherits no-ops for the rest.
 */
package com.ks.kaishustory.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public class BaseAdapterOnItemClickListener<T> extends OnItemClickListener {

    @Override
    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
    }
}
