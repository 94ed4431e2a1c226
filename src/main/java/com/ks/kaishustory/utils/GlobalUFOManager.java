/*
 * Fetches ad banners for an ad position and count and tells a listener whether to show one. Each
 * request is bound to the caller's lifecycle through RxLifecycle, so a reply arriving after that
 * lifecycle ends is not delivered. The singleton creates the service object lazily on the first
 * request and reuses it afterwards.
 */
package com.ks.kaishustory.utils;

import android.annotation.SuppressLint;

import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.AdBannerWrap;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.ObservableTransformer;

import java.util.List;

public class GlobalUFOManager {


    private volatile static GlobalUFOManager SINSTANCE;
    private KaishuServiceImpl mKaishuService;

    public static GlobalUFOManager getInstance() {
        if (SINSTANCE == null){
            synchronized (GlobalUFOManager.class){
                if (SINSTANCE == null){
                    SINSTANCE = new GlobalUFOManager();
                }
            }
        }
        return SINSTANCE;
    }

    @SuppressLint("CheckResult")
    public void requestGlobalUFO(String adPosition, int count,
                                       LifecycleProvider lifecycleProvider,
                                       final GlobalUFOListener listener){
        // With no network the call returns without notifying the listener, unlike a request
        // failure, which reports false.
        if (!CommonBaseUtils.isNetworkAvailable()){
            return;
        }
        checkKaishuServie();
        // lifecycleProvider must be non-null; its transformer is cast unchecked to the banner
        // stream type.
        mKaishuService.requestGlobalUfo(adPosition, count)
                .compose((ObservableTransformer<AdBannerWrap, AdBannerWrap>) lifecycleProvider.bindToLifecycle())
                .subscribe(adBannerWrap -> {
                    if (adBannerWrap != null) {
                        List<AdBanner> adBanners = adBannerWrap.list;
                        // Only the first banner is passed on. A non-null wrapper with a null or
                        // empty list calls the listener with neither true nor false.
                        if (listener != null && adBanners != null && adBanners.size() > 0){
                            listener.onUFOShow(true, adBanners.get(0));
                        }
                    }else {
                        if (listener != null){
                            listener.onUFOShow(false, null);
                        }
                    }
                }, throwable -> {
                    if (listener != null){
                        listener.onUFOShow(false, null);
                    }
                });

    }

    private void checkKaishuServie(){
        if (mKaishuService == null){
            mKaishuService = new KaishuServiceImpl();
        }
    }

    public interface  GlobalUFOListener{
        /**
         * show is true only together with a non-null banner; false always arrives with null.
         */
        void onUFOShow(boolean show, AdBanner banner);
    }
}
