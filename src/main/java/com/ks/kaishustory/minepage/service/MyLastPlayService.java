/*
 * Declares the recent-listening queries, which count, list and page listened items and query or
 * delete listen history by story or album, each as an RxJava Observable.
 */
package com.ks.kaishustory.minepage.service;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.trainingcamp.LatestPlayItem;
import com.ks.kaishustory.bean.trainingcamp.MyListenHistoryAblumBean;
import com.ks.kaishustory.bean.trainingcamp.MyListenHistoryStroyBean;

import io.reactivex.Observable;

import java.util.List;

public interface MyLastPlayService {
    /**
     * 最近收听统计
     */
    Observable<Integer> getAllListnedCoursesCount();

    /**
     * isClearData is a flag shared by this method, getListnedStorysCount and getPageListnedStorys;
     * callers should pass the same value to each so the count matches the lists.
     */
    Observable<List<LatestPlayItem>> getAllListnedStorys(boolean isClearData);

    Observable<Integer> getListnedStorysCount(boolean isClearData);

    /**
     * Pages by currentPage alone; the page size is set by the implementation.
     */
    Observable<List<LatestPlayItem>> getPageListnedStorys(int currentPage, boolean isClearData);

    Observable<List<LatestPlayItem>> getAllCourseDetailBeans();

    Observable<MyListenHistoryStroyBean> queryStoryListenHistory(int currentPage);

    Observable<MyListenHistoryAblumBean> queryListenHistoryAblum(int currentPage);

    /**
     * Ids are passed as a String array, and so are the album ids in deleteAlbumsHistory.
     */
    Observable<PublicUseBean> deleteStoryHistory(String[] storyIdArray);

    Observable<PublicUseBean> deleteAlbumsHistory(String[] ablumIdArray);
}
