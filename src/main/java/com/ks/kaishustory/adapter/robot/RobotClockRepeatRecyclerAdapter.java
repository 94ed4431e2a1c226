/*
 * Lists clock repeat options with a select mark and reports taps to a RobotUpdateNotify. Each
 * PersonViewHolder writes its bound ClockRepeatData into the item view's tag in setData, and its
 * click listener reads that tag back and passes it to the notifier. The adapter never changes
 * isSelect itself, so the listener side has to update the data and refresh the list.
 */
package com.ks.kaishustory.adapter.robot;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.ks.kaishustory.bean.robot.ClockRepeatData;
import com.ks.kaishustory.listner.RobotUpdateNotify;
import com.ks.kaishustory.storymachine.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class RobotClockRepeatRecyclerAdapter extends RecyclerArrayAdapter<ClockRepeatData> {

    private RobotUpdateNotify<ClockRepeatData> mNotify;

    /**
     * notify may be null; clicks then do nothing beyond the instrumentation calls.
     */
    public RobotClockRepeatRecyclerAdapter(Context context, RobotUpdateNotify notify) {
        super(context);
        this.mNotify = notify;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new PersonViewHolder(parent);
    }

    public class PersonViewHolder extends BaseViewHolder<ClockRepeatData> {
        public TextView blogName;

        public ImageView selectIv;

        public PersonViewHolder(ViewGroup parent) {
            super(parent, R.layout.robot_item_select_devicelist);

            selectIv = $(R.id.robot_selectlist_select_iv);
            blogName = $(R.id.robot_selectlist_seed_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // Instrumentation enter and exit are paired on both return paths, so any new
                    // early return must still call onClickEventExit.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    // The tag is set in setData; a row not yet bound to an item has no tag and its
                    // click is ignored.
                    ClockRepeatData selectItem = (ClockRepeatData) v.getTag();
                    if (selectItem == null) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }

                    if (mNotify != null) {
                        mNotify.onItemClick(selectItem);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        }

        @Override
        public void setData(ClockRepeatData item) {
            super.setData(item);
            if (item == null) return;

            blogName.setText(item.repeatName);

            itemView.setTag(item);

            // The check icon is visible only for items whose isSelect is true.
            if (item.isSelect) {
                selectIv.setVisibility(View.VISIBLE);
            } else {
                selectIv.setVisibility(View.GONE);
            }
        }

    }


}
