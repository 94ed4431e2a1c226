/*
 * Start page of the device network setup flow. It shows a welcome image, which opens a help web
 * page when tapped, and a start button that hands control to whoever registered a
 * StartFragmentDelegate. The welcome data may arrive before or after the view exists.
 * updateFlashImg therefore stores it and binds it at once only when the image view is ready, and
 * initView binds whatever was stored earlier.
 */
package com.ks.kaishustory.pages.robot.netdeploy;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.base.RobotAbstractFatherFragment;
import com.ks.kaishustory.bean.robot.RobotWelcomeData;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class NetStartFragment extends RobotAbstractFatherFragment {

    private SimpleDraweeView mFlashIv;

    private StartFragmentDelegate delegate;

    //闪屏图信息
    private RobotWelcomeData mWelcomeData;

    @Override
    protected int getLayoutId() {
        return R.layout.robot_netstart_fragment;
    }


    @Override
    protected String getUmengPageName() {
        return "配网开始";
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);

        // getUserVisibleHint is read after super, so it already holds the new value; both hooks
        // are empty here and only give subclasses a place to react.
        if (getUserVisibleHint()){
            onVisible();
        }else {
            onInvisible();
        }

    }

    protected void onVisible() {

    }

    protected void onInvisible() {
    }

    @Override
    protected void initView(View mRootView) {

        mFlashIv = (SimpleDraweeView) mRootView.findViewById(R.id.wifi_start_flash_iv);
        // Tapping the image opens a web view with a fixed title only when stored welcome data has
        // a non-empty url; otherwise the tap does nothing beyond the enter and exit
        // instrumentation calls.
        mFlashIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                //点击闪屏图跳转
                if(mWelcomeData!=null && !TextUtils.isEmpty(mWelcomeData.url)){
                    KsRouterHelper.commonWebView("帮助中心",mWelcomeData.url);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        TextView start_btn = (TextView) mRootView.findViewById(R.id.wifi_start_btn);
        start_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);

                // With no delegate set, taps on the start button are ignored.
                if (delegate!=null){
                    //点击开始配网，进行wifi信息加载
                    delegate.onStart();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Binds data that updateFlashImg stored before the view was created.
        if (mWelcomeData != null) {
            ImagesUtils.bindFresco(mFlashIv, mWelcomeData.img);
        }
    }

    /**
     * 加载闪屏图信息
     */
    public void updateFlashImg(RobotWelcomeData data){

        // Null data or data without an image is ignored and the earlier data is kept, so a url
        // that arrives without an image never becomes clickable.
        if(data==null || TextUtils.isEmpty(data.img)){
            return;
        }
        mWelcomeData = data;
        // data that comes before the view is created is shown by initView
        if (mFlashIv != null) {
            ImagesUtils.bindFresco(mFlashIv,data.img);
        }
    }

    public void setDelegate(StartFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Callback the host supplies through setDelegate; onStart runs each time the start button is
     * tapped.
     */
    public abstract static class StartFragmentDelegate{

        public abstract void onStart();

    }

    @Override
    public String getTitleStr() {
        return "我的智能听教机";
    }

}
