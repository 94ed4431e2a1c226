/*
 * Declares two rank-list queries, hot and VIP, each keyed by an int user id and a type.
 */
package com.ks.kaishustory.homepage.service;

import com.ks.kaishustory.bean.RankListData;

import io.reactivex.Observable;

public interface RankListService {
    public Observable<RankListData> getRankListByHot(int userId, int type);

    public Observable<RankListData> getRankListByVip(int userId, int type);
}
