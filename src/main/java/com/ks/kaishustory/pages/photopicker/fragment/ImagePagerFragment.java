/*
 * Shows a list of photo locations in a ViewPager, one SimpleDraweeView per page, and closes
 * through the activity's back handling when a page is tapped. setPhotos copies the paths and start
 * index into the fragment's own lists and may be called before or after the view exists. Before
 * the view exists, onCreateView picks the index up when it builds the pager. Afterwards, the
 * adapter is notified and the pager jumps there straight away.
 */
package com.ks.kaishustory.pages.photopicker.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.pages.photopicker.utils.AndroidLifecycleUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Pages through photos (file paths or addresses), one full-screen picture a page.
 */
public class ImagePagerFragment extends Fragment {
    /**
     * Owned by the fragment: setPhotos copies into it, so later changes to the caller's list do
     * not reach the pager.
     */
    private final ArrayList<String> paths = new ArrayList<>();
    private final ArrayList<String> longClickData = new ArrayList<>();
    private ViewPager mViewPager;
    private PhotoPagerAdapter mPagerAdapter;
    private int currentItem = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The pager is built once and returned again on later onCreateView calls. The generated id
        // lets the pager take part in view state saving.
        if (mViewPager == null) {
            mViewPager = new ViewPager(inflater.getContext());
            mViewPager.setId(View.generateViewId());
            mPagerAdapter = new PhotoPagerAdapter();
            mViewPager.setAdapter(mPagerAdapter);
            // Applies an index that setPhotos stored before the view existed.
            mViewPager.setCurrentItem(currentItem);
        }
        return mViewPager;
    }

    /** shows the photos, starting at currentItem */
    public void setPhotos(ArrayList<String> photos, int currentItem, ArrayList<String> onLongClickListData) {
        // A null list leaves the pager empty rather than failing.
        this.paths.clear();
        if (photos != null) {
            this.paths.addAll(photos);
        }
        this.longClickData.clear();
        if (onLongClickListData != null) {
            this.longClickData.addAll(onLongClickListData);
        }
        this.currentItem = currentItem;
        // Only once the view exists is there a pager to refresh; before that, the stored index
        // waits for onCreateView.
        if (mViewPager != null) {
            mPagerAdapter.notifyDataSetChanged();
            mViewPager.setCurrentItem(currentItem);
        }
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    /**
     * Returns the fragment's own list, not a copy.
     */
    public ArrayList<String> getPaths() {
        return paths;
    }

    private class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            SimpleDraweeView imageView = new SimpleDraweeView(container.getContext());
            String path = paths.get(position);
            // Any string starting with "http" (so "https" too) is parsed as an address. Everything
            // else is taken as a local file path.
            Uri uri = path.startsWith("http") ? Uri.parse(path) : Uri.fromFile(new File(path));
            if (AndroidLifecycleUtils.canLoadImage(container.getContext())) {
                imageView.setImageURI(uri);
            }
            // Tapping a picture acts like the back button.
            imageView.setOnClickListener(v -> {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
            // so new paths replace the old pages.
            return POSITION_NONE;
        }
    }
}
