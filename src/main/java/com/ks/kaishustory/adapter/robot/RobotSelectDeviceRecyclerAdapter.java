/*
 * Lists Bluetooth device entries, one row per YxgBluetoothEntity, and highlights the row whose
 * device name equals the string set through setSelectSSID. In setData each row's view holder
 * stores its entity as the item view's tag. The click listener reads that tag back and passes the
 * entity to the RobotUpdateNotify callback. setSelectSSID only stores the string, so rows already
 * bound change their highlight only when they are bound again.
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
import com.ks.kaishustory.listner.RobotUpdateNotify;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.utils.bluetooth.YxgBluetoothEntity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class RobotSelectDeviceRecyclerAdapter extends RecyclerArrayAdapter<YxgBluetoothEntity> {
    private RobotUpdateNotify<YxgBluetoothEntity> mNotify;
    /**
     * Compared with each device name in setData. While it is null no row matches, because the
     * comparison needs a non-null name and equals(null) returns false.
     */
    private String mSelectSSID;

    public RobotSelectDeviceRecyclerAdapter(Context context, RobotUpdateNotify mNotify) {
        super(context);
        this.mNotify = mNotify;
    }

    public void setSelectSSID(String selectSSID) {
        this.mSelectSSID = selectSSID;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new PersonViewHolder(parent);
    }

    public class PersonViewHolder extends BaseViewHolder<YxgBluetoothEntity> {
        public ImageView selectIv;
        public TextView blogName;
        /**
         * Text color read from the freshly inflated layout before any highlight is applied, so
         * cleared and unselected rows can restore it on a recycled holder.
         */
        int oldColor = 0;

        public PersonViewHolder(ViewGroup parent) {
            super(parent, R.layout.robot_item_select_devicelist);
            selectIv = $(R.id.robot_selectlist_select_iv);
            blogName = $(R.id.robot_selectlist_seed_name);
            oldColor = blogName.getCurrentTextColor();
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    VdsAgent.onClick(this, view);
                    // The tag comes from setData. A null tag, left by a row cleared for a null
                    // entity or device, makes the click do nothing, and the exit call is still
                    // made before returning.
                    YxgBluetoothEntity ssidName = (YxgBluetoothEntity) view.getTag();
                    if (ssidName == null) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    if (mNotify != null) {
                        mNotify.onItemClick(ssidName);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        @Override
        public void setData(YxgBluetoothEntity ssidName) {
            super.setData(ssidName);

            // For a null entity or device the row is cleared: no text, no tag and no highlight.
            if (ssidName == null || ssidName.getBluetoothDevice() == null) {
                blogName.setText(null);
                itemView.setTag(null);
                blogName.setTextColor(oldColor);
                selectIv.setVisibility(View.GONE);
                return;
            }
            String name = ssidName.getBluetoothDevice().getName();
            blogName.setText(name);

            itemView.setTag(ssidName);

            // For example, with the selected SSID "Robot-1", the row named "Robot-1" turns yellow
            // and shows its select icon. Every other row gets the saved color and hides the icon,
            // which undoes any highlight left on a recycled holder.
            if (name != null && name.equals(mSelectSSID)) {
                blogName.setTextColor(getContext().getResources().getColor(R.color.colorYellow));
                selectIv.setVisibility(View.VISIBLE);
            } else {
                blogName.setTextColor(oldColor);
                selectIv.setVisibility(View.GONE);
            }
        }
    }
}
