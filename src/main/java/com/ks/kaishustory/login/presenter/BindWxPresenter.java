/*
 * Claims the registration-guide reward described by a BindInfo and passes the granted gift to the
 * view. The reward type and id come from the BindInfo's guide model. The response is unwrapped by
 * CustomResponseTransformer, then scheduled and bound to the given lifecycle in one step through
 * applyDefaultBindLifecycleSchedulers.
 */
package com.ks.kaishustory.login.presenter;

import com.ks.kaishustory.login.data.bean.BindInfo;
import com.ks.kaishustory.login.data.bean.GainedGiftBean;
import com.ks.kaishustory.login.presenter.view.BindObtainContract;
import com.ks.kaishustory.login.service.MainLoginService;
import com.ks.kaishustory.login.service.MainLoginServiceImpl;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.functions.Consumer;

public class BindWxPresenter implements BindObtainContract.IBindWxPresenter {

    MainLoginService mService = new MainLoginServiceImpl();

    BindObtainContract.BindWxView mView ;

    public BindWxPresenter(BindObtainContract.BindWxView view){
        this.mView = view ;
    }

    @Override
    public void gainGift(LifecycleProvider lifecycleProvider, BindInfo bindInfo) {

        // With no BindInfo or no guide model, no request is made.
        if (bindInfo == null || bindInfo.getRegisteGuideModel() == null) {
            return;
        }
        final BindInfo.RegisteGuideModelBean registeGuideModelBean = bindInfo.getRegisteGuideModel();
        int registeGuideRewardType = registeGuideModelBean.getRewardType();
        int registeGuideRewardId = registeGuideModelBean.getRewardId();
        mService.obtainGift(registeGuideRewardType, registeGuideRewardId)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultBindLifecycleSchedulers(lifecycleProvider))
                .subscribe(new Consumer<GainedGiftBean>() {
                    @Override
                    public void accept(GainedGiftBean gainedGiftBean) {
                        if (mView != null) {
                            mView.onGainGiftSuccess(gainedGiftBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }
}
