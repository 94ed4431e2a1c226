/*
 * Exposes listening history by forwarding each call to one MyLastPlayRepository created in the
 * constructor and returning its Observable unchanged. Story queries pass the caller's
 * isNeedCurrentBaby flag through. The two paged history queries add a fixed page size of 20. No
 * transformer or scheduler is applied in this class.
 */
package com.ks.kaishustory.minepage.service.impl;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.trainingcamp.LatestPlayItem;
import com.ks.kaishustory.bean.trainingcamp.MyListenHistoryAblumBean;
import com.ks.kaishustory.bean.trainingcamp.MyListenHistoryStroyBean;
import com.ks.kaishustory.minepage.data.protocol.MyListenHistoryCountBean;
import com.ks.kaishustory.minepage.data.repository.MyLastPlayRepository;
import com.ks.kaishustory.minepage.service.MyLastPlayService;

import io.reactivex.Observable;

import java.util.List;

public class MyLastPlayServiceImpl implements MyLastPlayService {

    /**
     * Used only by the album and story history queries. getPageListnedStorys passes just pageNo,
     * so its page size is decided by the repository.
     */
    private final int PAGE_SIZE = 20;
    private final MyLastPlayRepository mMyLastPlayDBRepository;

    public MyLastPlayServiceImpl() {
        mMyLastPlayDBRepository = new MyLastPlayRepository();
    }

    /**
     * 我听过的单个故事总数
     * @return
     */
    @Override
    public Observable<Integer> getListnedStorysCount(boolean isNeedCurrentBaby) {
        // The flag is passed on unchanged, so whether the count covers only the current baby is
        // decided by the repository.
        return mMyLastPlayDBRepository.getListnedStorysCount(isNeedCurrentBaby);
    }

    /**
     * 所有听过的课程总数
     * @return
     */
    @Override
    public Observable<Integer> getAllListnedCoursesCount() {
        return mMyLastPlayDBRepository.getAllListnedCoursesCount();
    }

    /**
     * 听过的故事分页获取
     *
     * @param pageNo
     * @return
     */
    @Override
    public Observable<List<LatestPlayItem>> getPageListnedStorys(int pageNo, boolean isNeedCurrentBaby) {
        return mMyLastPlayDBRepository.getPageListnedStorys(pageNo, isNeedCurrentBaby);
    }

    @Override
    public Observable<List<LatestPlayItem>> getAllListnedStorys(boolean isNeedCurrentBaby) {
        return mMyLastPlayDBRepository.getAllListnedStorys(isNeedCurrentBaby);
    }

    /**
     * 查看本地所有的章节课程信息
     *
     * @return
     */
    @Override
    public Observable<List<LatestPlayItem>> getAllCourseDetailBeans() {
        return mMyLastPlayDBRepository.getAllCourseDetailBeans();
    }

    /**
     * 听歌历史总数
     * @return
     */
    public Observable<MyListenHistoryCountBean> queryListenHistoryCount() {
        // Has no @Override, unlike the other queries. It forwards directly with no arguments.
        return mMyLastPlayDBRepository.queryListenHistoryCount();
    }

    /**
     * 专辑听歌历史分页获取
     *
     * @param pageNo
     * @return
     */
    @Override
    public Observable<MyListenHistoryAblumBean> queryListenHistoryAblum(int pageNo) {
        // Each request asks for 20 albums, so pageNo 3 asks for the third block of 20.
        return mMyLastPlayDBRepository.queryListenHistoryAblum(pageNo, PAGE_SIZE);
    }

    /**
     * 单个故事听歌历史分页获取
     *
     * @param pageNo
     * @return
     */
    @Override
    public Observable<MyListenHistoryStroyBean> queryStoryListenHistory(int pageNo) {
        return mMyLastPlayDBRepository.queryStoryListenHistory(pageNo, PAGE_SIZE);
    }

    /**
     * 删除最近播放的专辑历史记录
     *
     * @return
     */
    @Override
    public Observable<PublicUseBean> deleteAlbumsHistory(String[] albumIds) {
        // The id array is passed unchanged. Empty or duplicate ids are left to the repository.
        return mMyLastPlayDBRepository.deleteAlbumsHistory(albumIds);
    }
    
    /**
     * 删除最近播放的故事历史
     *
     * @return
     */
    @Override
    public Observable<PublicUseBean> deleteStoryHistory(String[] storyIds) {
        // Mirrors deleteAlbumsHistory for single stories and returns the repository's envelope for
        // the caller to check.
        return mMyLastPlayDBRepository.deleteStoryHistory(storyIds);
    }




}
