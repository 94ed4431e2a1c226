/*
 * The second step of network setup. It shows the Bluetooth devices that RobotNetDeployActivity has
 * collected, lets the user mark one, and hands the choice to a StepTwoFragmentDelegate when
 * continue is pressed. The list is refilled each time the page becomes visible, and each refill
 * clears the previous selection. So continue passes null until a device is tapped again.
 */
package com.ks.kaishustory.pages.robot.netdeploy;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ks.kaishustory.adapter.robot.RobotSelectDeviceRecyclerAdapter;
import com.ks.kaishustory.base.RobotAbstractFatherFragment;
import com.ks.kaishustory.listner.RobotUpdateNotify;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.utils.bluetooth.YxgBluetoothEntity;

/**
 * Lists the story machines found over Bluetooth; the user picks one, or goes on without one (the
 * machine's own Wi-Fi is used then).
 */
public class NetDepStepTwoFragment extends RobotAbstractFatherFragment implements RobotUpdateNotify<YxgBluetoothEntity> {
    private StepTwoFragmentDelegate delegate;
    private RobotSelectDeviceRecyclerAdapter mAdapter;
    private YxgBluetoothEntity mSelected;

    @Override
    protected int getLayoutId() {
        return R.layout.robot_netdep_steptwo_fragment;
    }

    @Override
    protected void initView(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.steptwo_device_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new RobotSelectDeviceRecyclerAdapter(getContext(), this);
        recyclerView.setAdapter(mAdapter);
        View nextBtn = view.findViewById(R.id.steptwo_continue_btn);
        // Continue does nothing until setDelegate has been called. It passes null when no device
        // is picked.
        nextBtn.setOnClickListener(v -> {
            if (delegate != null) {
                delegate.onNext(mSelected);
            }
        });
    }

    /**
     * The pager can call this before initView has created the adapter, which is why the refresh
     * below checks mAdapter and the host activity's type.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The list is read again each time the page shows, as the scan goes on meanwhile.
        if (isVisibleToUser && mAdapter != null && getActivity() instanceof RobotNetDeployActivity) {
            mSelected = null;
            mAdapter.setSelectSSID(null);
            mAdapter.clear();
            mAdapter.addAll(((RobotNetDeployActivity) getActivity()).getBlueDeviceList());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(YxgBluetoothEntity entity) {
        // The selection is marked in the adapter by device name. The entity itself is kept for
        // onNext.
        mSelected = entity;
        mAdapter.setSelectSSID(entity.getBluetoothDevice().getName());
        mAdapter.notifyDataSetChanged();
    }

    public void setDelegate(StepTwoFragmentDelegate dele) {
        delegate = dele;
    }

    @Override
    protected String getUmengPageName() {
        return "选择设备";
    }

    public abstract static class StepTwoFragmentDelegate {
        /**
         * @param yxgBluetoothEntity the chosen machine, null when none was chosen
         */
        public abstract void onNext(YxgBluetoothEntity yxgBluetoothEntity);
    }

    @Override
    public String getTitleStr() {
        return null;
    }
}
