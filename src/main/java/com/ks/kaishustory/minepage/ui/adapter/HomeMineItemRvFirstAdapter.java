/*
 * Shows the "mine" page grid, where each entry is a text with an icon above it and an optional
 * red-dot counter, and taps report the entry's viewId to a listener. setCoponRedCount stores the
 * count and rebinds every row. The counter appears only for a logged-in user, on the entry whose
 * viewId is 17, with a count above 0.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.data.protocol.HomeMineGridBean;
import com.ks.kaishustory.minepage.utils.HomeMineItemListener;
import com.ks.kaishustory.view.RedDotTextView;

public class HomeMineItemRvFirstAdapter extends BaseQuickAdapter<HomeMineGridBean, BaseViewHolder> {

    /**
     * Reassigned on each bind, so these fields only refer to the last bound row.
     */
    private TextView mTv;
    private RedDotTextView mTvRedDotCount;
    private int mRedCount;

    public HomeMineItemRvFirstAdapter() {
        super(R.layout.home_mine_item_layout, null);
    }

    private HomeMineItemListener listener;


    @Override
    protected void convert(BaseViewHolder holder, HomeMineGridBean bean, int position) {
        mTv = (TextView) holder.getView(R.id.tv);
        mTvRedDotCount = (RedDotTextView) holder.getView(R.id.tv_red_count);
        Drawable drawable = holder.itemView.getContext().getResources().getDrawable(bean.drawableId);
        mTv.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        // The padding value is in pixels, not dp.
        mTv.setCompoundDrawablePadding(9);
        mTv.setText(bean.name);
        if (LoginController.isLogined()) {
            if (bean.viewId == 17 && mRedCount > 0) {
                mTvRedDotCount.setVisibility(View.VISIBLE);
                mTvRedDotCount.setRedDotCount(mRedCount);
            } else {
                mTvRedDotCount.setVisibility(View.GONE);
            }
        } else {
            mTvRedDotCount.setVisibility(View.GONE);
        }

        // The listener is read at click time, so one set after binding still works; with none set,
        // taps are ignored.
        mTv.setOnClickListener(v -> {
            if (listener != null) {
                listener.onHomeMineItemClick(bean.viewId);
            }
        });
    }

    public void setHomeMineItemClickListener(HomeMineItemListener listener) {
        this.listener = listener;
    }


    /**
     * notifyDataSetChanged rebinds all rows so the red dot reflects the new count.
     */
    public void setCoponRedCount(int redCount) {
        this.mRedCount = redCount;
        notifyDataSetChanged();
    }
}
