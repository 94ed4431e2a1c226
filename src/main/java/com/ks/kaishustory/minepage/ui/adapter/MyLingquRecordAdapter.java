/*
 * Binds receive records into list rows, each showing the receiver's nickname and the receive date
 * followed by a "领取" label. The adapter starts empty with a fixed row layout. The list form of
 * notifyItemChangeBuyed hands each id, one at a time, to the single-id overload, which reads the
 * adapter's current data list.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.bean.LingquRecordBean;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.utils.DateTimeUtil;

import java.util.List;

public class MyLingquRecordAdapter extends BaseQuickAdapter<LingquRecordBean, BaseViewHolder> {
    public MyLingquRecordAdapter(Context activity) {
        // Only the row layout is fixed here; no initial data list is passed in, and the context
        // argument is not used.
        super(R.layout.rrr_item_my_lingqurecordlist, null);
    }
    public Context getContext() {
        return mContext;
    }
    /**
     * Public so the owning screen can attach it; child clicks go to the base listener before the
     * id check.
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            super.onItemChildClick(adapter, view, position);
            if (view.getId() == R.id.tv_more_lingqu) {
            }
        }

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

        }
    };

    @Override
    protected void convert(BaseViewHolder holder, LingquRecordBean item, int holderPosition) {
        TextView mTvManTime = holder.getView(R.id.tv_names);
        TextView mTvLingquTimes = holder.getView(R.id.tv_lingqutimes);

        // For a null item, no text is set, so a recycled row keeps the text from its previous
        // item.
        if (null == item) return;

        // The bean is kept on the row view so click code can get it back from the view alone.
        holder.itemView.setTag(item);

        mTvManTime.setText(item.receivenickname);
        // The receive time goes through the "yyyy-MM-dd" pattern and is then placed before the
        // label by the %s slot.
        mTvLingquTimes.setText(String.format("%s 领取", DateTimeUtil.getDateStringByPattern(item.receivetime, "yyyy-MM-dd")));
    }

    public void notifyItemChangeBuyed(List<Integer> storyIds) {
        if (storyIds == null) return;

        // A one-element list is handled directly; an empty list falls to the loop, which then runs
        // zero times.
        if (storyIds.size() == 1) {
            notifyItemChangeBuyed(storyIds.get(0));
        } else {
            // The loop variable is an index into the list; the id is read from the list with get.
            for (int storyId = 0; storyId < storyIds.size(); storyId++) {
                notifyItemChangeBuyed(storyIds.get(storyId));
            }
        }
    }

    public void notifyItemChangeBuyed(int storyId) {

        List<LingquRecordBean> positions = getData();
        if (positions != null && positions.isEmpty()) {
        }
    }
}
