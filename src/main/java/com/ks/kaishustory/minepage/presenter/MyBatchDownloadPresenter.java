/*
 * Relays batch-download work for a list of stories to HomeMineDownLoadServiceImpl and forwards
 * each result to MyBatchDownloadView. The results are the count of selected stories, the stories
 * queued for download with a template ablum, and the download state of a list. None of the calls
 * checks the network or login, and errors are only printed.
 */
package com.ks.kaishustory.minepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.minepage.presenter.view.MyBatchDownloadView;
import com.ks.kaishustory.minepage.service.impl.HomeMineDownLoadServiceImpl;
import com.ks.kaishustory.minepage.ui.activity.MyBatchDownloadActivity;
import com.ks.kaishustory.presenter.BasePresenter;

import java.util.List;

public class MyBatchDownloadPresenter extends BasePresenter<MyBatchDownloadView> {

    private final HomeMineDownLoadServiceImpl mSerview = new HomeMineDownLoadServiceImpl();

    public MyBatchDownloadPresenter(MyBatchDownloadActivity activity, MyBatchDownloadView view) {
        super(activity, view);
    }

    @SuppressLint("CheckResult")
    public void loadSelectCount(List<StoryBean> dataList) {
        bindLifecycleSchedulers(mSerview.loadSelectCount(dataList))
                .subscribe(integer -> mView.onLoadAllSelectCount((Integer) integer), throwable -> ((Throwable) throwable).printStackTrace());
    }

    @SuppressLint("CheckResult")
    public void downLoadStroys(List<StoryBean> selectList, AblumBean templateAlbum) {
        bindLifecycleSchedulers(mSerview.downLoadStroys(selectList, templateAlbum))
                .subscribe(stories -> mView.onDownLoadStroyList(stories), throwable -> throwable.printStackTrace());
    }

    @SuppressLint("CheckResult")
    public void loadDowningStoryList(List<StoryBean> storyList) {
        bindLifecycleSchedulers(mSerview.loadDowningStoryList(storyList))
                .subscribe(b -> mView.onRefreshStroyList(storyList, b), throwable -> throwable.printStackTrace());
    }
}
