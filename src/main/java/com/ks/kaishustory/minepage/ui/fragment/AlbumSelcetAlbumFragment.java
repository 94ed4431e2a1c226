/*
 * Shows a paged, pull-to-refresh list of albums for one tag, and opens the recommendation screen
 * for the album the user taps. A caller sets the tag with refreshTagList. onRefresh and onLoadMore
 * then set the shared page counter and call getTagAlbumList, which requests that page in the
 * background. apply turns each response into a flat album list and updates page and bCanloadMore
 * from the server's values. A tap is reported back through UpdateNotify and takes the current
 * selection from the host AlbumSelectWithTabActivity.
 */
package com.ks.kaishustory.minepage.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.QinziAblumBeanData;
import com.ks.kaishustory.bean.StoryAblumRecommendDataV490;
import com.ks.kaishustory.listener.UpdateNotify;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.ui.activity.AblumRecommendActivity;
import com.ks.kaishustory.minepage.ui.activity.AlbumSelectWithTabActivity;
import com.ks.kaishustory.minepage.ui.adapter.MyAblumSelectListAdapter;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements UpdateNotify so that the adapter created in createAdapter can report album taps to
 * onItemClick.
 */
@SuppressLint("ValidFragment")
public class AlbumSelcetAlbumFragment extends AbstractLinearRecycleViewFregmengTwinkling implements UpdateNotify<AblumBean> {


    private MyAblumSelectListAdapter mAdapter;
    private KaishuService mService;
    private String mTagId;

    /**
     * type, mAlbumId and mAlbumName come from the arguments and are passed on unchanged when an
     * album is opened.
     */
    private String type;
    private int mAlbumId;
    private String mAlbumName;

    public static AlbumSelcetAlbumFragment newInstance(String type, int albumId, String albumName) {
        // The keys written here must match the ones initView reads back.
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putInt("albumId", albumId);
        args.putString("albumName", albumName);
        AlbumSelcetAlbumFragment fragment = new AlbumSelcetAlbumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        // Keeps this instance across configuration changes. getArguments is assumed non-null, so
        // the fragment must be built through newInstance.
        setRetainInstance(true);

        Bundle bundle = getArguments();
        type = bundle.getString("type");
        mAlbumId = bundle.getInt("albumId");
        mAlbumName = bundle.getString("albumName");
    }

    private void checkService() {
        // Builds a new service object before every request instead of caching one.
        mService = new KaishuServiceImpl();
    }

    @SuppressLint("CheckResult")
    private void getTagAlbumList() {
        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
            endFreshingView();
            // Only a failed first page swaps the list for the network-error view, whose click
            // retries from page 1. A later page only stops the loading indicator.
            if (page == 1) {
                adapterNetworkError(v -> {
                    VdsAgent.lambdaOnClick(v);
                    onRefresh();
                });
            }
            return;
        }

