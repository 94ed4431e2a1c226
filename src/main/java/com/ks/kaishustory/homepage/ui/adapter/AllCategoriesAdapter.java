/*
 * Shows a single-choice list of three fixed age ranges, where exactly one row is highlighted after
 * any click. setDefaultData builds the rows and applies an initial selection. Each click runs
 * changeData, which clears every row's flag, flags the clicked one, records its index and rebinds
 * the list. convert draws each row from its own show flag. setDefaultData must run before the
 * first click, because changeData iterates mData, which is null until then.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.AllCategoriesBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class AllCategoriesAdapter extends BaseQuickAdapter<AllCategoriesBean, BaseViewHolder> {

    /**
     * Holds the rows built by setDefaultData and is reused by changeData; it is null until
     * setDefaultData has run.
     */
    private List<AllCategoriesBean> mData;
    /**
     * Only clicks update this, not setDefaultData: after setDefaultData(2) and no click,
     * getPostion still returns 0.
     */
    private int mCurrentPosition = 0;

    public AllCategoriesAdapter(){
        super(R.layout.item_all_categories_select, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, final AllCategoriesBean item, final int position) {
        TextView txt_item_all_categories = helper.itemView.findViewById(R.id.txt_item_all_categories);
        ImageView itemImg = helper.itemView.findViewById(R.id.img_item_all_categories);
        RelativeLayout rlayout_item_all_categories = helper.itemView.findViewById(R.id.rlayout_item_all_categories);

        txt_item_all_categories.setText(item.getCateType());
        // INVISIBLE rather than GONE keeps the image's layout space, so the label does not shift
        // between selected and unselected rows.
        itemImg.setVisibility(item.isShow() ? View.VISIBLE : View.INVISIBLE);
        rlayout_item_all_categories.setBackground(
                item.isShow() ? mContext.getResources().getDrawable(R.drawable.bg_all_categories_selected_shape) : mContext.getResources().getDrawable(R.drawable.bg_all_categories_unselect_shape)
        );

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                // The position is captured when the row is bound, so a rebind through setNewData
                // refreshes it.
                changeData(position);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void changeData(int position){
        mCurrentPosition = position;
        // Every flag is cleared before one is set, so at most one row stays highlighted.
        for ( AllCategoriesBean bean : mData ) {
            bean.setShow(false);
        }

        AllCategoriesBean allCategoriesBean = mData.get(position);
        allCategoriesBean.setShow(true);
        mData.set(position, allCategoriesBean);

        // Rebinding the list makes convert redraw every row with its new flag.
        setNewData(mData);
    }

    /**
     * Builds the three fixed age ranges and marks the one at selectPosition; a value outside 0..2
     * leaves none selected. Calling it again replaces the rows through setNewData.
     */
    public void setDefaultData(int selectPosition){
        mData = new ArrayList<>();
        mData.add(new AllCategoriesBean("0~2岁", false));
        mData.add(new AllCategoriesBean("3~6岁", false));
        mData.add(new AllCategoriesBean("6岁+", false));

        // For example, selectPosition 1 flags only "3~6岁"; a value such as -1 or 3 matches no
        // index, so no row is flagged.
        for ( int i = 0 ; i < mData.size() ; i++ ) {
            if ( i == selectPosition ) {
                AllCategoriesBean allCategoriesBean = mData.get(selectPosition);
                allCategoriesBean.setShow(true);
                mData.set(selectPosition, allCategoriesBean);
            }
        }

        setNewData(mData);
    }

    /**
     * Returns the index of the last clicked row, or 0 if nothing has been clicked.
     */
    public int getPostion() {
        return mCurrentPosition;
    }

}
