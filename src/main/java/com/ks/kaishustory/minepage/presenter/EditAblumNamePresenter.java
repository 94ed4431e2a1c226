/*
 * Supports the album name editing screen: it asks the server for a suggested next album name,
 * checks whether a name is already taken, and creates the album. Each call checks connectivity,
 * runs one service Observable through bindLifecycleSchedulers and forwards the returned
 * PublicStatusBean or AblumBean to the view. The presenter keeps no state besides the shared
 * service, so the three calls can be made in any order.
 */
package com.ks.kaishustory.minepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.payment.PublicStatusBean;
import com.ks.kaishustory.minepage.presenter.view.EditAblumNameView;
import com.ks.kaishustory.minepage.service.HomeMineService;
import com.ks.kaishustory.minepage.service.impl.HomeMineServiceImpl;
import com.ks.kaishustory.minepage.ui.activity.EditAblumNameActivity;
import com.ks.kaishustory.presenter.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class EditAblumNamePresenter extends BasePresenter<EditAblumNameView> {
    /**
     * Created once in the constructor and used by all three requests.
     */
    private final HomeMineService mService;

    public EditAblumNamePresenter(EditAblumNameActivity context, EditAblumNameView view) {
        super(context, view);
        mService = new HomeMineServiceImpl();
    }

    /**
     * Requests a suggested album name; when offline or on error, the view gets no callback.
     */
    @SuppressLint("CheckResult")
    public void getNextAblumName() {
        if (!isNetWorkAvailableWithTip()) {
            return;
        }
        Observable<PublicStatusBean> observable = mService.getNextAblumName();
        bindLifecycleSchedulers(observable).subscribe(new Consumer<PublicStatusBean>() {
            @Override
            public void accept(PublicStatusBean publicStatusBean) throws Exception {
                mView.onGetNextAblumNameSuccess(publicStatusBean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    /**
     * Checks the name against existing albums. Being offline counts as a failed validation: the
     * view receives onValidateAblumNameSameFail without any request being sent, the same callback
     * a request error produces.
     */
    @SuppressLint("CheckResult")
    public void validateAblumNameSame(String ablumName) {
        if (!isNetWorkAvailableWithTip()) {
            mView.onValidateAblumNameSameFail();
            return;
        }
        Observable<PublicStatusBean> observable = mService.validateAblumNameSame(ablumName);
        bindLifecycleSchedulers(observable).subscribe(new Consumer<PublicStatusBean>() {
            @Override
            public void accept(PublicStatusBean publicStatusBean) throws Exception {
                mView.onValidateAblumNameSameSuccess(publicStatusBean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mView.onValidateAblumNameSameFail();
            }
        });
    }

    /**
     * Requires network and login. The created album is handed to onAblumCreateSuccess, and any
     * error goes to onAblumCreateFail.
     */
    @SuppressLint("CheckResult")
    public void ablumAction(String remark, String ablumName, String type, List<StoryBean> cacheStoryList) {
        if (!isNetWorkAvailableWithTip()) {
            return;
        }
        if (!isLoginAndJump()) {
            return;
        }
        Observable<AblumBean> observable = mService.ablumAction(remark, ablumName, type, cacheStoryList);
        bindLifecycleSchedulers(observable).subscribe(new Consumer<AblumBean>() {
            @Override
            public void accept(AblumBean bean) throws Exception {
                mView.onAblumCreateSuccess(bean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mView.onAblumCreateFail();
            }
        });
    }
}
