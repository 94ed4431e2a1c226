/*
 * A screen for choosing a gift hat to wear on the user's avatar, turning the morning-story
 * reminder on or off, and paging through a four-column grid of hats. initView builds the presenter
 * and initDatas sends four requests, whose results come back through the GiftHatView callbacks and
 * are written into the views. mPageNum, isLoadMore and mCanLoadMore are shared between
 * onLoadMoreRequested and onLoadGiftListSuccess to drive paging. A tapped hat is written into
 * MasterUser and kept in mGiftInfo; onBackPressed sends it to the presenter, and the activity
 * finishes once onOprateGiftSuccess arrives.
 */
package com.ks.kaishustory.homepage.ui.fragment;

import android.content.res.Resources;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.impl.AbstractPhotoCaptureFragment;
import com.ks.kaishustory.bean.GiftHatData;
import com.ks.kaishustory.bean.GiftHatInfo;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.MorningCallBean;
import com.ks.kaishustory.homepage.data.protocol.MorningCallGifWrapper;
import com.ks.kaishustory.homepage.lisenter.ItemClickListener;
import com.ks.kaishustory.homepage.presenter.GiftHatPresenter;
import com.ks.kaishustory.homepage.presenter.view.GiftHatView;
import com.ks.kaishustory.homepage.ui.adapter.MorningCallGiftHatAdapter;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.SystemUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.KsAvatarView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

/**
 * 贈 摧醒贈礼
 */
@NBSInstrumented
public class GiftHatFragment extends AbstractPhotoCaptureFragment implements GiftHatView, BaseQuickAdapter.RequestLoadMoreListener, ItemClickListener {

    private View icon_progress;             //修改头像进度条
    private KsAvatarView mIvAvatar;         //头像view
    private TextView mTvStatus;             //提醒状态
    private TextView mTvtip;                //礼物提示语
    private View mViewEmpty;                //没有更多了view
    private GiftHatPresenter mGiftHatPresenter; //presenter
    private RecyclerView mRecyclerView;     //列表
    private MorningCallGiftHatAdapter mAdapter;
    /**
     * Starts false, so the first page replaces the adapter data; onLoadMoreRequested sets it true
     * and nothing shown here sets it back.
     */
    private boolean isLoadMore = false;     //是否加载更多
    /**
     * Overwritten by the page number the server returns, then incremented, so a reply with pageNum
     * 0 makes the next request ask for page 1.
     */
    private int mPageNum = 0;               //加载更多位置
    /**
     * A reply with fewer than this many hats is taken as the last page.
     */
    private int pageSize = 12;              //每次加载个数
    private View mRlEmpty;                  //空数据布局
    /**
     * Once false, load-more requests are ignored until a later full page sets it true again.
     */
    private boolean mCanLoadMore = true;    //是否可以加载更多
    private boolean mIsSub;                 //是否订阅了提醒
    /**
     * Stays null until a grid item is tapped, and onBackPressed sends it to the presenter either
     * way.
     */
    private GiftHatInfo mGiftInfo;          //选中的头像

    @Override
    protected void initView(final View view) {
        super.initView(view);
        //初始化presenter
        mGiftHatPresenter = new GiftHatPresenter(this, this);
        //初始化Views
        initViews(view);
        // Runs after initViews and the presenter's creation because the callbacks these requests
        // produce write straight into the views.
        initDatas();
    }

    /**
     * 初始化Views
     *
     * @param view
     */
    private void initViews(View view) {
        mRlEmpty = view.findViewById(R.id.rl_empty);
        icon_progress = view.findViewById(R.id.icon_progress);
        // Hidden until a cropped photo starts uploading in handleCropResult.
        icon_progress.setVisibility(View.GONE);
        // Each visibility change in this class is repeated to this VdsAgent hook with the same
        // value.
        VdsAgent.onSetViewVisibility(icon_progress, View.GONE);
        mViewEmpty = view.findViewById(R.id.view_empty);
        //初始化头像view大小及样式
        mIvAvatar = view.findViewById(R.id.ksavatar);
        mTvStatus = view.findViewById(R.id.tv_status);
        // The same call is repeated after MasterUser's gift fields change and after a failed
        // upload.
        mIvAvatar.setLoginBigIcon(false);
        //通知我
        view.findViewById(R.id.ll_remindme).setOnClickListener(this);
        //提示
        mTvtip = view.findViewById(R.id.tv_tip);
        //初始化礼帽列表
        mRecyclerView = view.findViewById(R.id.recycler_view);
        // Four hats per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mAdapter = new MorningCallGiftHatAdapter(getActivity());
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // Removes any footers so the "no more" view, not a footer, marks the end of the list.
        mAdapter.removeAllFooterView();
        mAdapter.setItemClickClisenter(this);
        //更新头像的点击事件
        mIvAvatar.setOnKsAvatarClickLisenter(new KsAvatarView.KSAvatarClickLisenter() {
            @Override
            public void onAvatarClick() {
                //点击触发事件
                AnalysisBehaviorPointRecoder.morning_gift_button_click("head");
                // Opens the photo dialog from the base class; its crop result comes back in
                // handleCropResult.
                showIconDialog();
            }
        });
    }

