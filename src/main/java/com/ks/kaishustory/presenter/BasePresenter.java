/*
 * Base for presenters: holds a view and a lifecycle provider set by the constructor, offers
 * network and login checks that delegate to static helpers, and composes observables with a
 * scheduler transformer built from the lifecycle provider.
 */
package com.ks.kaishustory.presenter;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.presenter.view.BaseView;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observable;

/**
 * @Description: base presenter类
 */
public class BasePresenter<T extends BaseView> {

    /**
     * Left null by the no-argument constructor, yet read by bindLifecycleSchedulers on every call.
     */
    public LifecycleProvider<?> lifecycleProvider;//lifecycleProvider 为了绑定lifecycle方便
    public T mView;


    public BasePresenter() {
    }

    public BasePresenter(LifecycleProvider lifecycleProvider, T mView) {
        this.lifecycleProvider = lifecycleProvider;
        this.mView = mView;
    }

    /**
     * 通用处理逻辑
     */
    //是否联网，不提示
    public boolean isNetworkAvailableNoTip() {
        return CommonBaseUtils.isNetworkAvailableNoTip();
    }

    //是否联网，并提示
    public boolean isNetWorkAvailableWithTip() {
        return CommonBaseUtils.isNetworkAvailable();
    }

    //是否登录
    public boolean isLogined() {
        return LoginController.isLogined();
    }

    //登录状态判断，未登录则跳转登录页
    public boolean isLoginAndJump() {
        // When not logged in, posts an event on the shared bus rather than opening the login
        // screen here, and returns false so callers stop.
        if (!LoginController.isLogined()) {
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            return false;
        }
        return true;
    }


    //自动绑定声明周期
    public <T> Observable<T> bindLifecycleSchedulers(Observable<T> observable) {
        // This method's T is its own element type, unrelated to the class's view type.
        return observable.compose(CustomSchedulers.getInstance().applyDefaultBindLifecycleSchedulers(lifecycleProvider));
    }

    /**
     * 销毁,建议onDestory调用
     */
    public void onDestory(){

    }
}
