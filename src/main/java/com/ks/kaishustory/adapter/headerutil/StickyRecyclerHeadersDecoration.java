/*
 * Works only from the adapter's header ids. getItemOffsets leaves room above each group's first
 * row, equal to the measured header height, and onDrawOver paints the headers over the rows after
 * the rows are drawn. Both go through getHeader, which builds, binds, measures and caches one
 * holder per header id, so a header is bound only once, from the position that first asked for it.
 * After the adapter's data changes, invalidateHeaders must be called, or the old headers stay
 * cached and keep being drawn. Rows with a negative id get neither space nor a header.
 */
package com.ks.kaishustory.adapter.headerutil;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws the group headers of a vertical list above the first row of each group, and keeps the
 * header of the top group pinned at the top until the next group's header pushes it away.
 */
public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {

    private final PerformanceStickyRecyclerHeadersAdapter mAdapter;
    /**
     * Header holders keyed by header id. An id already present here is never bound again, even if
     * the rows of its group change.
     */
    private final LongSparseArray<RecyclerView.ViewHolder> mHeaderViews = new LongSparseArray<>();

    public StickyRecyclerHeadersDecoration(PerformanceStickyRecyclerHeadersAdapter adapter) {
        mAdapter = adapter;
    }

    /** Drops the cached headers, so that they are built again from the adapter's data. */
    public void invalidateHeaders() {
        mHeaderViews.clear();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && isFirstOfGroup(position)) {
            // Reserves exactly the height measured once in getHeader; a header that measures 0
            // high reserves nothing.
            outRect.top = getHeader(parent, position).itemView.getHeight();
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        int childCount = parent.getChildCount();
        if (childCount == 0) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Skips rows that are detached or have no header.
            if (position == RecyclerView.NO_POSITION || mAdapter.getHeaderId(position) < 0) {
                continue;
            }
            // The top visible row (i == 0) always draws its group's header, even in the middle of
            // a group, which is what keeps the header pinned; any other row draws one only when it
            // starts a group.
            if (i != 0 && !isFirstOfGroup(position)) {
                continue;
            }
            View header = getHeader(parent, position).itemView;
            // By default the header sits just above its row: a row at top 200 under a 60-pixel
            // header gives 140.
            int top = child.getTop() - header.getHeight();
            if (i == 0) {
                // pinned: at the top, pushed up by the next group's first row
                top = Math.max(0, top);
                int next = i + 1;
                if (next < childCount) {
                    View nextChild = parent.getChildAt(next);
                    int nextPosition = parent.getChildAdapterPosition(nextChild);
                    if (nextPosition != RecyclerView.NO_POSITION && isFirstOfGroup(nextPosition)) {
                        // Only the row right after the top one is checked. If it starts a new
                        // group, the pinned header may go no lower than that row's top minus two
                        // header heights. With the next row at 100 and a 60-pixel header, top
                        // becomes at most -20, so the pinned header ends at 40, where the next
                        // header begins, and slides up as the list scrolls. This holds when the
                        // headers share one height.
                        top = Math.min(top, nextChild.getTop() - header.getHeight() * 2);
                    }
                }
            }
            // save and restore keep the translation from reaching whatever is drawn after the
            // header.
            canvas.save();
            // The header was laid out at (0, 0) in getHeader, so this translation alone places it
            // on screen.
            canvas.translate(parent.getPaddingLeft(), top);
            header.draw(canvas);
            canvas.restore();
        }
    }

    private boolean isFirstOfGroup(int position) {
        long id = mAdapter.getHeaderId(position);
        // A row with a header starts a group when its id differs from the previous row's; position
        // 0 with a header always starts one.
        return id >= 0 && (position == 0 || mAdapter.getHeaderId(position - 1) != id);
    }

    private RecyclerView.ViewHolder getHeader(RecyclerView parent, int position) {
        long id = mAdapter.getHeaderId(position);
        // The lookup goes by id, so two groups with an equal id share one holder, bound to
        // whichever group came first.
        RecyclerView.ViewHolder holder = mHeaderViews.get(id);
        if (holder == null) {
            holder = mAdapter.onCreateHeaderViewHolder(parent);
            mAdapter.onBindHeaderViewHolder(holder, position);
            View header = holder.itemView;
            // A header view without layout params gets full-width, wrap-height ones, because the
            // measuring below reads them.
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // The width is exact and the height is unbounded, so the header takes the list's width
            // and its own natural height.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
            // getChildMeasureSpec takes the list's padding off the available width, as a child of
            // the list would get.
            int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                    parent.getPaddingLeft() + parent.getPaddingRight(), header.getLayoutParams().width);
            int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                    parent.getPaddingTop() + parent.getPaddingBottom(), header.getLayoutParams().height);
            header.measure(childWidth, childHeight);
            // Laying out at the origin gives the header its size for draw; the canvas translation
            // in onDrawOver sets its place.
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            mHeaderViews.put(id, holder);
        }
        return holder;
    }
}
