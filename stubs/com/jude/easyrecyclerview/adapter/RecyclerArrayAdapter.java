// Stand-in for EasyRecyclerView (com.jude.easyrecyclerview): not served by Maven Central (JCenter only).
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * An array adapter for RecyclerView with header and footer views and a "more" footer: when the
 * more footer comes into view, the OnLoadMoreListener loads the next page; stopMore() or adding
 * an empty page shows the "no more" view instead.
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_HEADER = -100000;
    private static final int TYPE_FOOTER = -200000;
    private static final int TYPE_MORE = -300000;

    private static final int STATUS_NONE = 0;
    private static final int STATUS_MORE = 1;
    private static final int STATUS_NOMORE = 2;

    protected List<T> mObjects;
    private final Context mContext;
    private final ArrayList<ItemView> headers = new ArrayList<>();
    private final ArrayList<ItemView> footers = new ArrayList<>();
    private OnLoadMoreListener onLoadMoreListener;
    private View moreView;
    private int moreRes;
    private View noMoreView;
    private int noMoreRes;
    private int status = STATUS_NONE;
    private boolean loading;
    private OnItemClickListener mItemClickListener;

    public interface ItemView {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public RecyclerArrayAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public RecyclerArrayAdapter(Context context, T[] objects) {
        this(context, new ArrayList<T>(Arrays.asList(objects)));
    }

    public RecyclerArrayAdapter(Context context, List<T> objects) {
        mContext = context;
        mObjects = objects;
    }

    public Context getContext() {
        return mContext;
    }

    // ---- data

    public void add(T object) {
        // This stub keeps a null item and redraws the whole list on each add, whereas the library
        // skips a null object and notifies only the inserted range.
        mObjects.add(object);
        dataAdded(1);
    }

    public void addAll(Collection<? extends T> collection) {
        if (collection != null) {
            mObjects.addAll(collection);
        }
        dataAdded(collection == null ? 0 : collection.size());
    }

    @SafeVarargs
    public final void addAll(T... items) {
        addAll(Arrays.asList(items));
    }

    public void insert(T object, int index) {
        mObjects.add(index, object);
        notifyDataSetChanged();
    }

    public void remove(T object) {
        mObjects.remove(object);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mObjects.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        mObjects.clear();
        notifyDataSetChanged();
    }

    public List<T> getAllData() {
        return new ArrayList<>(mObjects);
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    public int getCount() {
        return mObjects.size();
    }

    public int getPosition(T item) {
        return mObjects.indexOf(item);
    }

    private void dataAdded(int count) {
        loading = false;
        if (onLoadMoreListener != null) {
            status = count == 0 ? STATUS_NOMORE : STATUS_MORE;
        }
        notifyDataSetChanged();
    }

    // ---- headers and footers

    public void addHeader(ItemView view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public void removeHeader(ItemView view) {
        headers.remove(view);
        notifyDataSetChanged();
    }

    public void addFooter(ItemView view) {
        footers.add(view);
        notifyDataSetChanged();
    }

    public void removeFooter(ItemView view) {
        footers.remove(view);
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public int getFooterCount() {
        return footers.size();
    }

    // ---- load more

    public void setMore(int res, OnLoadMoreListener listener) {
        moreRes = res;
        moreView = null;
        startMore(listener);
    }

    public void setMore(View view, OnLoadMoreListener listener) {
        moreView = view;
        startMore(listener);
    }

    private void startMore(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
        status = STATUS_MORE;
        loading = false;
        notifyDataSetChanged();
    }

    public void setNoMore(int res) {
        noMoreRes = res;
        noMoreView = null;
    }

    public void setNoMore(View view) {
        noMoreView = view;
    }

    /** No more pages: the footer shows the "no more" view, if there is one. */
    public void stopMore() {
        loading = false;
        status = STATUS_NOMORE;
        notifyDataSetChanged();
    }

    public void resumeMore() {
        loading = false;
        status = STATUS_MORE;
        notifyDataSetChanged();
    }

    private int getMoreCount() {
        if (status == STATUS_MORE && (moreView != null || moreRes != 0)) {
            return 1;
        }
        if (status == STATUS_NOMORE && (noMoreView != null || noMoreRes != 0)) {
            return 1;
        }
        return 0;
    }

    // ---- RecyclerView.Adapter

    @Override
    public final int getItemCount() {
        return headers.size() + mObjects.size() + footers.size() + getMoreCount();
    }

    @Override
    public final int getItemViewType(int position) {
        if (position < headers.size()) {
            return TYPE_HEADER - position;
        }
        int i = position - headers.size();
        if (i < mObjects.size()) {
            return getViewType(i);
        }
        i -= mObjects.size();
        if (i < footers.size()) {
            return TYPE_FOOTER - i;
        }
        return TYPE_MORE - status;
    }

    public int getViewType(int position) {
        return 0;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType <= TYPE_HEADER && viewType > TYPE_FOOTER) {
            view = headers.get(TYPE_HEADER - viewType).onCreateView(parent);
        } else if (viewType <= TYPE_FOOTER && viewType > TYPE_MORE) {
            view = footers.get(TYPE_FOOTER - viewType).onCreateView(parent);
        } else if (viewType == TYPE_MORE - STATUS_MORE) {
            view = moreView != null ? detach(moreView) : LayoutInflater.from(parent.getContext()).inflate(moreRes, parent, false);
        } else if (viewType == TYPE_MORE - STATUS_NOMORE) {
            view = noMoreView != null ? detach(noMoreView) : LayoutInflater.from(parent.getContext()).inflate(noMoreRes, parent, false);
        }
        if (view != null) {
            return new BaseViewHolder(view);
        }
        final BaseViewHolder viewHolder = OnCreateViewHolder(parent, viewType);
        if (mItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onItemClick(viewHolder.getAdapterPosition() - headers.size());
                }
            });
        }
        return viewHolder;
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType <= TYPE_HEADER && viewType > TYPE_FOOTER) {
            headers.get(TYPE_HEADER - viewType).onBindView(holder.itemView);
        } else if (viewType <= TYPE_FOOTER && viewType > TYPE_MORE) {
            footers.get(TYPE_FOOTER - viewType).onBindView(holder.itemView);
        } else if (viewType == TYPE_MORE - STATUS_MORE) {
            if (!loading && onLoadMoreListener != null) {
                loading = true;
                holder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        onLoadMoreListener.onLoadMore();
                    }
                });
            }
        } else if (viewType != TYPE_MORE - STATUS_NOMORE) {
            OnBindViewHolder(holder, position - headers.size());
        }
    }

    @SuppressWarnings("unchecked")
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(getItem(position));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }
}
