/*
 * initView builds the three station pages and their titles once and binds them to the pager
 * through an inline FragmentPagerAdapter. It then links the tabs to the pager and picks the first
 * page. A valid id jumps to its page directly; any other id leaves the choice to
 * BrocastStationPresenter, which answers through switchViewPagerIndex. The launch extras are read
 * only in initView.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.presenter.BrocastStationPresenter;
import com.ks.kaishustory.homepage.presenter.view.BrocastStaionView;
import com.ks.kaishustory.homepage.ui.fragment.CoaxSleepFragmentBase;
import com.ks.kaishustory.homepage.ui.fragment.ListenToHeartFragmentBase;
import com.ks.kaishustory.homepage.ui.fragment.MorningCallFragment;
import com.ks.kaistory.providercenter.common.ProvideHomeConstant;

/**
 * The radio station: the morning call (tab 0), listen-to-heart (tab 1) and bedtime (tab 2)
 * stations in a pager. Opened with a station id of 1 to 3 it shows that station; otherwise it
 * shows the station of the current time of day. The first station shown starts playing by
 * itself (mAutoPlay), once.
 */
@Route(path = "/ks_home_center/brocast_station")
public class BroadcastingStationActivity extends KSAbstractActivity implements BrocastStaionView {

    /**
     * The extra keys come from ProvideHomeConstant, so callers in other modules can fill the same
     * keys that initView reads.
     */
    private static final String KEY_ID = ProvideHomeConstant.SKIP_POSITION;
    private static final String KEY_FROM_TIME_AND_TO_COAX = ProvideHomeConstant.SKIP_FROM_TIME;

    /**
     * Set when the page was opened from the bedtime timer; the morning call page then skips its
     * own start.
     */
    public boolean isFromTimeAndToCoax;

    /**
     * Starts true; only ismAutoPlay and setmAutoPlay below read or change it.
     */
    private boolean mAutoPlay = true;
    private ViewPager mViewPager;
    private BrocastStationPresenter mPresenter;

    public static void startActivity(Context context, int id) {
        Intent intent = new Intent(context, BroadcastingStationActivity.class);
        intent.putExtra(KEY_ID, id);
        // Starting an activity from a context that is not an Activity, such as an application or
        // service context, needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public boolean ismAutoPlay() {
        return mAutoPlay;
    }

    public void setmAutoPlay(boolean autoPlay) {
        this.mAutoPlay = autoPlay;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A missing id reads as 0, which falls into the presenter branch below.
        int id = getIntent().getIntExtra(KEY_ID, 0);
        isFromTimeAndToCoax = getIntent().getBooleanExtra(KEY_FROM_TIME_AND_TO_COAX, false);

        final Fragment[] fragments = {new MorningCallFragment(), new ListenToHeartFragmentBase(), new CoaxSleepFragmentBase()};
        final String[] titles = {getString(R.string.broadcast_station_morning_call),
                getString(R.string.broadcast_station_listen_to_heart), getString(R.string.broadcast_station_coax_sleep)};
        mViewPager = (ViewPager) findViewById(R.id.broadcast_station_viewpager);
        // A limit of 3 with 3 pages keeps every page alive, so switching tabs never destroys a
        // station page's view.
        mViewPager.setOffscreenPageLimit(fragments.length);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the same instances created above, so their order must match titles and
                // the id mapping in the check below.
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        TabLayout tabLayout = (TabLayout) findViewById(R.id.broadcast_station_tabs);
        tabLayout.setupWithViewPager(mViewPager);

        mPresenter = new BrocastStationPresenter(this, this);
        // Example: id 2 gives page 1, listen-to-heart; id 0 or 4 goes to the presenter, with 0 as
        // its argument.
        if (id >= 1 && id <= fragments.length) {
            switchViewPagerIndex(id - 1);
        } else {
            mPresenter.requestCurrentTimeRegion(0);
        }
    }

    @Override
    public void switchViewPagerIndex(int position) {
        // A call made before the pager exists, or with an out-of-range position, is ignored; false
        // jumps to the page without the scroll animation.
        if (mViewPager != null && position >= 0 && position < mViewPager.getAdapter().getCount()) {
            mViewPager.setCurrentItem(position, false);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_broadcasting_station;
    }

    @Override
    protected String getTitleName() {
        return getString(R.string.broadcast_station_title);
    }

    @Override
    protected String getUmPageName() {
        return "电台";
    }

    @Override
    protected boolean isFragmentContainer() {
        // true, since this page hosts the three station fragments.
        return true;
    }
}
