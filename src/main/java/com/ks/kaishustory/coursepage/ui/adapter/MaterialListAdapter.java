/*
 * Renders material entries as RecyclerView rows with an icon, a name, a creation time and an
 * optional "new" badge. Each row's OfficeItemBean is stored as the row view's tag during convert.
 * innerItemListener reads that tag on tap to open MaterialDetailActivity and then records an
 * analytics event. That event uses the product and stage ids stored by setParams, so setParams
 * should run before rows are tapped.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MultiXLYDescTabItem;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.OfficeItemBean;
import com.ks.kaishustory.coursepage.ui.activity.MaterialDetailActivity;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.view.TranslateDraweeView;

public class MaterialListAdapter extends BaseMultiItemQuickAdapter<MultiXLYDescTabItem, BaseViewHolder> {

    /**
     * The getIsNew value that turns on the badge drawable next to the title.
     */
    private final int NEW_NOTICE = 1;
    private String mProductId;
    private int mStageId;

    public MaterialListAdapter() {
        // Starts with no data, and the only registered view type is 108, mapped to item_material.
        super(null);
        addItemType(108, R.layout.item_material);
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiXLYDescTabItem item, int position) {
        // Only type 108 is handled, so any other item type binds nothing.
        switch (holder.getItemViewType()) {
            case 108:
                TranslateDraweeView iconView = (TranslateDraweeView) holder.getView(R.id.iv_icon_img);
                TextView materialnameTv = (TextView) holder.getView(R.id.tv_material_title);
                TextView timeTV = (TextView) holder.getView(R.id.tv_create_time);
                final OfficeItemBean mOfficeData = item.mOfficeData;
                // The tag is set even when it is null, so the click handler can skip navigation
                // for rows without data.
                holder.itemView.setTag(mOfficeData);
                if (mOfficeData != null && mOfficeData.getIsNew() == NEW_NOTICE) {
                    if(mContext != null) {
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.tag_new);
                        materialnameTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        // Padding is in pixels, and the badge is only added when mContext is
                        // available.
                        materialnameTv.setCompoundDrawablePadding(3);
                    }
                } else {
                    // Clears the left drawable so a recycled row does not keep a badge from an
                    // earlier new item.
                    materialnameTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                // The icon is always the same local archive resource, whatever the item holds.
                FrescoUtils.bindFrescoFromResource(iconView, R.drawable.icon_archive);
                if (mOfficeData != null) {
                    materialnameTv.setText(mOfficeData.getName());
                    timeTV.setText(mOfficeData.getCreateTimeStr());
                } else {
                    // Empty strings overwrite text left on a recycled row.
                    materialnameTv.setText("");
                    timeTV.setText("");
                }
                break;
        }
    }

    /**
     * Must be added to the RecyclerView as an item touch listener, because the adapter does not
     * attach it itself.
     */
    public RecyclerView.OnItemTouchListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            super.onItemClick(adapter, view, position);
            OfficeItemBean tag = (OfficeItemBean) view.getTag();
            if (tag != null) {
                MaterialDetailActivity.startActivity(view.getContext(), tag);
            }
            // Logged on every tap, even when the row had no data and nothing was opened.
            AnalysisBehaviorPointRecoder.fmxly_deanoffice_list_material(mProductId, mStageId);
        }
    };

    /**
     * Kept only for the analytics call in innerItemListener.
     */
    public void setParams(String productId, int stageId){
        this.mProductId = productId;
        this.mStageId = stageId;
    }
}
