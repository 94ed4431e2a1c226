/*
 * Saves a new robot nickname through RobotService and reports the outcome to the NickEdit view.
 * saveNick ties the request to the activity lifecycle and drops empty or failed responses. On
 * success it caches the returned custom broadcast data, then has the view show a toast and close.
 */
package com.ks.kaishustory.pages.robot.nickedit;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.pages.robot.service.RobotService;
import com.ks.kaishustory.pages.robot.service.impl.RobotServiceImpl;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.utils.RobotCommonUtil;
import com.ks.kaishustory.utils.SPUtils;

public class NickEditPresenter implements NickEditContract.Presenter {

    private NickEditContract.View mView;
    private RobotService mService;


    public NickEditPresenter(NickEditContract.View view) {
        this.mView = view;
        this.mService = new RobotServiceImpl();
    }

    @SuppressLint("CheckResult")
    @Override
    public void saveNick(KSAbstractActivity activity,String nickName) {

        // A null response is dropped with no toast. A response that is not OK, or that has no
        // result, shows the server errmsg and also stops the chain.
        mService.operateRobotNick(nickName)
                .compose(activity.bindToLifecycle()).filter(data -> {

                    if (data==null){
                        return false;
                    }

            //取出内容为null的情况
            if (!data.isOK() || data.result==null){
                mView.showCusToast(data.errmsg);
                return false;
            }else {
                return true;
            }
        })
                .subscribe(data -> {

            // The cache is written only when the returned nickName is non-empty. The success toast
            // and closePage run either way.
            if (!TextUtils.isEmpty(data.result.nickName)){
                //将自定义广播数据缓存
                SPUtils.put("robot_custom_broad",data.result.customBroadData);
            }
                    //走到这步表示修改成功
            mView.showCusToast(RobotCommonUtil.getString(R.string.device_set_success_txt));
            mView.closePage();

        }, e -> {
            // Errors raised by the request end up here and show only the generic failure toast.
            e.printStackTrace();
            mView.showCusToast(RobotCommonUtil.getString(R.string.device_set_failed_txt));
        });
    }
}
