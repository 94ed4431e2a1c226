/*
 * Adds threading and result handling to the repository's SMS-code request. The Observable first
 * gets the default schedulers from CustomSchedulers, then CustomResponseTransformer.handleResult
 * processes its result. Each instance creates its own repository once, in the constructor.
 */
package com.ks.kaishustory.network;

import com.ks.kaishustory.bean.CommonResultBean;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;

import io.reactivex.Observable;

public class MainLoginServiceImpl {

    private MainLoginNetRepository loginNetRepository;

    public MainLoginServiceImpl() {
        loginNetRepository = new MainLoginNetRepository();
    }

    /**
     * 获取短信验证码
     */
    public Observable<CommonResultBean> getValidateCode(String phoneNumber) {
        return loginNetRepository.getValidateCode(phoneNumber)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(CustomResponseTransformer.handleResult());
    }

}
