/*
 * Implements the download service by forwarding every call, with its arguments unchanged, to a
 * single HomeMineDownLoadRepository and returning that repository's Observable directly. No result
 * transform, user lookup or extra state is added at this level, so behaviour such as threading and
 * error handling comes from the repository.
 */
package com.ks.kaishustory.minepage.service.impl;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.minepage.data.repository.HomeMineDownLoadRepository;
import com.ks.kaishustory.minepage.service.HomeMineDownLoadService;

import io.reactivex.Observable;

import java.util.List;

public class HomeMineDownLoadServiceImpl implements HomeMineDownLoadService {
    /**
     * Created once in the constructor and never reassigned; every method shares this one
     * repository.
     */
    private final HomeMineDownLoadRepository mHomeMineDownLoadRepository;

    public HomeMineDownLoadServiceImpl() {
        mHomeMineDownLoadRepository = new HomeMineDownLoadRepository();
    }

    /**
     * 更新下载数量
     */
    @Override
    public Observable<Integer> getStroyAblumsCount() {
        // The interface method name getStroyAblumsCount maps to the repository's
        // getStoryAblumsCount.
        return mHomeMineDownLoadRepository.getStoryAblumsCount();
    }

    /**
     * 更新所有未下载完成的任务
     */
    @Override
    public Observable<List<StoryBean>> getAllTaskOrdedAndFinishedStoryInThread(List<StoryBean> finishedStoryList) {
        return mHomeMineDownLoadRepository.getAllTaskOrdedAndFinishedStoryInThread(finishedStoryList);
    }

    /**
     * 获取所有专辑数据
     */
    @Override
    public Observable<List<AblumBean>> getAllAblums(int columnType) {
        return mHomeMineDownLoadRepository.getAllAblums(columnType);
    }

    @Override
    public Observable<Boolean> oneAddOrDelete(List<AblumBean> ablumBeanList,boolean isExistLocal, String localStoryIds){
        // isExistLocal and localStoryIds reach the repository as they are; this method does not
        // check that they agree with each other.
        return mHomeMineDownLoadRepository.oneAddOrDelete(ablumBeanList, isExistLocal, localStoryIds);
    }

    /**
     * 刷新微课数量
     */
    @Override
    public Observable<Integer> getWeikeAblumsCount() {
        return mHomeMineDownLoadRepository.getWeikeAblumsCount();
    }

    /**
     * 获取相应的专辑的下载故事
     */
    @Override
    public Observable<List<StoryBean>> getDownLoadAblumList(AblumBean ablumBean) {
        return mHomeMineDownLoadRepository.getDownLoadAblumList(ablumBean);
    }

    @Override
    public Observable<List<StoryBean>> downLoadStroys(List<StoryBean> finishedStorys, AblumBean ablumBean){
        // The first argument is named finishedStorys here and storyBeanList in the interface; it
        // is passed on in the same position.
        return mHomeMineDownLoadRepository.downLoadStroys(finishedStorys, ablumBean);
    }
    @Override
    public Observable<Boolean> loadDowningStoryList(List<StoryBean> storys){
        return mHomeMineDownLoadRepository.loadDowningStoryList(storys);
    }

    /**
     * Not declared in HomeMineDownLoadService, so it can only be reached through this concrete
     * class, and it returns a raw Observable that callers must cast.
     */
    public Observable loadSelectCount(List<StoryBean> ablumBeanList){
        return mHomeMineDownLoadRepository.loadSelectCount(ablumBeanList);
    }
}
