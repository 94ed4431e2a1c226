/*
 * Loads the signed-in user's gift card purchase records page by page and passes them to a contract
 * view. initData resets paging and runs a refresh. loadMoreData asks for the next page only after
 * a response has allowed more. Both go through getDataFromServer, whose response sets the shared
 * page and bCanloadMore fields that the next call reads, so load-more does nothing until a
 * response has enabled it.
 */
package com.ks.kaishustory.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.member.GiftCardPurcharseRecordBean;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.presenter.view.IMemberGiftCardPurcahseRecordContract;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.CommonBaseUtils;

import java.util.List;

public class MemberGiftCardPurcahseRecordPresenter implements IMemberGiftCardPurcahseRecordContract.Presenter {

    private IMemberGiftCardPurcahseRecordContract.View mView;
    private final KaishuService mService;
    /**
     * Last page number reported by the server. Requests ask for page + 1, so the value 0 makes the
     * first request fetch page 1.
     */
    protected int page = 0;
    protected int page_size = 10;
    /**
     * True only when the last response had isMore set and carried a non-empty list. loadMoreData
     * checks it before any request.
     */
    private boolean bCanloadMore = false;

    public MemberGiftCardPurcahseRecordPresenter(IMemberGiftCardPurcahseRecordContract.View view) {
        this.mView = view;
        mService = new KaishuServiceImpl();
    }

    @Override
    public void initData() {
        page = 0;
        bCanloadMore = false;
        getDataFromServer(true);
    }

    @Override
    public void loadMoreData() {
        // With no further page, this only closes the view's load-more indicator.
        if (!bCanloadMore) {
            mView.loadComplete();
            return;
        }
        getDataFromServer(false);
    }

    /**
     * 获取服务器数据
     */
    @SuppressLint("CheckResult")
    private void getDataFromServer(boolean isRefresh) {
        mView.showLoading();
        if (!LoginController.isLogined()) {
            return;
        }
        if (!CommonBaseUtils.isNetworkAvailable()) {
            // Without a network a load-more attempt only closes its indicators. Only a refresh
            // shows the error state.
            hide();
            if (isRefresh) {
                mView.loadError();
            } else {
                mView.loadComplete();
            }
            return;
        }
        // Requests page + 1 with page_size items. For example, after initData page is 0, so page 1
        // with 10 items is requested.
        mService.getMyLipinList(page + 1, page_size,15)
                .compose(CustomSchedulers.<GiftCardPurcharseRecordBean>getInstance().applyDefaultSchedulers())
                .subscribe(
                        data -> {
                            hide();
                            if (data != null) {
                                GiftCardPurcharseRecordBean giftCardPurcharseRecordBean = data;
                                List<GiftCardPurcharseRecordBean.LPCard> mallProducts = giftCardPurcharseRecordBean.getList();
                                // Example: isMore true with 10 items enables load-more, but isMore
                                // true with an empty list does not, so an empty page stops paging.
                                bCanloadMore = giftCardPurcharseRecordBean.isMore() && mallProducts != null && mallProducts.size() > 0;
                                // Paging follows the server's page_no instead of counting locally.
                                page = giftCardPurcharseRecordBean.getPage_no();
                                if (mallProducts != null && !mallProducts.isEmpty()) {
                                    if (isRefresh) {
                                        mView.refreshData(data.getList());
                                    } else {
                                        mView.loadMore(data.getList());
                                    }
                                } else {
                                    // An empty list shows the empty state only when the server
                                    // reports page 1. An empty later page changes nothing on the
                                    // view.
                                    if (page == 1) {
                                        mView.loadEmpty();
                                    }
                                }
                            }
                        }, e -> {
                            // A failure reports loadError for both a refresh and a load-more,
                            // unlike the no-network branch.
                            hide();
                            mView.loadError();
                        }
                );
    }

    /**
     * Closes both the loading indicator and the pull-to-refresh indicator. The response, failure
     * and no-network paths call it before updating the view.
     */
    private void hide() {
        mView.hideLoading();
        mView.endRefresh();
    }
}
