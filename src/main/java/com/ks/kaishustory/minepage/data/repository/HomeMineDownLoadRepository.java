/*
 * Builds RxJava observables over two download managers for offline stories and albums: album
 * counts, per-album download tallies, the finished stories of one album, selection counts and the
 * list of stories to queue. Each observable is made with Observable.create, so its work runs only
 * on subscribe, on whatever thread the caller subscribes on, and an exception thrown inside
 * reaches onError. getAllAblums passes the stored albums through parseHavedownloadcount, which
 * attaches each album's parsed story list and finished count. oneAddOrDelete later moves those
 * counts one story at a time, so it relies on the lists set by that earlier pass.
 */
package com.ks.kaishustory.minepage.data.repository;

import android.text.TextUtils;

import com.cn.rendara.filedownloaderfinal.AliyunKsDownManager;
import com.cn.rendara.filedownloaderfinal.DownloaderManager;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.utils.KaishuDownUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * desc    离线下载相关请求
 */
public class HomeMineDownLoadRepository {

  /**
   * Emits the one value read from DownloaderManager and completes; nothing is read until
   * subscription.
   */
  public Observable<Integer>  getStoryAblumsCount(){
       return  Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Integer> e) throws Exception {
                e.onNext(DownloaderManager.getInstance().getStoryAblumsCount());
                e.onComplete();
            }
        });
    }

    /**
     * Passes the caller's list straight to AliyunKsDownManager and emits its result unchanged.
     */
    public Observable<List<StoryBean>> getAllTaskOrdedAndFinishedStoryInThread(List<StoryBean> allItemTaskList) {
        return Observable.create(new ObservableOnSubscribe<List<StoryBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<StoryBean>> e) throws Exception {
                e.onNext(AliyunKsDownManager.getInstance().getAllTaskOrdedAndFinishedStoryInThread(allItemTaskList));
                e.onComplete();
            }
        });
    }

    /**
     * ablumtype is forwarded to DownloaderManager, and the stored albums are pruned and counted by
     * parseHavedownloadcount before being emitted, so subscribing can delete album records as a
     * side effect.
     */
    public Observable<List<AblumBean>> getAllAblums(int ablumtype) {
        return Observable.create(new ObservableOnSubscribe<List<AblumBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<AblumBean>> e) throws Exception {
                e.onNext(parseHavedownloadcount(DownloaderManager.getInstance().getAllAblums(ablumtype)));
                e.onComplete();
            }
        });
    }

    // 计算专辑的havedownloadcount，同时删除数据库中已不存在文件缓存的专辑
    public List<AblumBean> parseHavedownloadcount(List<AblumBean> newDownLoadAblumList) {
        // Null or empty input is returned as is. The list is changed in place and the same
        // instance is returned, so the caller's list also loses the albums removed here.
        if (newDownLoadAblumList != null && newDownLoadAblumList.size() > 0) {
            Iterator<AblumBean> iterator = newDownLoadAblumList.iterator();
            while (iterator.hasNext()) {
                AblumBean item = iterator.next();
                boolean bHasVideosInList = false;
                int nHaveDownloadCount = 0;
                // The album's stored story field is parsed into story beans; these same beans are
                // stored back on the album with setList when the album is kept.
                List<StoryBean> storyList = KaishuDownUtils.changeToStoryListFromAblumField(item);
                if (storyList != null && storyList.size() > 0) {
                    for (int i = 0; i < storyList.size(); i++) {
                        StoryBean temp = storyList.get(i);
                        // Lookup order is the AliyunKsDownManager record by id-type key first,
                        // then a DownloaderManager query by story id and voice type; a record with
                        // storyid 0 or below is treated as absent.
                        StoryBean finalStoryBean = AliyunKsDownManager.getInstance().getItem(temp.getIdTypeKey());
                        if (finalStoryBean == null) {
                            finalStoryBean = DownloaderManager.getInstance().queryStoryByIdTypeKey(String.valueOf(temp.getStoryid()), String.valueOf(temp.getVoicetype()));
                        }
                        if (finalStoryBean != null && finalStoryBean.getStoryid() > 0) {
                            // Once set, the flag stays true, so an album is kept if at least one
                            // of its stories has a record, whether or not that story has finished.
                            if (!bHasVideosInList && nHaveDownloadCount == 0) {
                                bHasVideosInList = true;
                            }
                            // Only stories whose key and saved path pass isFinishRRR are counted.
                            // Example: an album listing 3 stories, 2 with records and 1 of those
                            // finished, is kept with havedownloadcount 1.
                            if (AliyunKsDownManager.getInstance().isFinishRRR(finalStoryBean.getIdTypeKey(), finalStoryBean.getPath())) {
                                nHaveDownloadCount++;
                            }
                        }
                    }
                }
                // An album with no recorded story is removed through the iterator, which avoids a
                // ConcurrentModificationException during the loop, and its row is deleted from
                // DownloaderManager as well.
                if (!bHasVideosInList) {
                    iterator.remove();
                    DownloaderManager.getInstance().deleteAblum(item.getAblumid());
                } else {
                    item.setList(storyList);
                    item.havedownloadcount = nHaveDownloadCount;
                }
            }
        }
        return newDownLoadAblumList;
    }

    /**
     * Emits whether any album held the given key; the work runs in
     * parseHavedownloadcount_DeleteOneStory at subscription.
     */
    public Observable<Boolean> oneAddOrDelete(List<AblumBean> newDownLoadAblumList, boolean isAdd, String mainThreadRefreshingIdTypeKey) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                e.onNext(parseHavedownloadcount_DeleteOneStory(newDownLoadAblumList,  isAdd,  mainThreadRefreshingIdTypeKey));
                e.onComplete();
            }
        });
    }


    /**
     * Moves an album's finished count by one, up when isAdd is true and down otherwise. It reads
     * each album's list as set by parseHavedownloadcount, so an album whose list is null or empty
     * is skipped.
     */
    public boolean parseHavedownloadcount_DeleteOneStory(List<AblumBean> newDownLoadAblumList, boolean isAdd, String mainThreadRefreshingIdTypeKey) {
        boolean bResult = false;
        // An empty key or an empty album list returns false without touching any count.
        if(TextUtils.isEmpty(mainThreadRefreshingIdTypeKey)){
            return bResult;
        }
        if (newDownLoadAblumList == null || newDownLoadAblumList.size() <= 0) {
            return bResult;
        }
        if (newDownLoadAblumList != null && newDownLoadAblumList.size() > 0) {
            for (int i = 0; i < newDownLoadAblumList.size(); i++) {
                AblumBean ablumBean = newDownLoadAblumList.get(i);
                List<StoryBean> storyList = ablumBean.getList();
                if (storyList != null && storyList.size() > 0) {
                    // The break below only leaves this inner loop, so every album that lists the
                    // key is adjusted, not just the first.
                    for (int j = 0; j < storyList.size(); j++) {
                        StoryBean item = storyList.get(j);
                        if(item.getIdTypeKey().equals(mainThreadRefreshingIdTypeKey)){
                            if(isAdd) {
                                ablumBean.havedownloadcount++;
                            } else {
                                ablumBean.havedownloadcount--;
                            }
                            // Floor at zero: a count of 0 decremented becomes -1 and is reset to
                            // 0.
                            if (ablumBean.havedownloadcount <= 0) {
                                ablumBean.havedownloadcount = 0;
                            }
                            bResult = true;
                            break;
                        }
                    }
                }
            }
        }
        return bResult;
    }

    public Observable<Integer>  getWeikeAblumsCount(){
        return  Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Integer> e) throws Exception {
                e.onNext(DownloaderManager.getInstance().getWeikeAblumsCount());
                e.onComplete();
            }
        });
    }

    /**
     * Emits the finished stories of one album, computed by getDownloadStoryOfAblumList at
     * subscription.
     */
    public Observable<List<StoryBean>> getDownLoadAblumList(final AblumBean ablumBean) {

        return  Observable.create(new ObservableOnSubscribe<List<StoryBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<StoryBean>> e) throws Exception {
                e.onNext(  getDownloadStoryOfAblumList( ablumBean));
                e.onComplete();
            }
        });

    }

    /**
     * Returns an empty list, never null, when AliyunKsDownManager is not ready, the album is null
     * or its liststory field is empty.
     */
    private List<StoryBean> getDownloadStoryOfAblumList(AblumBean ablumBean) {
        List<StoryBean> downLoadedStoryList = new ArrayList<>();
        if (AliyunKsDownManager.getInstance().isReady()) {
            if (ablumBean != null) {
                if (!TextUtils.isEmpty(ablumBean.liststory)) {
                    List<StoryBean> storyList = KaishuDownUtils.changeToStoryListFromAblumField(ablumBean);
                    if (storyList != null && storyList.size() > 0) {
                        for (int i = 0; i < storyList.size(); i++) {
                            StoryBean item = storyList.get(i);
                            String idTypeKey = item.getIdTypeKey();
                            StoryBean finishedStoryFile = AliyunKsDownManager.getInstance().getItem(idTypeKey);
                            // An empty path is passed on when there is no record, leaving
                            // isFinishRRR to decide from the key and that empty path.
                            String savePath = "";
                            if (finishedStoryFile != null) {
                                savePath = finishedStoryFile.getPath();
                            }
                            if (item != null && AliyunKsDownManager.getInstance().isFinishRRR(idTypeKey, savePath)) {
                                // This is the same bean as item; its path is overwritten with the
                                // recorded save path before it is added.
                                StoryBean newFile = storyList.get(i);
                                if (!TextUtils.isEmpty(savePath)) {
                                    newFile.setPath(savePath);
                                }
                                downLoadedStoryList.add(newFile);
                            }
                        }
                    }
                }
            }
        }
        return downLoadedStoryList;
    }

    /**
     * Counts stories that are selected and have no AliyunKsDownManager record yet; for example 5
     * selected of which 2 already have records gives 3. The return type is a raw Observable, so
     * subscribers receive untyped items.
     */
    public Observable loadSelectCount(List<StoryBean> mList) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(@NonNull ObservableEmitter<Integer> e) throws Exception {
                    int count = 0;
                    for (StoryBean storyBean : mList) {
                        if (null == AliyunKsDownManager.getInstance().getItem(storyBean.getIdTypeKey())) {
                            if (storyBean.isbSelect()) {
                                count++;
                            }
                        }
                    }
                    e.onNext(count);
                    e.onComplete();
                }
            });
    }

    public Observable<List<StoryBean>> downLoadStroys(List<StoryBean> mList, AblumBean ablumBean) {
        return Observable.create(new ObservableOnSubscribe<List<StoryBean>>() {
                @Override
                public void subscribe(@NonNull ObservableEmitter<List<StoryBean>> e) throws Exception {
                    e.onNext(getDownLoadStroy(mList, ablumBean));
                    e.onComplete();
                }
            });
    }

    /**
     * Keeps only non-null, selected stories with a positive story id, in input order.
     */
    private List<StoryBean> getDownLoadStroy(List<StoryBean> storyBeanList, AblumBean ablumBean) {
        List<StoryBean> list = new ArrayList<>();
        for (StoryBean storyBean : storyBeanList) {
            if (null != storyBean && storyBean.isbSelect() && storyBean.getStoryid() > 0) {
                // A story without a usable product (null, or product id 0 or below) takes the
                // album's product, but only when the album id and the album's product id are both
                // positive; the story bean itself is modified.
                if (storyBean.getProduct() == null
                        || storyBean.getProduct().getProductid() <= 0) {
                    if (ablumBean != null) {
                        if (ablumBean.getAblumid() > 0 && null != ablumBean.getProduct() && ablumBean.getProduct().getProductid() > 0) {
                            storyBean.setProduct(ablumBean.getProduct());
                        }
                    }
                }
                list.add(storyBean);
            }
        }
        return list;
    }

    /**
     * Emits true when the list is null or empty or every story has an AliyunKsDownManager record;
     * one missing record makes it false. The loop does not stop early, so every story is looked
     * up.
     */
    public Observable<Boolean> loadDowningStoryList(List<StoryBean> storyBeanList) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
                boolean isAllDownLoad = true;
                if (storyBeanList == null || storyBeanList.isEmpty()) {
                    isAllDownLoad = true;
                } else {
                    for (StoryBean bean : storyBeanList) {
                        StoryBean finishedStoryBean =
                                AliyunKsDownManager.getInstance().getItem(bean.getIdTypeKey());
                        if (finishedStoryBean == null) {
                            isAllDownLoad = false;
                        }
                    }
                }
                e.onNext(isAllDownLoad);
                e.onComplete();
            }
        });
    }
}