    private void initDatas() {
        if (mGiftHatPresenter != null) {
            //查询当前礼物头像
            mGiftHatPresenter.queryHat();
            //查询通知提醒状态
            mGiftHatPresenter.querySubStatus();
            //请求早安故事时间段
            mGiftHatPresenter.requestMorningCallTime();
            //请求礼帽列表
            mGiftHatPresenter.requestGifList(mPageNum, pageSize);
        }
    }

    /**
     * 设置点击提醒
     */
    private void remind() {
        // Returns without touching the button if the fragment has no activity.
        if (getActivity() == null || getActivity().getResources() == null) {
            return;
        }
        Resources resources = getActivity().getResources();
        mTvStatus.setText("提醒我");
        mTvStatus.setBackgroundDrawable(resources.getDrawable(R.drawable.shape_bug_now));
        mTvStatus.setTextColor(resources.getColor(R.color.white));
    }

    /**
     * 重置已提醒样式
     */
    private void hasRemind() {
        if (getActivity() == null || getActivity().getResources() == null) {
            return;
        }
        Resources resources = getActivity().getResources();
        mTvStatus.setText("已提醒");
        mTvStatus.setBackgroundDrawable(resources.getDrawable(R.drawable.shape_has_remined));
        mTvStatus.setTextColor(resources.getColor(R.color.color_9b9b9b));
    }


    @Override
    @Instrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        VdsAgent.onClick(this, view);
        // ll_remindme is the only view given this listener in initViews.
        if (view.getId() == R.id.ll_remindme) {
            //提醒早安故事
            addMorningCallNotination();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 提醒早安故事
     */
    private void addMorningCallNotination() {
        //开启推送通知
        if (!LoginController.isLogined()) {
            // Without a login the user is sent to phone login and has to tap again afterwards.
            KsRouterHelper.loginByPhone(0);
            return;
        }
        // With notifications turned off for the app, the user is sent to system settings and no
        // request is made.
        if (!SystemUtils.isNotificationEnabled(getActivity())) {
            SystemUtils.toSetting(getActivity());
            return;
        }

        // The request carries the opposite of the current state; mIsSub itself is set to the
        // request's value only when the presenter reports success, so a failed request leaves the
        // displayed state unchanged.
        boolean isSub = !mIsSub;
        //订阅通知
        if (mGiftHatPresenter != null) {
            mGiftHatPresenter.morningcallSubMessage(isSub);
        }

    }

    @Override
    protected void handleCropResult(@NonNull Uri outputUri) {
        super.handleCropResult(outputUri);
        // Shows a crop error and skips the upload if there is no URI or the avatar view is not set
        // yet.
        if (outputUri == null || mIvAvatar == null) {
            ToastUtil.tipHeadIconCropError();
            return;
        }

        // The cropped image is shown in the avatar before the upload runs, and the progress view
        // is shown for the upload.
        mIvAvatar.setBigIcon(outputUri.toString());
        icon_progress.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(icon_progress, View.VISIBLE);
        updatCustomIcon(outputUri, icon_progress);
    }

    @Override
    protected void updataIconFail() {
        if (mIvAvatar != null) {
            // Puts the account avatar back in place of the cropped preview.
            mIvAvatar.setLoginBigIcon(false);
        }
    }

    @Override
    protected void updataIconSuccess(Uri outputUri) {
        if (mIvAvatar != null) {
            mIvAvatar.setBigIcon(outputUri.toString());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gift_hat;
    }

    @Override
    public void onLoadMoreRequested() {
        // Set before the mCanLoadMore check, so the flag is true even when no request is sent.
        isLoadMore = true;
        if (!mCanLoadMore) {
            return;
        }
        if (mGiftHatPresenter != null) {
            mGiftHatPresenter.requestGifList(mPageNum, pageSize);
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onQequeryCurrentHat(GiftHatData giftHatData, MasterUser masterUser) {
        // A null giftInfo leaves MasterUser as it is; giftHatData and masterUser must not be null.
        if (giftHatData.giftInfo != null) {
            long currentHatId = giftHatData.giftInfo.giftId;
            // Copies the current hat's image and id into the user so the redraw below can show it.
            masterUser.setGiftImgUrl(giftHatData.giftInfo.giftImgUrl);
            masterUser.setGiftId(currentHatId);
            if (mIvAvatar != null) {
                mIvAvatar.setLoginBigIcon(false);
            }
        }
    }

    @Override
    public void onQueryCallEarlySubStatus(Boolean subStatus) {
        // Auto-unboxing means a null subStatus would throw a NullPointerException here.
        mIsSub = subStatus;
        if (mIsSub) {
            hasRemind();
        } else {
            remind();
        }
    }

    @Override
    public void onRequestMoringCallTime(MorningCallBean morningCallTime) {
        // Both times are formatted as HH:mm, so the tip shows a range such as 07:00-09:00 in the
        // brackets.
        String tip = "每早（" + DateTimeUtil.getDateStringByPattern(morningCallTime.wakeUpBeginTime, "HH:mm") + "-" + DateTimeUtil.getDateStringByPattern(morningCallTime.wakeUpEndTime, "HH:mm") + "）听5分钟故事，每周来3天，就会收到小礼物喔!";
        mTvtip.setText(tip);
    }

    @Override
    public void onLoadGiftListSuccess(MorningCallGifWrapper morningCallGiftList) {
        // Taken from the server reply rather than counted locally; the increment at the end gives
        // the next page to ask for.
        mPageNum = morningCallGiftList.pageNum;
        List<GiftHatInfo> giftHatInfoList = morningCallGiftList.giftList;
        // A null list leaves the views, the adapter and mCanLoadMore as they were.
        if (giftHatInfoList != null) {
            // The empty placeholder is shown only when the first page comes back empty, never for
            // an empty later page.
            if (!isLoadMore && giftHatInfoList.isEmpty()) {
                mRlEmpty.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mRlEmpty, View.VISIBLE);
            } else {
                mRlEmpty.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mRlEmpty, View.GONE);
            }

            // With pageSize 12, a reply of 12 hats allows another request and a reply of 7 ends
            // paging.
            if (giftHatInfoList.size() < pageSize) {
                mCanLoadMore = false;
            } else {
                mCanLoadMore = true;
            }

            mViewEmpty.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mViewEmpty, View.GONE);
            if (!isLoadMore) {
                // Load more is turned off while the new data replaces the old and turned back on
                // right after.
                mAdapter.setEnableLoadMore(false);
                mAdapter.setNewData(giftHatInfoList);
                mAdapter.setEnableLoadMore(true);
            } else {
                mAdapter.addData(giftHatInfoList);
                // Ends the pending load so the adapter can ask for the next page.
                mAdapter.loadMoreComplete();
            }

            if (!mCanLoadMore) {
                // Marks the end in the adapter, removes its footer and shows the "no more" view.
                mAdapter.loadMoreEnd();
                mAdapter.removeAllFooterView();
                mViewEmpty.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mViewEmpty, View.VISIBLE);
            }
            mPageNum++;
        }

    }

