/*
 * Abstract base for the home page's multi-type story adapters on BaseMultiItemQuickAdapter. It
 * passes the data up, leaves convert empty so subclasses do the row binding, and requires each
 * subclass to expose its inner item click listener.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;

import java.util.List;

public abstract class HomeStoryBaseAdapter<ShowItem extends MultiItemEntity,ViewHolder extends BaseViewHolder> extends BaseMultiItemQuickAdapter<ShowItem,ViewHolder> {

    public HomeStoryBaseAdapter(List<ShowItem> data) {
        super(data);
    }

    public abstract BaseAdapterOnItemClickListener getInnerItemListner();

    @Override
    protected void convert(ViewHolder holder, ShowItem entity, int position) {

    }
}
