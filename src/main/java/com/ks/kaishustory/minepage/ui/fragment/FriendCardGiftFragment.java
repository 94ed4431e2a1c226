/*
 * Shows the member friend cards of one card type, taken from the fragment arguments, in a
 * refreshable list. Each refresh checks login and network, then asks the service for the current
 * user's cards of that type, off the main thread and tied to the fragment's lifecycle. The result
 * either fills the adapter and reports the item count to an optional tab listener, or shows an
 * empty or network-error view. A network-error view retries through onRefresh. No paging exists,
 * so load-more completes at once.
 */
package com.ks.kaishustory.minepage.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.listener.UpdateNotifyTab;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.data.protocol.FriendCardBean;
import com.ks.kaishustory.minepage.service.HomeMineService;
import com.ks.kaishustory.minepage.service.impl.HomeMineServiceImpl;
import com.ks.kaishustory.minepage.ui.adapter.MemberFriendCardRecylcerAdapter;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.CommonBaseUtils;

import java.util.List;

/**
 * @Describe 会员好友卡列表，按卡类型展示.
 */
public class FriendCardGiftFragment extends AbstractLinearRecycleViewFregmengTwinkling {
    /**
     * Argument key for the card type; onCreate reads it and both the request and the adapter use
     * it.
     */
    public static final String KEY_TYPE = "key_type";
    private HomeMineService mService;
    private MemberFriendCardRecylcerAdapter mAdapter;
    private int mCardType;
    private UpdateNotifyTab mNotifyListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, or without this key, mCardType stays 0.
        if (getArguments() != null){
            mCardType = getArguments().getInt(KEY_TYPE);
        }
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);

        // The first load starts as soon as the view is built, with the refreshing indicator shown
        // until a result, an error or an early return ends it.
        setRetainInstance(true);
        showFreshingView();
        onRefresh();
    }

    /**
     * 获取会员好友卡列表
     */
    @SuppressLint("CheckResult")
    private void getFriendCardList(){
        // Logged-out users get no request and no empty view; the spinner is just stopped.
        if (!LoginController.isLogined()) {
            endFreshingView();
            return;
        }
        if (!CommonBaseUtils.isNetworkAvailable()) {
            endFreshingView();
            adapterNetworkError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRefresh();
                }
            });
            return;
        }
        String userId = LoginController.getMasterUserId();
        checkService();
        // bindToLifecycle drops the result if the fragment is gone before the response arrives.
        mService.getFriendCardList(userId,mCardType)
                .compose(bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(result -> {
                            endFreshingView();
                            // A null result, a null list and an empty list all show the same empty
                            // view.
                            if (result != null && result.getList() != null && !result.getList().isEmpty()){
                                handlerData(result.getList());
                            }else {
                                String text = "暂无会员好友卡~";
                                adapterEmpty(R.drawable.ic_cardcoupon_empty, text, false, false,false);
                            }
                        },
                        throwable -> {
                            endFreshingView();
                            adapterNetworkError(v -> onRefresh());
                        });
    }

    /**
     * The service is created lazily on the first request that passes the login and network checks,
     * and is then reused.
     */
    private void checkService(){
        if (mService == null){
            mService = new HomeMineServiceImpl();
        }
    }

    /**
     * 处理数据.
     * @param list
     */
    private void handlerData(List<FriendCardBean.ListItem> list){
        // The tab count is reported only when a listener was set before the data arrived. For
        // example, 3 cards of type 2 give updateTabCount(2, 3).
        if (mNotifyListener != null){
            mNotifyListener.updateTabCount(mCardType,list.size());
        }

        adapterFresh(list);
    }

    @Override
    protected BaseQuickAdapter<FriendCardBean.ListItem, BaseViewHolder> createAdapter() {
        // The adapter reads mCardType, so the card type must be set before the adapter is created.
        mAdapter = new MemberFriendCardRecylcerAdapter(mCardType);
        mAdapter.setOnLoadMoreListener(this);
        getRecyclerView().addOnItemTouchListener(mAdapter.innerItemListener);
        return mAdapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycleview_f7bg_coupon_fragment;
    }

    @Override
    public void onRefresh() {
        getFriendCardList();
    }

    @Override
    public void onLoadMore() {
        // Ends each load-more at once, because the whole list arrives in one request.
        adapterLoadComplete();
    }

    @Override
    protected String getUmengPageName() {
        return "";
    }

    @Override
    public String getTitleStr() {
        return "";
    }

    public void setNotifyListener(UpdateNotifyTab mNotifyListener) {
        this.mNotifyListener = mNotifyListener;
    }
}
