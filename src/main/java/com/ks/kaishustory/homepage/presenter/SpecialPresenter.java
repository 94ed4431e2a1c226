/*
 * Loads the data for one special page through a MainTabService and passes each result to the
 * SpecialView given to the constructor. It fetches four things: the page details, a page of
 * comments, the collection status and an ad banner. Each request is passed through
 * bindLifecycleSchedulers from BasePresenter before it is subscribed, with the lifecycle provider
 * given to the constructor. Only the details load shows a loading dialog and reports errors to the
 * view; the other three loads ignore failures.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.AdBannerWrap;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.SpecialCollectionData;
import com.ks.kaishustory.bean.SpecialDetailsData;
import com.ks.kaishustory.bean.SpecialShowItem;
import com.ks.kaishustory.homepage.presenter.view.SpecialView;
import com.ks.kaishustory.homepage.service.MainTabService;
import com.ks.kaishustory.homepage.service.impl.MainTabServiceImpl;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.presenter.BasePresenter;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.functions.Consumer;

import java.util.List;

public class SpecialPresenter extends BasePresenter<SpecialView>{
    /**
     * One service instance is created per presenter and shared by all four loads.
     */
    private final MainTabService mService = new MainTabServiceImpl();


    public SpecialPresenter(LifecycleProvider lifecycleProvider, SpecialView view) {
        super(lifecycleProvider, view);
    }

    public void loadSpecialData(int specialId){
        mView.showLoadingDialog();
        // The dialog is dismissed only when non-null details arrive; a null result leaves the view
        // unchanged.
        bindLifecycleSchedulers(mService.getSpecialDetails(specialId)).subscribe(new Consumer<SpecialDetailsData>() {
            @Override
            public void accept(SpecialDetailsData specialDetailsData) throws Exception {
                if(specialDetailsData!=null){
                    mView.dismissDialog();
                    mView.onGetSpecialDetails(specialDetailsData);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if(throwable instanceof ApiException) {
                    // Error code 2002 is routed to the network-error screen; every other
                    // ApiException goes to the generic error. Errors that are not ApiException also
                    // go to the generic error.
                    if(2002 == ((ApiException) throwable).getCode()){
                        mView.onNetWorkError();
                    }else{
                        mView.onError();
                    }

                }else{
                    mView.onError();
                }

            }
        });
        // This runs after the request is started rather than in a callback, so it happens whether
        // the load later succeeds or fails.
        mView.removeNetworkErrorPage();
    }

    /**
     * commentTime is not sent to the service; it is handed back unchanged with the result, so the
     * view can tell which request a response belongs to.
     */
    public void loadComments(String commendName, int specialId, String userId, int index, int countPerPage, String commentSortType, final long commentTime){
        bindLifecycleSchedulers(mService.storyCommentList( specialId,userId,index,countPerPage,commentSortType)).subscribe(new Consumer<CommentData>() {
            @Override
            public void accept(CommentData commentData) throws Exception {
                // The view reference is checked before use, because the response can arrive later
                // than the call.
                if(mView != null)
                    mView.onGetComments(commentData,commentTime);

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    /**
     * specialDetailsData is not used in the query; it is only passed through to the success
     * callback together with the fetched status.
     */
    public void querySpecialStatus(String specialId, SpecialDetailsData specialDetailsData){
        String userId = LoginController.getMasterUserId();
        if(TextUtils.isEmpty(userId)){
            // If no user is logged in, the status is queried with the user id "0" instead of an
            // empty value.
            userId = "0";
        }
        bindLifecycleSchedulers(mService.querySpecialStatus(specialId, userId))
                .subscribe(new Consumer<SpecialCollectionData>() {
                    @Override
                    public void accept(SpecialCollectionData specialCollectionData) {
                        if(mView != null) {
                            mView.onQuerySpecialStatusSuccess(specialCollectionData, specialDetailsData);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void getSpecialAdver(final List<SpecialShowItem> data, final int specialId){
        // If the network is unavailable, the method returns without making a request, so the view
        // gets no callback at all.
        if(!isNetworkAvailableNoTip()){
            return;
        }
        // A failed request is ignored and no ad is shown.
        bindLifecycleSchedulers(mService.querySpecialAdver(specialId)).subscribe(new Consumer<AdBannerWrap>() {
            @Override
            public void accept(AdBannerWrap adBannerWrap) throws Exception {
                // Only the first banner is used; for a list of three banners, entry 0 is shown and
                // the other two are dropped. An empty or missing list shows nothing.
                if(adBannerWrap != null && adBannerWrap.list!=null && adBannerWrap.list.size()>0){
                    AdBanner adBanner=adBannerWrap.list.get(0);
                    if(mView != null && adBanner!=null){
                        mView.onLoadSpeicalAdverSuccess(data,adBanner);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }

}
