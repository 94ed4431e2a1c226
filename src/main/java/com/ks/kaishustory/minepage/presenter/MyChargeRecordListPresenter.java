/*
 * Loads recharge records page by page and turns them into sections, where each year gets one
 * header row followed by its records. rechargeRecordlist fetches on the io scheduler, converts
 * each page in apply under a lock, and delivers the sections on the main thread. The pageNum and
 * yearString fields carry state between pages, so year headers come out right only when pages are
 * converted in order from page 1.
 */
package com.ks.kaishustory.minepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.minepage.data.protocol.ChargeRecordItem;
import com.ks.kaishustory.minepage.data.protocol.ChargeRecordItemData;
import com.ks.kaishustory.minepage.data.protocol.ChargeRecordSection;
import com.ks.kaishustory.minepage.presenter.view.MyChargeRecordListView;
import com.ks.kaishustory.minepage.service.HomeMineChargeService;
import com.ks.kaishustory.minepage.service.impl.HomeMineChargeServiceImpl;
import com.ks.kaishustory.minepage.ui.activity.MyChargeRecordListActivity;
import com.ks.kaishustory.presenter.BasePresenter;
import com.ks.kaishustory.utils.DateTimeUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MyChargeRecordListPresenter extends BasePresenter<MyChargeRecordListView> {

    private int pageNum;

    /**
     * Years that already have a header, kept across pages so a year spanning two pages is headed
     * only once. It is cleared when page 1 is converted.
     */
    private List<String> yearString = new ArrayList<>();

    private final HomeMineChargeService mService = new HomeMineChargeServiceImpl();

    public MyChargeRecordListPresenter(MyChargeRecordListActivity activity, MyChargeRecordListView view) {
        super(activity, view);
    }

    @SuppressLint("CheckResult")
    public void rechargeRecordlist(int pageNum, int pageSize){
        if (isNetworkAvailableNoTip()){
            mService.rechargeRecordlist(pageNum, pageSize)
                    .compose(lifecycleProvider.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .map(data -> {
                        // The lock keeps the pageNum field and yearString consistent if two
                        // responses are converted at once, since apply reads and changes both.
                        synchronized (this) {
                            this.pageNum = pageNum;
                            return apply(data);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(sectionDatas -> {
                        mView.onEndFreshingView();
                        if (pageNum == 1){
                            if (sectionDatas.size() == 0){
                                mView.onAdapterEmptyWithoutTabLayout();
                            }else {
                                mView.onAdapterFresh(sectionDatas);
                            }

                        }else {
                            mView.onAdapterLoadMore(sectionDatas);
                        }
                    },throwable -> {
                        mView.onEndFreshingView();
                    });

        }else {
            mView.onNetworkError();
        }

    }

    private List<ChargeRecordSection> apply(ChargeRecordItemData data) {
        List<ChargeRecordSection> items = new ArrayList<>();

        if (data != null && data.list != null){
            if (mView != null){
                // This runs inside map after subscribeOn(io), so the page info is posted to the
                // main thread, where it arrives before the sections.
                AndroidSchedulers.mainThread().scheduleDirect(() -> mView.onPageInfo(data));
            }
            // Example: a page 1 with records from year A, A and B gives header A, record, record,
            // header B, record. A page 2 with records from B and C then adds record, header C,
            // record.
            if (pageNum == 1){
                yearString.clear();
            }
            for (int i = 0; i < data.list.size(); i++) {
                ChargeRecordItem item = data.list.get(i);
                // Null records are skipped. Null data or a null list yields no sections, which on
                // page 1 shows the empty state.
                if (item != null){
                    String year = DateTimeUtil.getDateStringByPattern(item.createtime, "yyyy");
                    if (!yearString.contains(year)){
                        items.add(new ChargeRecordSection(true, year));
                        yearString.add(year);
                    }
                    items.add(new ChargeRecordSection(item));
                }
            }
        }
        return items;
    }
}
