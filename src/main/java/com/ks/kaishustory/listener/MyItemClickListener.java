/*
 * Generic item click callback giving the view, position and item.
 */
package com.ks.kaishustory.listener;

import android.view.View;

public interface MyItemClickListener<T> {
    void onItemClick(View view, int pos, T obj);
}
