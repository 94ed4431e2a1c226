/*
 * Serializable callback that CardItem calls to turn one data item into its card view.
 */
package com.ks.kaishustory.widget.cardview.core;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

@FunctionalInterface
public interface CardHandler<T> extends Serializable {

    View onBind(Context mContext, T data, int position, int currentMode);
}
