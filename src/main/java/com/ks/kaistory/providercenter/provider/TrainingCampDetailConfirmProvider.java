/*
 * ARouter service contract that queries training camp details by sku and category id and reports
 * back through a SyncCallBack.
 */
package com.ks.kaistory.providercenter.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ks.kaistory.providercenter.callback.SyncCallBack;

//查询训练营详情
public interface TrainingCampDetailConfirmProvider extends IProvider {
    void queryTrainingCampDetail(int skuId, int categoryId, SyncCallBack syncCallBack);
}
