package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.homepage.data.protocol.LayoutGroupBean;
import com.ks.kaishustory.homepage.presenter.view.HomeTabContract;
import com.ks.kaishustory.homepage.service.HomeStoryService;
import com.ks.kaishustory.homepage.service.impl.HomeStoryServiceImpl;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.NetCacheUtils;

import java.util.List;

/**
 * Presenter of the home tab page: loads the layout groups that make its tabs. On the first load
 * the groups saved by the last successful request are shown at once; every load then asks the
 * server, saves what it sends and shows it. A failed request hands null to the view, which
 * keeps the groups it already shows.
 */
public class HomeTabPresenter implements HomeTabContract.Presenter {

    private final HomeTabContract.View mView;
    private final HomeStoryService mService;

    public HomeTabPresenter(HomeTabContract.View view) {
        this.mView = view;
        this.mService = new HomeStoryServiceImpl();
    }

    @SuppressLint("CheckResult")
    @Override
    public void queryLayoutGroup(AbstractFatherFragment fragment, boolean isLoaded) {
        if (!isLoaded) {
            mService.queryLayoutGroupFromInternal()
                    .compose(CustomSchedulers.getInstance().<String>applyDefaultBindLifecycleSchedulers(fragment))
                    .subscribe(json -> {
                        if (!TextUtils.isEmpty(json)) {
                            List<LayoutGroupBean> cached = JSON.parseArray(json, LayoutGroupBean.class);
                            if (cached != null && !cached.isEmpty()) {
                                mView.refreshLayoutGroupInfo(cached);
                            }
                        }
                    }, throwable -> {
                    });
        }
        mService.queryLayoutGroup()
                .compose(CustomSchedulers.getInstance().<PublicUseBean<List<LayoutGroupBean>>>applyDefaultBindLifecycleSchedulers(fragment))
                .subscribe(bean -> {
                    List<LayoutGroupBean> groups = bean == null ? null : bean.result;
                    if (groups != null && !groups.isEmpty()) {
                        NetCacheUtils.getLayoutGroup(JSON.toJSONString(groups));
                    }
                    mView.refreshLayoutGroupInfo(groups);
                }, throwable -> mView.refreshLayoutGroupInfo(null));
    }
}
