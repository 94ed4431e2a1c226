/*
 * Fetches one page of orders through the Retrofit proxy that KsApiManager supplies for
 * KaishuSobotService. Two transformers are then applied in order. The first turns the
 * PublicUseBean wrapper stream into a stream of SobotChatOrderBean. The second applies the default
 * schedulers to that result.
 */
package com.sobot.chat.data.repository;

import com.ks.kaishustory.network.KsApiManager;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.sobot.chat.data.KaishuSobotService;
import com.sobot.chat.data.SobotChatOrderBean;

import io.reactivex.Observable;

public class SobotChatRepository {

    /**
     * The proxy is requested from the manager on every call rather than kept in a field.
     */
    private KaishuSobotService getApiService() {
        return KsApiManager.getInstance().getProxy(KaishuSobotService.class);
    }

    //获取商品订单列表
    public Observable<SobotChatOrderBean> querySobotOrderList(String userId, final int type,
                                                             final int pageNo, final int pageSize) {
        // handleResult must come first, because it changes the element type from the wrapper to
        // the bean, and the scheduler transformer is typed on the bean.
        return getApiService().querySobotOrderList(userId, type, pageNo, pageSize)
                              .compose(CustomResponseTransformer.<SobotChatOrderBean>handleResult())
                              .compose(CustomSchedulers.<SobotChatOrderBean>getInstance().applyDefaultSchedulers());
    }
}
