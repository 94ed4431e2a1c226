/*
 * Shows a prompt to turn on Bluetooth during network setup and hands both outcomes to a
 * host-supplied delegate. Tapping the connect button asks the delegate to open Bluetooth, while
 * onResume asks it to move on once Bluetooth is already enabled. A visibility flag, kept in step
 * by setUserVisibleHint and cleared in onDestroyView, limits that resume check to when this page
 * is the one the user sees.
 */
package com.ks.kaishustory.pages.robot.netdeploy;

import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.base.RobotAbstractFatherFragment;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.utils.RobotCommonUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class NetDepBlueTipFragment extends RobotAbstractFatherFragment {
    /**
     * True only between a visible hint and the next invisible hint or view destruction; onResume
     * returns early while it is false.
     */
    private boolean isVisible;
    //设置代理对象
    private BlueTipFragmentDelegate delegate;

    @Override
    protected int getLayoutId() {
        return R.layout.robot_netdep_bluetip_fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    protected void onVisible() {
        isVisible = true;
    }

    protected void onInvisible() {
        isVisible = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!isVisible){
            return;
        }
        // Only advances when Bluetooth is on, so resuming with it still off leaves the user on
        // this prompt.
        if (RobotCommonUtil.isBluetoothEnable()){
            if(delegate != null){
                delegate.toNext();
            }
        }
    }

    @Override
    protected void initView(View view) {
        TextView startBtn = (TextView)view.findViewById(R.id.bluetip_connect_btn);
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                VdsAgent.onClick(this, view);
                // With no delegate set, the tap is only recorded by the tracking calls around it.
                if(delegate != null){
                    delegate.openBluetooth();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Cleared before the view goes, so a later resume of a rebuilt view waits for a fresh
        // visible hint.
        isVisible = false;
        super.onDestroyView();
    }

    //设置代理，用于通信
    public void setDelegate(BlueTipFragmentDelegate dele){
        delegate = dele;
    }
    @Override
    protected String getUmengPageName() {
        return "打开蓝牙";
    }

    /**
     * Both callbacks are skipped when no delegate has been set.
     */
    public abstract static class BlueTipFragmentDelegate{
        public abstract void toNext();
        public abstract void openBluetooth();
    }

    @Override
    public String getTitleStr() {
        return null;
    }
}
