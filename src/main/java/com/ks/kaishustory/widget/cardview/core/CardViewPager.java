package com.ks.kaishustory.widget.cardview.core;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager of cards: each item is a CardItem page drawn by a CardHandler, the side cards peek in
 * (padding) and shrink (CardTransformer).
 */
public class CardViewPager extends ViewPager {
    private final List<CardItem> cards = new ArrayList<>();
    private List<String> titles;
    private int currentMode;

    public CardViewPager(Context context) {
        super(context);
    }

    public CardViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public <T extends Serializable> void bind(FragmentManager fm, CardHandler<T> handler, List<T> data, List<String> titles) {
        this.titles = titles;
        cards.clear();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                CardItem<T> item = new CardItem<>();
                item.bindHandler(handler);
                item.bindData(data.get(i), i);
                item.setCurrentMode(currentMode);
                cards.add(item);
            }
        }
        setAdapter(new CardPagerAdapter(fm));
    }

    /**
     * Side cards move in by up to maxOffsetDp and shrink by scaleRate.
     */
    public void setCardTransformer(Context context, float maxOffsetDp, float scaleRate) {
        setPageTransformer(false, new CardTransformer(dp2px(context, maxOffsetDp), scaleRate));
    }

    public void setCardPadding(float paddingDp) {
        int padding = dp2px(getContext(), paddingDp);
        setPadding(padding, 0, padding, 0);
        setClipToPadding(false);
    }

    public void setCardMargin(float marginDp) {
        setPageMargin(dp2px(getContext(), marginDp));
    }

    /**
     * Redraws every card in the given mode.
     */
    public void notifyUI(int mode) {
        currentMode = mode;
        for (CardItem card : cards) {
            card.setCurrentMode(mode);
        }
        PagerAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setCurrentIndex(int index, boolean smoothScroll) {
        setCurrentItem(index, smoothScroll);
    }

    public int getCurrentIndex() {
        return getCurrentItem();
    }

    private static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private class CardPagerAdapter extends FragmentStatePagerAdapter {

        CardPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return cards.get(position);
        }

        @Override
        public int getCount() {
            return cards.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles != null && position < titles.size() ? titles.get(position) : null;
        }
    }
}
