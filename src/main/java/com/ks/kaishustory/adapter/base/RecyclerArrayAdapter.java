package com.ks.kaishustory.adapter.base;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items; subclasses create and bind the holders.
 */
public abstract class RecyclerArrayAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final ArrayList<T> mItems = new ArrayList<>();

    public T getItem(int position) {
        return mItems.get(position);
    }

    /** The adapter's own list (an ArrayList). */
    public List<T> getItems() {
        return mItems;
    }

    public void addAll(Collection<? extends T> items) {
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
