/*
 * Shows the first network-setup screen: an auto-playing animated picture of the device and a
 * continue button. Tapping the button calls the delegate's onStart when a delegate has been set;
 * otherwise the tap does nothing beyond the click tracking. Visibility changes are routed to
 * onVisible and onInvisible, which are empty here and act as hooks.
 */
package com.ks.kaishustory.pages.robot.netdeploy;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.base.RobotAbstractFatherFragment;
import com.ks.kaishustory.storymachine.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class NetDepStepOneFragment extends RobotAbstractFatherFragment {
    //设置代理对象
    private StepOneFragmentDelegate delegate;

    @Override
    protected int getLayoutId() {
        return R.layout.robot_netdep_stepone_fragment;
    }

    @Override
    protected String getUmengPageName() {
        return "配网开始";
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
    }

    protected void onInvisible() {
    }

    @Override
    protected void initView(View view) {
        SimpleDraweeView pressImage = (SimpleDraweeView) view.findViewById(R.id.robot_net_press_acpic);
        Uri uri = Uri.parse("res://com.ks.kaishustory/" + R.drawable.robot_icon_rbfront);
        // Auto-play makes an animated drawable start as soon as it is loaded, with no further call
        // needed.
        DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                //设置自动播放
                .setAutoPlayAnimations(true)
                .build();
        pressImage.setController(mDraweeController);


        TextView startBtn = (TextView) view.findViewById(R.id.stepone_continue_btn);
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                VdsAgent.onClick(this, view);
                // The delegate is optional; with none set, the tap is only recorded by the two
                // tracking calls around it.
                if (delegate != null) {
                    delegate.onStart();
                }
                // The exit call pairs with the enter call at the top of onClick, so it runs
                // whether or not a delegate exists.
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    //设置代理，用于通信
    public void setDelegate(StepOneFragmentDelegate dele) {
        delegate = dele;
    }

    /**
     * Hosts subclass this to learn when the user presses continue.
     */
    public abstract static class StepOneFragmentDelegate {
        public abstract void onStart();
    }

    @Override
    public String getTitleStr() {
        return null;
    }
}
