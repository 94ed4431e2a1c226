/*
 * Declares the download-page operations: counts, album and story lists, incremental list updates
 * and starting downloads, each returned as an RxJava Observable for the caller to subscribe to.
 */
package com.ks.kaishustory.minepage.service;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;

import io.reactivex.Observable;

import java.util.List;

/**
 * getAllTaskOrdedAndFinishedStoryInThread, downLoadStroys and loadDowningStoryList each take a
 * story list built by the caller rather than reading one themselves.
 */
public interface HomeMineDownLoadService {
    /**
     * 更新下载数量
     */
    Observable<Integer> getStroyAblumsCount();

    /**
     * 更新所有未下载完成的任务
     */
    Observable<List<StoryBean>> getAllTaskOrdedAndFinishedStoryInThread(List<StoryBean> finishedStoryList);

    /**
     * 获取所有专辑数据
     */
    Observable<List<AblumBean>> getAllAblums(int columnType);

    /**
     * 增量更新列表
     */
    Observable<Boolean> oneAddOrDelete(List<AblumBean> ablumBeanList, boolean isExistLocal, String localStoryIds);

    /**
     * 刷新微课数量
     */
    Observable<Integer> getWeikeAblumsCount();

    /**
     * 获取相应的专辑的下载故事
     */
    Observable<List<StoryBean>> getDownLoadAblumList(AblumBean ablumBean);

    /**
     * 开始下载数据
     */
    Observable<List<StoryBean>> downLoadStroys(List<StoryBean> storyBeanList, AblumBean ablumBean);

    /**
     * 加载下载列表
     */
    Observable<Boolean> loadDowningStoryList(List<StoryBean> storyBeanList);
}