        // Nothing is requested until refreshTagList has supplied a tag.
        if (TextUtils.isEmpty(mTagId)) {
            return;
        }
        checkService();
        // bindToLifecycle ends the subscription with the fragment's lifecycle, so these callbacks
        // don't run against a destroyed view.
        mService.requestMoreAblumStoryList(mTagId, page, page_size).compose(bindToLifecycle()).subscribeOn(Schedulers.io())   //请求在新的线程中执行
                .map(responseData -> apply(responseData)).observeOn(AndroidSchedulers.mainThread())      //请求完成后在主线程中执行
                .subscribe(things -> {
                    endFreshingView();
                    // An empty result on page 1 shows the empty view. On a later page it only
                    // closes the load-more footer.
                    if (things == null || things.size() <= 0) {
                        showEmpty(page);
                    } else {
                        if (page == 1) {
                            adapterFresh(things);
                        } else {
                            adapterLoadMore(things);
                        }
                    }
                }, throwable -> {
                    // On error the refresh indicator is stopped and showEmpty runs. A failed
                    // later page steps the counter back so the next load-more asks for it again.
                    endFreshingView();
                    showEmpty(page);
                    if (page > 1) {
                        page--;
                    }
                });


    }


    /**
     * Returns an empty list when the response or its albumlist is null, and then leaves page and
     * bCanloadMore unchanged.
     */
    private List<AblumBean> apply(StoryAblumRecommendDataV490 data) {
        ArrayList<AblumBean> ablumBeenSelectList = new ArrayList<>();
        if (data != null && data.albumlist != null) {
            QinziAblumBeanData ablumListBeanData = data.albumlist;
            List<QinziAblumBeanData.AblumWrapper> qinziStoryBeens = ablumListBeanData.list;
            // More pages are allowed only when the server reports more and this page is non-empty.
            // For example, more=true with 0 items still stops paging.
            bCanloadMore = ablumListBeanData.more && qinziStoryBeens != null && qinziStoryBeens.size() > 0;
            // The counter takes the server's page_no. Requesting page 3 and getting page_no 3
            // keeps it at 3.
            page = ablumListBeanData.page_no;
            if (qinziStoryBeens != null && qinziStoryBeens.size() > 0) {
                for (QinziAblumBeanData.AblumWrapper wrapper : qinziStoryBeens) {
                    ablumBeenSelectList.add(wrapper.ablum);
                }
            }
        }
        return ablumBeenSelectList;
    }


    private void showEmpty(int oaage) {
        // Page 1 first clears the list, so old rows don't remain under the empty view.
        if (oaage == 1) {
            adapterFresh(new ArrayList<>());
            // 根据page 显示空页面
            adapterEmptyWithoutTabLayout(R.drawable.ic_my_album, "暂时还没有内容哦~", false, false);
        } else {
            adapterLoadComplete();
        }

    }


    @Override
    protected BaseQuickAdapter<AblumBean, BaseViewHolder> createAdapter() {
        // All requests use 15 items per page.
        page_size = 15;
        mAdapter = new MyAblumSelectListAdapter();
        mAdapter.setUpdateNotify(this);
        mAdapter.setOnLoadMoreListener(this);
        // The adapter's innerItemListner receives touch events from the recycler view.
        getRecyclerView().addOnItemTouchListener(mAdapter.innerItemListner);
        return mAdapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycleview_whitebg_common_fragment;
    }


    public void refreshTagList(String tag) {
        mTagId = tag;
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the next result replace the list rather than append to it.
        page = 1;
        getTagAlbumList();
    }

    /**
     * 加载下一页的数据
     */
    @Override
    public void onLoadMore() {
        // When the last response said there is nothing more, the footer is closed and no request
        // is sent.
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        // The page is incremented before the request, and the response's page_no then corrects it
        // (a failed request steps it back).
        page++;
        getTagAlbumList();
    }

    @Override
    public void onItemClick(AblumBean item) {
        // This only works inside AlbumSelectWithTabActivity, and only once that activity holds a
        // selection. Otherwise the tap is ignored.
        if (getActivity() == null || !(getActivity() instanceof AlbumSelectWithTabActivity)) return;
        AblumBean havaSelData = ((AlbumSelectWithTabActivity) getActivity()).getHavaSelData();
        if (havaSelData == null) return;
        // Copies the host's selected list and albumSelList, plus this fragment's target album id
        // and name, onto the tapped item before it is opened.
        item.setList(havaSelData.getList());
        item.albumSelList = havaSelData.albumSelList;
        item.useAddAlbumId = mAlbumId;
        item.useAddAlbumName = mAlbumName;
        if(MemberStoryPlayUtils.isNeedToBuy(item)){
            ToastUtil.tipNeedBuyToListen();
        }else {
            // Starts the recommendation screen with request code 10022.
            AblumRecommendActivity.startActivity(getActivity(),type, item,10022);
        }
        //专辑列表点击行为
        AnalysisBehaviorPointRecoder.my_album_list_click_ablum(item.getAblumname());
    }

    @Override
    public String getTitleStr() {
        return "";
    }

    @Override
    protected String getUmengPageName() {
        return "";
    }
}
