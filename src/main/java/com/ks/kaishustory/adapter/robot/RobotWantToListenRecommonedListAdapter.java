/*
 * Shows recommended albums with a check icon whose state lives in each album's choosed flag, so
 * the current selection is read from the data list itself. Each bind attaches a click listener to
 * the row. A tap flips that album's flag, tells the optional listener, and redraws every row so
 * the icons match the flags.
 */
package com.ks.kaishustory.adapter.robot;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.utils.ImagesUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 我想听推荐Adapter
 */
public class RobotWantToListenRecommonedListAdapter extends BaseQuickAdapter<AblumBean, BaseViewHolder> {
    /**
     * Overwritten on each convert call, so these fields refer only to the most recently bound row.
     */
    private TextView mTvAblumName;
    private SimpleDraweeView seed_icon;
    private ImageView iv_check;
    /**
     * Optional. When it is null, a tap still toggles the flag and redraws.
     */
    private OnItemClick mItemLisenter;

    /**
     * The callback carries no arguments, so a receiver has to read choosed from the data to learn
     * what changed.
     */
    public interface OnItemClick {
        void onItemClick();
    }


    public RobotWantToListenRecommonedListAdapter() {
        super(R.layout.robot_item_adsired_recommoned_list_ablum, null);
    }

    private Context getContext() {
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, AblumBean blog, int position) {
        mTvAblumName = (TextView) helper.getView(R.id.seed_name);
        seed_icon = helper.getView(R.id.seed_icon);
        iv_check = helper.getView(R.id.iv_check);

        // A null album leaves the row's views and any earlier click listener unchanged.
        if(blog == null) return;

        if (!blog.choosed) {
            iv_check.setImageDrawable(getContext().getResources().getDrawable(R.drawable.robot_ic_mydesired_recommoned_unchecked));
        }else {
            iv_check.setImageDrawable(getContext().getResources().getDrawable(R.drawable.robot_ic_mydesired_recommoned_check));
        }

        mTvAblumName.setText(blog.getAblumname());

        ImagesUtils.bindFresco(seed_icon, blog.getIconurl());

        // The listener is replaced on each bind and captures the album bound in that call, so a
        // recycled row toggles its current album.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                VdsAgent.onClick(this, view);
                // The flag is flipped before the callback runs, so the listener already sees the
                // new state. notifyDataSetChanged then rebinds all rows to redraw the icons.
                blog.choosed = !blog.choosed;
                if (mItemLisenter!=null){
                    mItemLisenter.onItemClick();
                }
                notifyDataSetChanged();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setOnItemClickLisenter(OnItemClick itemLisenter){
        mItemLisenter = itemLisenter;
    }
}
