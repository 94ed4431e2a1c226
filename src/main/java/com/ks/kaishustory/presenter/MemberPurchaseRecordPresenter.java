/*
 * Loads one page of the member's purchase records through the member service and turns each
 * outcome into view callbacks. Page 1 acts as a refresh that drives the loading, empty and error
 * states, while later pages append or end the list. No request is made when the network is
 * unavailable or the user is not logged in.
 */
package com.ks.kaishustory.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.data.protocol.MemberPurchaseRecordBean;
import com.ks.kaishustory.presenter.view.IMemberPurchaseRecordView;
import com.ks.kaishustory.service.MemberService;
import com.ks.kaishustory.service.impl.MemberServiceImpl;
import com.ks.kaishustory.ui.activity.MemberPurchaseRecordActivity;

import java.util.List;

public class MemberPurchaseRecordPresenter extends BasePresenter<IMemberPurchaseRecordView> {

    private final MemberService mService = new MemberServiceImpl();
    /**
     * Each request asks for ten records at a time.
     */
    private static final int mPageSize = 10;

    public MemberPurchaseRecordPresenter(MemberPurchaseRecordActivity activity, IMemberPurchaseRecordView view) {
        super(activity, view);
    }

    @SuppressLint("CheckResult")
    public void initData(int page) {
        if (page == 1) {
            mView.showloading();
        }

        // Offline on a later page only hides loading, so the rows already shown stay put without
        // an error view.
        if (!isNetWorkAvailableWithTip()) {
            mView.hideloading();
            if (page == 1) {
                mView.loadError();
            }
            return;
        }
        // If the user is not logged in the request is dropped here, and the loading view shown for
        // page 1 is hidden on this path.
        if(!isLoginAndJump()){
            mView.hideloading();
            return;
        }
          bindLifecycleSchedulers(mService.getOrderRecords( page, mPageSize))
                  .subscribe(bean -> {
                              mView.hideloading();
                              // A null bean hides loading but calls nothing else, so the view
                              // keeps its current state.
                              if (bean != null) {
                                  List<MemberPurchaseRecordBean.VipOrderRecordsBean> list = bean.getVipOrderRecords();
                                  // An empty result on page 1 means no records at all; on page 3
                                  // it just marks the end of the list.
                                  if (list == null || list.size() == 0) {
                                      if (page == 1) {
                                          mView.loadEmpty();
                                      } else {
                                          mView.loadMoreEnd();
                                      }
                                      return;
                                  }
                                  if (page == 1) {
                                      // The isMore flag is passed through so the view can decide
                                      // whether to offer another page.
                                      mView.refreshData(list, bean.isMore());
                                  } else {
                                      mView.loadMoreData(list, bean.isMore());
                                  }
                              }
                          },
                          throwable -> {
                              mView.hideloading();
                              // A failure on a later page is shown as the end of the list rather
                              // than as an error.
                              if (page == 1) {
                                  mView.loadError();
                              } else {
                                  mView.loadMoreEnd();
                              }
                          });
    }
}
