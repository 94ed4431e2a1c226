/*
 * Loads a channel's product list and works out which list row matches the story to highlight,
 * handing both results to the bound view. getProductList checks the network first and passes the
 * loaded list to refreshProductList. handleScrollPosition waits for one emission from the service,
 * then on the main thread searches the given stories and calls refreshScrollPosition with the
 * index found, or -1. Only handleScrollPosition reads the shared playback state in
 * PlayingControlHelper.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.homepage.presenter.view.ProductDetailVideoView;
import com.ks.kaishustory.homepage.service.HomeProductService;
import com.ks.kaishustory.homepage.service.impl.HomeProductServiceImpl;
import com.ks.kaishustory.homepage.ui.fragment.ProductDetailVideoListFragment;
import com.ks.kaishustory.presenter.BasePresenter;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ProductDetailVideoPresenter extends BasePresenter<ProductDetailVideoView> {

    private final HomeProductService mService = new HomeProductServiceImpl();

    public ProductDetailVideoPresenter(ProductDetailVideoListFragment context, ProductDetailVideoView iView) {
        super(context, iView);
    }

    @SuppressLint("CheckResult")
    public void getProductList(int channelId) {
        // With no network the request is skipped and the view gets no callback; a failed request
        // is only printed, so the list is left as it was.
        if (!isNetWorkAvailableWithTip())  return;
        bindLifecycleSchedulers(mService.getProductDetailList(channelId))
                .subscribe(bean -> {
                    mView.refreshProductList(bean);
                }, throwable -> throwable.printStackTrace());
    }

    /**
     * 处理列表选中位置
     */
    @SuppressLint("CheckResult")
    public void handleScrollPosition(int channelId,int position,List<StoryBean> storyList){
        // The emitted value itself is ignored and only triggers the lookup; observeOn makes
        // refreshScrollPosition run on the main thread.
        mService.handleScrollPositionFormTime()
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Stays -1 when no story matches, when the chosen id is not positive, or
                        // when storyList is null.
                        int i = -1;
                        int storyID = channelId;
                        //根据上次播放的故事id，来判断播放位置
                        if (PlayingControlHelper.lasterstoryid > 0) {
                            storyID = PlayingControlHelper.lasterstoryid;
                        } else if (storyID < 0) {
                            storyID = position;
                        }
                        // A non-positive id, such as channelId 0 with nothing played yet, skips
                        // the search and reports -1.
                        if (storyID > 0) {
                            if (storyList != null) {
                                for (int j = 0; j < storyList.size(); j++) {
                                    if (storyList.get(j).getStoryid() == storyID) {
                                        i = j;
                                        break;
                                    }
                                }
                            }
                        }
                        mView.refreshScrollPosition(i);
                    }
                },new Consumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });

    }

}
