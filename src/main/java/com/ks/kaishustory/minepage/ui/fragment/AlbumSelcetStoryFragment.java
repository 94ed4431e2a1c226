/*
 * Shows a paged, pull-to-refresh list of stories for one tag and marks those already chosen in the
 * host AlbumSelectWithTabActivity as selected. The starting selection arrives as a parcelable list
 * in the arguments and is handed to the adapter. Selection changes go to the UpdateNotify set
 * through setUpdateNotify. refreshTagList, onRefresh and onLoadMore drive getTagStoryList. That
 * method fetches a page in the background, and apply filters the page and updates the shared page
 * and bCanloadMore.
 */
package com.ks.kaishustory.minepage.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.bean.QinziStoryBeanData;
import com.ks.kaishustory.bean.QinziTagData;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.listener.UpdateNotify;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.service.HomeMineService;
import com.ks.kaishustory.minepage.service.impl.HomeMineServiceImpl;
import com.ks.kaishustory.minepage.ui.activity.AlbumSelectWithTabActivity;
import com.ks.kaishustory.minepage.ui.adapter.AblumRecommandRecyclerAdapter;
import com.ks.kaishustory.utils.CommonBaseUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class AlbumSelcetStoryFragment extends AbstractLinearRecycleViewFregmengTwinkling {


    /**
     * The adapter receives this value when createAdapter runs. It must be set before then, because
     * a later call does not reach an adapter that already exists.
     */
    private UpdateNotify mUpNotify;
    private AblumRecommandRecyclerAdapter adapter;
    private HomeMineService mService;
    private String mTagId;
    /**
     * Holds the selection passed in through newInstance. The same list is handed to the adapter's
     * constructor.
     */
    public List<StoryBean> orginBeenSelectList = new ArrayList<StoryBean>();

    public static AlbumSelcetStoryFragment newInstance(ArrayList<StoryBean> orginBeenSelectList) {
        Bundle args = new Bundle();
        // Stored under "list", which initView reads back.
        args.putParcelableArrayList("list", orginBeenSelectList);
        AlbumSelcetStoryFragment fragment = new AlbumSelcetStoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setUpdateNotify(UpdateNotify notify) {
        mUpNotify = notify;
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        setRetainInstance(true);
        Bundle bundle = getArguments();
        ArrayList<StoryBean> haveSelList = bundle.getParcelableArrayList("list");
        // Clearing before addAll stops a repeated initView from duplicating entries. A missing
        // "list" argument would make addAll fail, so newInstance must be given a non-null list.
        orginBeenSelectList.clear();
        orginBeenSelectList.addAll(haveSelList);
    }

    @SuppressLint("CheckResult")
    private void getTagStoryList() {
        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
            endFreshingView();
            // Only page 1 shows the retryable network-error view. Later pages just stop the
            // indicator.
            if (page == 1) {
                adapterNetworkError(v -> {
                    VdsAgent.lambdaOnClick(v);
                    onRefresh();
                });
            }
            return;
        }
        if (TextUtils.isEmpty(mTagId)) {
            return;
        }
        checkService();
        // Uses HomeMineService, and the lifecycle binding stops callbacks after the fragment goes
        // away.
        mService.requestMoreAblumStoryList(mTagId, page, page_size).compose(bindToLifecycle()).subscribeOn(Schedulers.io())   //请求在新的线程中执行
                .map(responseData -> apply(responseData)).observeOn(AndroidSchedulers.mainThread())      //请求完成后在主线程中执行
                .subscribe(things -> {
                    endFreshingView();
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
                    endFreshingView();
                    showEmpty(page);
                    if (page > 1) {
                        page--;
                    }
                });

    }


    private List<StoryBean> apply(QinziTagData data) {
        ArrayList<StoryBean> ablumBeenSelectList = new ArrayList<>();
        if (data != null && data.storylist != null) {
            QinziStoryBeanData ablumListBeanData = data.storylist;
            List<QinziStoryBeanData.StoryWrapper> qinziStoryBeens = ablumListBeanData.list;
            // This uses the raw wrapper count, before filtering. A page holding only non-story
            // wrappers can still allow more pages while adding no rows.
            bCanloadMore = ablumListBeanData.more && qinziStoryBeens != null && qinziStoryBeens.size() > 0;
            page = ablumListBeanData.page_no;
            if (qinziStoryBeens != null && qinziStoryBeens != null) {
                for (int i = 0; i < qinziStoryBeens.size(); i++) {
                    QinziStoryBeanData.StoryWrapper wrapper = qinziStoryBeens.get(i);
                    // Skips null wrappers, wrappers without a story, and any contenttype other
                    // than "story".
                    if (wrapper == null || wrapper.story == null || !"story".equals(wrapper.contenttype)) continue;
                    StoryBean bean = wrapper.story;
                    ablumBeenSelectList.add(bean);
                    // Marks a story as selected when its id appears in the host's current
                    // selection. With selected ids {5, 9} and stories 5 and 7 on the page, only 5
                    // is marked. The flag is only ever set, never cleared, here.
                    for (int j = 0; j < getHaveSelectList().size(); j++) {
                        StoryBean bean2 = getHaveSelectList().get(j);
                        if (bean2.getStoryid() == bean.getStoryid()) {
                            bean.setbSelect(true);
                            break;
                        }
                    }
                }
            }
        }
        return ablumBeenSelectList;
    }


    private void showEmpty(int oaage) {
        // Page 1 clears the list and then shows the empty view. Later pages only close the
        // load-more footer.
        if (oaage == 1) {
            adapterFresh(new ArrayList<>());
            adapterEmpty(R.drawable.ic_coupon, "暂时还没有内容哦~", false, false, false);
        } else {
            adapterLoadComplete();
        }

    }

    private void checkService() {
        mService = new HomeMineServiceImpl();
    }

    private List<StoryBean> getHaveSelectList() {
        // Outside AlbumSelectWithTabActivity this returns a new empty list, so no story is marked.
        if (getActivity() == null || !(getActivity() instanceof AlbumSelectWithTabActivity)) return new ArrayList<>();
        return ((AlbumSelectWithTabActivity) getActivity()).getStoryBeenSelectList();
    }

    @Override
    protected BaseQuickAdapter<StoryBean, BaseViewHolder> createAdapter() {
        // Requests fetch 15 stories per page.
        page_size = 15;
        adapter = new AblumRecommandRecyclerAdapter(orginBeenSelectList);
        adapter.setUpdateNotify(mUpNotify);
        adapter.setOnLoadMoreListener(this);
        getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        return adapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycleview_whitebg_common_fragment;
    }


    public void refreshTagList(String tag) {
        this.mTagId = tag;

        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Starting from page 1 makes the result replace the list.
        page = 1;
        getTagStoryList();
    }

    /**
     * 加载下一页的数据
     */
    @Override
    public void onLoadMore() {
        // Stops when the last response ruled out more pages. Otherwise the counter is advanced,
        // and apply or the error path adjusts it.
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        page++;
        getTagStoryList();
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
