/*
 * Abstract base for the list fragments under the home tabs. It loads data lazily, answers refresh
 * and scroll-to-top from the tab bar, and records item exposure for analytics. lazyLoad is called
 * from both onViewCreated and setUserVisibleHint, and loadData runs once, when the view exists and
 * the page is visible, whichever comes last. onDestroyView resets the flags, so a recreated view
 * loads again. parseTag turns each shown entity into an ExposureData tagged with the group set
 * through setGroupId.
 */
package com.ks.kaishustory.homepage.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.ExposureData;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.bean.StoryLayoutAdver;
import com.ks.kaishustory.listener.TabRefreshOrTopListener;
import com.ks.kaishustory.utils.ExposureDataManager;
import com.ks.kaishustory.utils.LogUtil;

public abstract class HomeChildBaseFragment extends AbstractLinearRecycleViewFregmengTwinkling<StoryCustomShowItem> implements TabRefreshOrTopListener {
    private final String TAG = "HomeChildBaseFragment";
    /**
     * 代表是否用呢成为可以被调用loadData数据的fragment
     */
    boolean mIsPrepare = false;
    /**
     * fragment代表是否可见
     */
    boolean mIsVisible = false;

    protected int mGroupId;//当前Fragment所在的分组ID

    protected String mGroupName;

    /**
     * Keeps loadData to a single run for each view lifetime.
     */
    boolean mIsFirstLoad = true;

    /**
     * parseTag uploads exposure only once this is false; this class never changes it.
     */
    public boolean isFirstVisible = true;

    private ExposureDataManager instance;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //视图创建完成
        mIsPrepare = true;
        // The exposure manager is fetched before lazyLoad, so parseTag can use it as soon as items
        // appear.
        instance = ExposureDataManager.getInstance();
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Compared before calling super, because super stores the new hint.
        boolean isVisibleChange = (isVisibleToUser != getUserVisibleHint());
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            //setUserVisibleHint 比 onCreateView 先执行
            mIsVisible = true;
            lazyLoad();
        } else {
            mIsVisible = false;
        }

        // onVisible runs only for a real change to visible while the fragment is resumed; a hint
        // set before resume does not call it.
        if (isResumed() && isVisibleChange && getUserVisibleHint()) {
            onVisible();
        }
    }


    public void onVisible() {
        LogUtil.d("qyc", "当前显示的是 " + this.getClass().getSimpleName() + " fragment ");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Covers show and hide transactions, which do not go through setUserVisibleHint.
        if (!hidden) {
            onVisible();
        }
    }

    /**
     * 视图就绪且可见时，首次加载数据
     */
    private void lazyLoad() {
        // Example: the hint turns true before the view exists, so mIsVisible is true while
        // mIsPrepare is false and the call returns; onViewCreated then calls again and the data
        // loads.
        if (!mIsPrepare || !mIsVisible) {
            return;
        }
        if (mIsFirstLoad) {
            loadData();
            mIsFirstLoad = false;
        }
    }

    protected abstract void loadData();

    @Override
    public void onDestroyView() {
        LogUtil.d(TAG, "onDestroyView: " + this.getClass().getSimpleName());
        // Resetting these flags lets the next view creation load its data again.
        mIsFirstLoad = true;
        mIsPrepare = false;
        mIsVisible = false;
        //把头部View从父布局中移除
        if (hview != null) {
            // The header view is detached from its old parent; an Android view with a parent
            // cannot be added to another one.
            if (hview.getParent() != null) {
                ((ViewGroup) hview.getParent()).removeView(hview);
            }
        }
        super.onDestroyView();
    }

    @Override
    public void refresh() {
        // Starts the pull-to-refresh animation and asks a parent HomeTabFragment to reload its
        // groups; any other parent is left alone.
        if (refreshLayout != null) {
            refreshLayout.startRefresh();
        }

        Fragment parentFragment = getParentFragment();
        if (parentFragment != null && parentFragment instanceof HomeTabFragment) {
            HomeTabFragment homeTabFragment = (HomeTabFragment) parentFragment;
            homeTabFragment.refreshGroupList();
        }
    }

    @Override
    public void scrollToTop() {
        if (getRecyclerView() != null) {
            // Jumps straight to the first item without animation.
            getRecyclerView().scrollToPosition(0);
        }
    }

    /**
     * The id and name are attached to every exposure record this fragment sends.
     */
    public void setGroupId(int groupId, String name) {
        this.mGroupId = groupId;
        this.mGroupName = name;
    }

    public String getmGroupName() {
        return mGroupName;
    }


    @Override
    protected void parseTag(Object mEntity, StoryCustomShowItem item, boolean visible) {
        super.parseTag(mEntity, item, visible);
        //第一次visible的时候不上传
        if (mEntity != null && item != null && !isFirstVisible) {
            //埋点：上传真实曝光数据
            ExposureData data = null;
            int layoutIndex;
            int layoutId;
            String title;
            if (item != null) {
                title = item.title;
                layoutId = item.layoutid;
                layoutIndex = item.layoutIndex;
            } else {
                title = "-";
                layoutId = 0;
                layoutIndex = 0;
            }

            // Story, album, product and advert entities each map to an id, type and name; an
            // advert whose contenttype is neither ablum nor story leaves data null, so nothing is
            // recorded.
            if (mEntity instanceof StoryBean) {
                StoryBean storyBean = (StoryBean) mEntity;
                data = new ExposureData(storyBean.getStoryid(), "story", title, layoutIndex, layoutId, storyBean.getStoryname());
            } else if (mEntity instanceof AblumBean) {
                AblumBean bean = (AblumBean) mEntity;
                data = new ExposureData(bean.getAblumid(), "ablum", title, layoutIndex, layoutId, bean.getAblumname());
            } else if (mEntity instanceof CommonProductsBean) {
                CommonProductsBean bean = (CommonProductsBean) mEntity;
                data = new ExposureData(bean.getProductid(), "product_ablum", title, layoutIndex, layoutId, bean.getProductname());
            } else if (mEntity instanceof StoryLayoutAdver) {
                StoryLayoutAdver bean = (StoryLayoutAdver) mEntity;
                if ("ablum".equals(bean.contenttype)) {
                    data = new ExposureData(bean.contentid, "ablum", title, layoutIndex, layoutId, "adver_ablum");
                } else if ("story".equals(bean.contenttype)) {
                    data = new ExposureData(bean.contentid, "story", title, layoutIndex, layoutId, "adver_story");
                }
            }

            // The tab name and id are added before the record is queued with the manager.
            if (data != null && instance != null) {
                data.setTabName(mGroupName);
                data.setTabId(mGroupId);
                instance.addExporsueData(data);
            }
        }
    }
}
