// Stand-in for ConvenientBanner 2.1.x (com.bigkoo.convenientbanner): not served by Maven Central (JCenter only).
package com.bigkoo.convenientbanner.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** The view holder of one banner page: finds its views in initView, shows one item in updateUI. */
public abstract class Holder<T> extends RecyclerView.ViewHolder {
    public Holder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
