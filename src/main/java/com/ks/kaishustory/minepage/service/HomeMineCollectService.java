/*
 * Declares the favorites queries of the mine page: a count, four paged lists split by content
 * kind, and a batch delete, each returned as an RxJava Observable.
 */
package com.ks.kaishustory.minepage.service;

import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.SpecialBeanData;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.minepage.data.protocol.CountBean;

import io.reactivex.Observable;

import java.util.List;

public interface HomeMineCollectService {
    /**
     * 收藏数量统计
     */
    Observable<CountBean> favoriteCount();

    /**
     * 故事收藏
     */
    Observable<StoryBeanData> requestCollectStoryList(int currentPage, int pageSize);
    /**
     * 专辑合集收藏
     */
    Observable<SpecialBeanData> requestCollectSpecialList(int currentPage, int pageSize);

    /**
     * 故事专辑收藏
     */
    Observable<AblumBeanData> requestCollectAblumList(int currentPage, int pageSize);
    /**
     * 微课收藏
     */
    Observable<StoryBeanData> requestCollectWeiKeList(int currentPage, int pageSize);

    /**
     * chooseAll and type work together: the shown implementation sends type only when chooseAll is
     * true, so type is ignored for a partial delete.
     */
    Observable<PublicUseBean> deleteCollectStoryList(List<Integer> storyIds, boolean chooseAll, String type);

}
