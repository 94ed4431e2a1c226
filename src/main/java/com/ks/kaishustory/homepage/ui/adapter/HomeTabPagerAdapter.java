/*
 * Pages over a list of fragments supplied by the caller, but keeps some fragment types alive by
 * skipping destruction when the pager would normally destroy them. getItemPosition always returns
 * POSITION_NONE, so every notifyDataSetChanged makes the pager treat all pages as changed and
 * fetch them again through getItem. For kept fragments, destroyItem returns early, so their state
 * survives the rebuild; all other fragments go through the normal FragmentStatePagerAdapter
 * destroy path.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import com.ks.kaishustory.homepage.ui.fragment.CommonWebViewFragment;
import com.ks.kaishustory.homepage.ui.fragment.HomeStoryFragment;
import com.ks.kaishustory.homepage.ui.fragment.ReactHybridFragment;

import java.util.ArrayList;

public class HomeTabPagerAdapter extends FragmentStatePagerAdapter {
    private final FragmentManager mFragmentManager;

    /**
     * Stored as given, so changes the caller makes to this list show up after the next
     * notifyDataSetChanged.
     */
    private ArrayList<Fragment> mFragments;

    public HomeTabPagerAdapter(FragmentManager fm, ArrayList<Fragment> mFragments) {
        super(fm);
        this.mFragmentManager = fm;
        this.mFragments = mFragments;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The size check keeps get(position) from throwing when the list has shrunk below a page
        // the pager is still removing.
        if (mFragments != null && mFragments.size() > position) {
            Fragment fragment = (Fragment) object;
            // Destruction is skipped only when the fragment at this position is the very same
            // instance; a replaced fragment of a kept type still falls through and is destroyed.
            if(mFragments.get(position) == fragment && isKeepAliveFragment(fragment)){
                Log.d("HomeTabFragment","---—fragment keep alive —-- "  + fragment.getClass().getSimpleName());
                return;
            }
        }

        Log.d("HomeTabFragment","---—fragment destroyItem —-- position " + position + " obj " + object);
        super.destroyItem(container, position, object);
    }

    // 这三类页面不销毁，保持存活
    public boolean isKeepAliveFragment(Fragment fragment){
        if(fragment instanceof HomeStoryFragment || fragment instanceof ReactHybridFragment || fragment instanceof CommonWebViewFragment){
            return true;
        }
        return false;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Marking every page as changed forces the pager to drop and re-add pages on each data
        // change, which is what gives destroyItem its chance to keep or destroy each fragment.
        return POSITION_NONE;
    }
}
