/*
 * Registers with ARouter under a path and answers a cross-module query about a training camp.
 * queryTrainingCampDetail fetches the camp detail through HomeWeikeServiceImpl and reports the
 * product's isAlreadybuyed flag, or a failure, to the caller's SyncCallBack.
 */
package com.ks.kaishustory.coursepage.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.TrainingCampDetailBean;
import com.ks.kaishustory.coursepage.service.impl.HomeWeikeServiceImpl;
import com.ks.kaistory.providercenter.callback.SyncCallBack;
import com.ks.kaistory.providercenter.provider.TrainingCampDetailConfirmProvider;

import io.reactivex.functions.Consumer;

@Route(path = "/ks_course_center/training_camp_detail_api_provide")
public class TrainingCampDetailProvide implements TrainingCampDetailConfirmProvider {

    Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public void queryTrainingCampDetail(int campId, int productId, SyncCallBack callBack) {
        // Each call builds a fresh service instance. The int campId becomes text (42 becomes
        // "42"), and productId fills the service's second int parameter.
        new HomeWeikeServiceImpl().queryTrainingCampDetail(String.valueOf(campId), productId)
                .subscribe(new Consumer<TrainingCampDetailBean>() {
                    @Override
                    public void accept(TrainingCampDetailBean bean) throws Exception{
                        // If this consumer throws, for example when getCampProductInfo() is null,
                        // RxJava 2 routes the exception to the error consumer, so the caller
                        // receives onFailed.
                        if (bean.getCampProductInfo().isAlreadybuyed()){
                            callBack.onSuccess(true);
                        } else {
                            callBack.onSuccess(false);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callBack.onFailed();
                    }
                });
    }

}
