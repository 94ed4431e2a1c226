/*
 * Works requests, each returned as an RxJava Observable: a works list, more works, a like action
 * and details by work_id.
 */
package com.ks.kaishustory.homepage.service;

import com.ks.kaishustory.homepage.data.protocol.MoreWorksBean;
import com.ks.kaishustory.homepage.data.protocol.MyWorksBeanData;
import com.ks.kaishustory.homepage.data.protocol.WorksDetailInfoBean;
import com.ks.kaishustory.homepage.data.protocol.WorksLikeBean;

import io.reactivex.Observable;

/**
 * 作品
 */
public interface HomeMyWorksService {

    /**
     * Takes only a page index, unlike getMoreWorks, which also takes a page size.
     */
    Observable<MyWorksBeanData> getMyWorksList(int pageIndex);

    Observable<MoreWorksBean> getMoreWorks(int pageIndex, int pageSize);

    Observable<WorksLikeBean> workLikeControl(int work_id);

    Observable<WorksDetailInfoBean> getWorksInfoData(int work_id);

}