    @Override
    public void onLoadGiftListFail() {
        // The paging state is not touched, so the next load-more request asks for the same page
        // again.
        if (mAdapter != null) {
            List<GiftHatInfo> list = mAdapter.getData();
            // The placeholder is shown only if the grid has nothing in it; hats already shown stay
            // visible.
            if (list == null || list.isEmpty()) {
                mRlEmpty.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mRlEmpty, View.VISIBLE);
            } else {
                mRlEmpty.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mRlEmpty, View.GONE);
            }
        }

    }

    @Override
    public void onMorningCallSubSuccess(PublicUseBean publicUseBean, boolean isSub) {
        // Set from the value the request carried, so the flag follows the server's state.
        mIsSub = isSub;
        if (isSub) {
            AnalysisBehaviorPointRecoder.morning_gift_button_click("has_remined");
            ToastUtil.showMessage("已启用提醒功能");
            hasRemind();
        } else {
            AnalysisBehaviorPointRecoder.morning_gift_button_click("remind_me");
            ToastUtil.showMessage("已关闭提醒功能");
            remind();
        }
    }

    @Override
    public void onOprateGiftSuccess() {
        if(getActivity() != null){
            // The screen closes only after the presenter reports that the chosen gift was sent.
            getActivity().finish();
        }
    }

    /**
     * Not an override here; any exit it causes goes through onOprateGiftSuccess.
     */
    public void onBackPressed() {
        if(mGiftHatPresenter != null){
            mGiftHatPresenter.oprateGift(mGiftInfo);
        }
    }


    @Override
    public void onItemClieck(int type, StoryBean storyBean) {
        // The int is used as a position in the adapter and is checked against the list size before
        // get.
        if(mAdapter != null && type < mAdapter.getData().size()){
            MasterUser masterUser = LoginController.getMasterUser();
            if(masterUser != null){
                mGiftInfo = mAdapter.getData().get(type);
                if(mGiftInfo == null){
                    return;
                }

                // A hat with adorn false clears the image URL, but its giftId is still stored
                // below.
                if(mGiftInfo.adorn){
                    masterUser.setGiftImgUrl(mGiftInfo.giftImgUrl);
                }else{
                    masterUser.setGiftImgUrl("");
                }
                masterUser.setGiftId(mGiftInfo.giftId);
                AnalysisBehaviorPointRecoder.morning_gift_gift(mGiftInfo.giftName,mGiftInfo.adorn);
                // Redraws the avatar after MasterUser's gift fields have changed.
                mIvAvatar.setLoginBigIcon(false);
            }
        }
    }
}
