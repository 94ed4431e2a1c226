/*
 * Loads the speaker's skill list from RobotService and sends it to the view. The request is bound
 * to the activity lifecycle. A filter dismisses the loading dialog for each response and drops
 * null, result-less or not-OK ones, and the subscriber passes the remaining list on. The error
 * path also dismisses the dialog, so the spinner does not stay up after a failed request.
 */
package com.ks.kaishustory.pages.robot.skill;

import android.annotation.SuppressLint;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.robot.RobotSkillListData;
import com.ks.kaishustory.pages.robot.service.RobotService;
import com.ks.kaishustory.pages.robot.service.impl.RobotServiceImpl;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

public class SkillPresenter implements SkillContract.Presenter{
    private RobotService mService;
    private SkillContract.View mView;

    public SkillPresenter(SkillContract.View view){
        this.mView = view;
        mService = new RobotServiceImpl();
    }

    @Override
    @SuppressLint("CheckResult")
    public void getSkillList(KSAbstractActivity activity) {
        mService.getSkillList()
                .compose(activity.bindToLifecycle())
                .filter(new Predicate<RobotSkillListData>() {
                    @Override
                    public boolean test(RobotSkillListData bean) throws Exception {
                        // Dismissing inside the filter hides the dialog even for a response that
                        // is about to be dropped, which then reaches the view as no onResponse at
                        // all.
                        mView.dimissReqestLoading();
                        if(bean == null || bean.result == null || !bean.isOK()){
                            return false;
                        }
                        return true;
                    }
                })
                .subscribe(new Consumer<RobotSkillListData>() {
                    @Override
                    public void accept(RobotSkillListData bean) throws Exception {
                        // The filter has already ensured bean and bean.result are non-null; the
                        // list itself may be null or empty, which the view ignores.
                        mView.onResponse(bean.result.getList());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.dimissReqestLoading();
                        throwable.printStackTrace();
                    }
                });
    }
}
