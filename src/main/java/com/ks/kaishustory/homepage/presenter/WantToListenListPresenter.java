/*
 * Drives the want-to-listen screen. It loads the user's paged album list from HomeCommonService
 * and fills in a story from local play history for each album the server sent without one. It then
 * passes the results, the paging info and any errors to the WantToListenView. It also loads a
 * recommendation list, which reaches the view only when exactly nine items arrive, and posts the
 * user's picks back to the service. The remaining methods route entry taps to account pages after
 * a login check and show a styled tip dialog. Each request is wrapped by bindLifecycleSchedulers
 * before it is subscribed.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.presenter.view.WantToListenView;
import com.ks.kaishustory.homepage.service.HomeCommonService;
import com.ks.kaishustory.homepage.service.impl.HomeCommonServiceImpl;
import com.ks.kaishustory.homepage.ui.activity.WantToListenActivity;
import com.ks.kaishustory.homepage.ui.adapter.WantToListenRecommonedListAdapter;
import com.ks.kaishustory.presenter.BasePresenter;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.VipPlayPostionUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class WantToListenListPresenter extends BasePresenter<WantToListenView> {
    /**
     * Used only by jumpTo, as a guard that does nothing when it is null; the dialog methods take
     * their activity as a parameter instead.
     */
    private final WantToListenActivity mActivity;
    private final HomeCommonService mService;
    /**
     * The exact size a recommendation response must have to be shown. A list of 8 or 10 items is
     * dropped with no callback.
     */
    private final int SHOW_RECOMMENDLIST_SIZE = 9;

    public WantToListenListPresenter(WantToListenActivity mActivity, WantToListenView mView) {
        super(mActivity, mView);
        this.mActivity = mActivity;
        mService = new HomeCommonServiceImpl();
    }

    /**
     * Loads one page of the list. Only pageNo 0 checks the network first: offline, it ends the
     * refresh and shows the adapter's network-error state; online, it removes any earlier error
     * page. A logged-out user gets no request and no callback, so nothing here ends a refresh that
     * is in progress.
     */
    @SuppressLint("CheckResult")
    public void getAblumList(int pageNo, int pageSize, int listenType) {
        if(pageNo == 0 ){
            if(!CommonBaseUtils.isNetworkAvailable()){
                mView.onEndFreshingView();
                mView.onAdapterNetworkError();
                return;
            } else {
                mView.onRemoveNetworkErrorPage();
            }
        }
        if(!isLogined()){
            return;
        }
        // apply is chained before observeOn, so the view receives the converted list on the main
        // thread, after the story fill-in is done.
        bindLifecycleSchedulers(mService.getWantToListenList(pageNo, pageSize, listenType)).compose(lifecycleProvider.bindToLifecycle())
                .subscribeOn(Schedulers.io()).map(this::apply).observeOn(AndroidSchedulers.mainThread())
                .subscribe(ablumList-> {
                    mView.onEndFreshingView();
                    mView.onGetAblumListResult(ablumList);
                }, throwable -> {
                    // Only pageNo 1, the page a refresh asks for, shows the first-load error; a
                    // failure on a later page just ends refreshing.
                    if(pageNo == 1){//首次加载失败
                        mView.onGetAblumListError();
                    } else {
                        mView.onEndFreshingView();
                    }
                });
    }

    /**
     * Turns a page response into the list to show. A missing body, a missing list or an empty list
     * returns an empty list without calling onSetPageInfo, so the view keeps its earlier paging
     * state. Otherwise hasMore follows the server's more flag, because the list is known to be
     * non-empty by then. For example, more=true and page_no=3 report (true, 3).
     */
    private List<AblumBean> apply(AblumBeanData bean) throws Exception {
        List<AblumBean> mRiskAblumList = new ArrayList<>();
        if(bean == null || bean.list ==null || bean.list.size() == 0){
            return mRiskAblumList;
        }
        List<AblumBean> mAblumList = bean.list;
        boolean isHasMore = bean.more && mAblumList != null && mAblumList.size() > 0;
        int pageNo = bean.page_no;
        if(mView != null){
            mView.onSetPageInfo(isHasMore, pageNo);
        }
        if(mAblumList != null){
            mRiskAblumList.addAll(changeList(mAblumList));
        }
        return mRiskAblumList;
    }

    /**
     * Fills in story, in place, for each album that has none, using changeStoryBean. An album with
     * no play history keeps a null story. The same list object comes back, so the response bean
     * itself is changed.
     */
    private List<AblumBean> changeList(List<AblumBean> mAblumList) {
        if(mAblumList.size() > 0){
            for(int i=0; i<mAblumList.size(); i++){
                AblumBean ablumBean = mAblumList.get(i);
                if(ablumBean.story == null){
                    StoryBean storyBean = changeStoryBean(ablumBean);
                    ablumBean.story = storyBean;
                }
            }
        }
        return mAblumList;
    }

    /**
     * Builds a story from the locally recorded play position. A feetype of "01" looks it up by the
     * product's id. Any other feetype, null included, looks it up by the album id. A missing
     * product leaves the name empty and the id at 0, so the result is null.
     */
    public StoryBean changeStoryBean(AblumBean ablumBean) {
        if(ablumBean == null){
            return null;
        }
        String feetype = ablumBean.getFeetype();
        String playStoryName = "";
        int playStoryId = 0;
        if("01".equals(feetype)){//单独购买产品
            CommonProductsBean product = ablumBean.getProduct();
            if(product != null){
                int productid = product.getProductid();
                playStoryName = VipPlayPostionUtils.getProductPlayStoryName(productid);
                playStoryId = VipPlayPostionUtils.getProductPlayStoryId(productid);
            }
        } else {//会员专辑（系列）
            int ablumid = ablumBean.getAblumid();
            playStoryName = VipPlayPostionUtils.getAblumPlayStoryName(ablumid);
            playStoryId = VipPlayPostionUtils.getAblumPlayStoryId(ablumid);
        }

        // Both parts are required. For example, a stored name with an id of 0 still returns null,
        // and so does an id of 5 with an empty name.
        if(!TextUtils.isEmpty(playStoryName) && playStoryId != 0){ //播放id不为0，表示当前产品或者系列已经有播放信息
            StoryBean storyBean = new StoryBean(playStoryId, playStoryName);
            storyBean.isLocal = true; // 来自播放历史
            return storyBean;
        }
        return null;
    }


    /**
     * Builds the recommendation dialog but does not show it here. It creates a cancelable,
     * centered dialog holding a three-column grid with an empty adapter. The dialog and the
     * adapter go to the view, which fills and shows them. The close icon logs a "close" popup
     * event before it dismisses.
     */
    public void showRecommonedList(WantToListenActivity activity){
        ViewHolder holder = new ViewHolder(R.layout.dialog_mydesired_recommoned_list);
        final DialogPlus dialog = DialogPlus.newDialog(activity)
                .setContentHolder(holder)
                .setGravity(Gravity.CENTER)
                .setContentBackgroundResource(R.drawable.shape_mydesired_recommoned_list_bg)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        dialog.findViewById(R.id.iv_close).setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            AnalysisBehaviorPointRecoder.want_listen_popup_click("close");
            dialog.dismiss();
        });
        RecyclerView recommonedList = (RecyclerView) dialog.findViewById(R.id.recycler_view);
        recommonedList.setLayoutManager(new GridLayoutManager(activity,3));
        WantToListenRecommonedListAdapter mAdapter = new WantToListenRecommonedListAdapter();
        recommonedList.setAdapter(mAdapter);
        // If the view is gone, the dialog is built but never handed over, so it stays unused.
        if(mView != null){
            mView.setRecommonedListAdapter(dialog, mAdapter);
        }
    }


    /**
     * 获取推荐的感兴趣的列表
     */
    @SuppressLint("CheckResult")
    public void getRecommendWantToListenList(){
        // Offline, nothing is requested and no tip appears. Errors are swallowed, and so is any
        // list whose size differs from SHOW_RECOMMENDLIST_SIZE, so the view only ever hears of
        // success.
        if(!isNetworkAvailableNoTip()){
            return;
        }
        bindLifecycleSchedulers(mService.getRecommendWantToListenList()).subscribe(listBeanData -> {
            if(listBeanData == null || listBeanData.list == null || listBeanData.list.size() != SHOW_RECOMMENDLIST_SIZE){
                return;
            }
            if(mView != null){
                mView.loadRecommonListSuccess(listBeanData.list);
            }
        }, throwable -> {

        });
    }

    /**
     * 添加推荐的感兴趣col列表
     */
    @SuppressLint("CheckResult")
    public void addRecommonToList(StringBuilder albumids, StringBuilder storyids){
        // The builders are sent as their current string contents, in whatever format the caller
        // built. Offline, it returns with no callback, while a null body or any error reports
        // failure to the view.
        if(!isNetworkAvailableNoTip()){
            return;
        }
        bindLifecycleSchedulers(mService.addRecommendWantToListenList(albumids.toString(), storyids.toString())).subscribe(publicUseBean -> {
            if(publicUseBean != null){
                mView.addRecommonListSuccess();
            } else {
                mView.addRecommonListFail();
            }
        }, throwable -> {
            mView.addRecommonListFail();
        });

    }

    /**
     * Routes an entry tap. The login check comes before the empty-target check, so a logged-out
     * user is sent to phone login even for an empty target. The click is logged only after both
     * checks pass. An unknown target is logged but opens nothing.
     */
    public void jumpTo(String target){
        if(mActivity != null){
            if(!LoginController.isLogined()){
                KsRouterHelper.loginByPhone(0);
                return;
            }
            if(TextUtils.isEmpty(target)){
                return;
            }
            AnalysisBehaviorPointRecoder.want_listen_button_click(target);
            switch (target){
                case "remind"://想听
                    KsRouterHelper.myBuyedsubscribe();
                    break;
                case "my_bought"://已购买
                    KsRouterHelper.myBuyed("");
                    break;
                case "my_heard"://最近收听
                    KsRouterHelper.myLastPlay();
                    break;
                case "my_collect"://我的收藏
                    KsRouterHelper.myCollection();
                    break;
                case "my_download"://下载列表
                    KsRouterHelper.myDowload(0,0);
                    break;
            }
        }
    }


    /**
     * Builds and shows an informational dialog with a 40dp margin on each side. Both the confirm
     * button and the close icon only dismiss it.
     */
    public void showTip(WantToListenActivity activity){
        if(activity == null){
            return;
        }
        ViewHolder holder = new ViewHolder(R.layout.dialog_mydesired_tip);
        final DialogPlus dialog = DialogPlus.newDialog(activity)
                .setContentHolder(holder)
                .setGravity(Gravity.CENTER)
                .setContentBackgroundResource(R.drawable.shape_mydesired_recommoned_list_bg)
                .setMargin(ScreenUtil.dp2px(40),0,ScreenUtil.dp2px(40),0)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        String content = "为了帮助宝贝儿更方便地收听，我们将正在听的内容，也添加到了这里。如果要过滤掉这些内容，可在关闭弹窗后，选择“只显示我想听的”。";
        SpannableString spannableString = new SpannableString(content);
        // The spans split the text at characters 54 and 61. The range from 54 to 61 gets a second
        // color plus bold, and the text on either side gets the first color. These offsets only
        // fit this exact string, so any change to the text means working them out again.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")),0,54, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffac2d")),54,61, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")),61,spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD),54,61, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        TextView tvContent = (TextView) dialog.findViewById(R.id.tv_content);
        tvContent.setText(spannableString);
        dialog.findViewById(R.id.btn_know).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                VdsAgent.onClick(this, view);
                // isShowing keeps a second tap, or a tap that arrives after another dismiss path
                // has run, from dismissing the dialog again.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                VdsAgent.onClick(this, view);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The dialog was just created, so this check normally passes and the dialog is shown at
        // once.
        if(!dialog.isShowing()){
            dialog.show();
        }
    }

}
