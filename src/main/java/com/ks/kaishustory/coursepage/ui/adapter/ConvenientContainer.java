/*
 * A RelativeLayout that wraps a ViewPager and a row of indicator dots to page through a data list,
 * with endless looping turned on by default. setPages builds a ContainerAdapter over the list.
 * When looping is on, the adapter reports Integer.MAX_VALUE pages and maps each page to data item
 * position % size. setPageIndicator builds one dot per data item and attaches the listener that
 * highlights the dot for the current page. The calls need an order: setCanLoop before setPages,
 * because the start page depends on it; setPages before setPageIndicator, because the dots need
 * the data; and setPageIndicator before any paging, because it attaches the listener.
 * notifyDataSetChanged refreshes the pages and rebuilds the dots.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.ks.kaishustory.coursepage.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义的无限轮播控件
 *
 */
public class ConvenientContainer<T> extends RelativeLayout {

    /**
     * Container for the dot views, emptied and refilled on each setPageIndicator call.
     */
    private ViewGroup loPageTurningPoint;

    private ViewPager mViewPager;

    private ContainerAdapter mAdapter;

    /**
     * One dot per data item, in the same order, so the data index and the dot index match.
     */
    private ArrayList<ImageView> mPointViews=new ArrayList<ImageView>();

    /**
     * Index 0 is the unselected dot drawable and index 1 is the selected one.
     */
    private int[] page_indicatorId;

    /**
     * 数据集合
     */
    private List<T> mDatas;

    /**
     * 是否循环播放
     */
    private boolean isCanLoop = true;

    private ConvenientBanner.PageIndicatorAlign pageIndicatorAlign;

    public ConvenientContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_convenient_container, this,true);
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        loPageTurningPoint = (ViewGroup) view.findViewById(R.id.loPageTurningPoint);
    }

    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    public ConvenientContainer setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        this.mDatas = datas;
        // A new adapter is made only for a different list instance; passing the same list again
        // neither rebuilds nor resets the position.
        if (mAdapter ==null || mAdapter.mDatas != datas) {
            mAdapter = new ContainerAdapter(holderCreator, datas);
            mViewPager.setAdapter(mAdapter);
            if (isCanLoop) {
                // Starting at page size with 3 items means page 3, which maps to item 0 and leaves
                // pages to swipe back through.
                mViewPager.setCurrentItem(datas.size(), false);
            }
        }
        return this;
    }

    public ConvenientContainer setCanLoop(boolean canLoop) {
        isCanLoop = canLoop;
        return this;
    }

    public ConvenientContainer setPageIndicator(int[] page_indicatorId) {
        loPageTurningPoint.removeAllViews();
        mPointViews.clear();
        this.page_indicatorId = page_indicatorId;
        if (mDatas == null) {
            return this;
        }

        for (int count = 0; count < mDatas.size(); count++) {
            // 翻页指示的点
            ImageView pointView = new ImageView(getContext());
            pointView.setPadding(7,0,7,0);
            // With looping, the start page is size and size % size is 0; without it the start is
            // 0; either way dot 0 is selected.
            int index = isCanLoop ?mDatas.size(): 0;
            if (index%mDatas.size() == count) {
                pointView.setImageResource(page_indicatorId[1]);
            }else{
                pointView.setImageResource(page_indicatorId[0]);
            }
            mPointViews.add(pointView);
            loPageTurningPoint.addView(pointView);
        }
        if (onPageChangeListener!=null) {
            // The page listener is attached only here, so without a setPageIndicator call the dots
            // never follow paging.
            mViewPager.setOnPageChangeListener(onPageChangeListener);
        }
        return this;
    }

    private ViewPager.OnPageChangeListener onPageChangeListener= new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            NBSActionInstrumentation.onPageSelectedEnter(position, this);
            if(mDatas != null){
                // With 3 items, page 7 maps to dot 1.
                int realCount = position%mDatas.size();
                changeSelectedPoint(realCount);
            }
            NBSActionInstrumentation.onPageSelectedExit();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public void changeSelectedPoint(int selectedIndex) {
        for (int i=0;i<mPointViews.size();i++) {
            // A selected index past the last dot sets no dot as selected, but all other dots are
            // still reset.
            if (mPointViews.size() > selectedIndex){
                mPointViews.get(selectedIndex).setImageResource(page_indicatorId[1]);
            }
            if (selectedIndex != i){
                mPointViews.get(i).setImageResource(page_indicatorId[0]);
            }
        }
    }

    /**
     * 通知数据变化
     */
    public void notifyDataSetChanged() {
        // getAdapter returns null until setPages has run, so this call needs setPages first.
        mViewPager.getAdapter().notifyDataSetChanged();
        if (page_indicatorId!=null) setPageIndicator(page_indicatorId);
    }

    public void setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign pageIndicatorAlign) {
        this.pageIndicatorAlign = pageIndicatorAlign;
    }


    /**
     * An inner class, so getCount reads the outer isCanLoop at call time.
     */
    public class ContainerAdapter extends PagerAdapter {
        private final CBViewHolderCreator mHolderCreator;
        private final List<T> mDatas;

        public ContainerAdapter(CBViewHolderCreator holderCreator,List<T> datas) {
            mHolderCreator = holderCreator;
            mDatas = datas;
        }

        @Override
        public int getCount() {
            // An empty list reports 0 pages even when looping, so instantiateItem never takes a
            // modulo by zero.
            return isCanLoop && !mDatas.isEmpty() ? Integer.MAX_VALUE : mDatas.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final int index = position % mDatas.size();
            // Every page inflates and fills a new view; destroyItem removes it and no view is
            // reused.
            View view = LayoutInflater.from(container.getContext()).inflate(mHolderCreator.getLayoutId(), container, false);
            Holder holder = mHolderCreator.createHolder(view);
            holder.updateUI(mDatas.get(index));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page view itself is the key returned by instantiateItem.
            return view == object;
        }
    }
}
