/*
 * Supplies the recently played screen from two sources: counts and lists of listened stories and
 * courses read from KSStoryDatabaseHelper, and listen history held on the server through
 * HomeMineApiService. The local reads are wrapped in Observable.create, so the database is queried
 * only on subscription and on the subscriber's thread. The server reads apply the default
 * schedulers and handleResult, emitting the unwrapped bean, while deletions send the chosen ids as
 * a JSON array and return the raw PublicUseBean.
 */
package com.ks.kaishustory.minepage.data.repository;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.trainingcamp.LatestPlayItem;
import com.ks.kaishustory.bean.trainingcamp.MyListenHistoryAblumBean;
import com.ks.kaishustory.bean.trainingcamp.MyListenHistoryStroyBean;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.minepage.data.api.HomeMineApiService;
import com.ks.kaishustory.minepage.data.protocol.MyListenHistoryCountBean;
import com.ks.kaishustory.network.KsApiManager;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MyLastPlayRepository {

    /**
     * Page size for the local story history only; the server history queries take their size from
     * the caller.
     */
    private final int PAGE_SIZE = 20;

    private HomeMineApiService getApiService(){
        return KsApiManager.getInstance().getProxy(HomeMineApiService.class);
    }

    /**
     * sudoVoice is passed unchanged to the database helper, and its one count is emitted before
     * completing.
     */
    public Observable<Integer> getListnedStorysCount(boolean sudoVoice) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                e.onNext(KSStoryDatabaseHelper.getInstance().getListnedStorysCount(sudoVoice));
                e.onComplete();
            }
        });
    }

    public Observable<Integer> getAllListnedCoursesCount() {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                e.onNext(KSStoryDatabaseHelper.getInstance().getAllListnedCoursesCount());
                e.onComplete();
            }
        });
    }

    /**
     * Each local page asks for PAGE_SIZE (20) rows; pageIndex is passed through unchanged, so its
     * starting value is whatever KSStoryDatabaseHelper expects.
     */
    public Observable<List<LatestPlayItem>> getPageListnedStorys(int pageIndex, boolean sudoVoice) {
        return Observable.create(new ObservableOnSubscribe<List<LatestPlayItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<LatestPlayItem>> e) throws Exception {
                e.onNext(KSStoryDatabaseHelper.getInstance().getPageListnedStorys(pageIndex,PAGE_SIZE,sudoVoice));
                e.onComplete();
            }
        });
    }

    public Observable<List<LatestPlayItem>> getAllListnedStorys(boolean sudoVoice) {
        return Observable.create(new ObservableOnSubscribe<List<LatestPlayItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<LatestPlayItem>> e) throws Exception {
                e.onNext(KSStoryDatabaseHelper.getInstance().getAllListnedStorys(sudoVoice));
                e.onComplete();
            }
        });
    }

    public Observable<List<LatestPlayItem>> getAllCourseDetailBeans() {
        return Observable.create(new ObservableOnSubscribe<List<LatestPlayItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<LatestPlayItem>> e) throws Exception {
                e.onNext(KSStoryDatabaseHelper.getInstance().getAllCourseDetailBeans());
                e.onComplete();
            }
        });
    }

    public Observable<MyListenHistoryCountBean> queryListenHistoryCount() {
        return getApiService().queryListenHistoryCount().compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).compose(CustomResponseTransformer.<MyListenHistoryCountBean>handleResult());
    }

    /**
     * page and size are forwarded unchanged, and the reply is unwrapped to the album history bean.
     */
    public Observable<MyListenHistoryAblumBean> queryListenHistoryAblum(int page,int size) {
        return getApiService().queryListenHistoryAblum(page,size).compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).compose(CustomResponseTransformer.<MyListenHistoryAblumBean>handleResult());
    }

    public Observable<MyListenHistoryStroyBean> queryStoryListenHistory(int page,int size) {
        return getApiService().queryStoryListenHistory(page,size).compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).compose(CustomResponseTransformer.<MyListenHistoryStroyBean>handleResult());
    }

    /**
     * The id array becomes a JSON array under ids, so {"12","34"} is sent as {"ids":["12","34"]};
     * the response is not unwrapped, so callers inspect the PublicUseBean.
     */
    public Observable<PublicUseBean> deleteAlbumsHistory(String[] ablumids) {
        JSONObject json = new JSONObject();
        json.put("ids", JSONObject.parseArray(JSONArray.toJSONString(ablumids)));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        return getApiService().deleteAlbumsHistory(body).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    /**
     * Same body layout as deleteAlbumsHistory, sent to the story history endpoint instead.
     */
    public Observable<PublicUseBean> deleteStoryHistory(String[] storyids) {
        JSONObject json = new JSONObject();
        json.put("ids", JSONObject.parseArray(JSONArray.toJSONString(storyids)));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        return getApiService().deleteStorysHistory(body).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }
}
