/*
 * Holds the rank-list entries for a banner. A view can inflate rows with getView, read items by
 * position, and be told through OnDataChangedListener when setData replaces the list. It keeps no
 * view registry, and setItem does nothing here.
 */
package com.ks.kaishustory.homepage.widgets.xzsbannerview;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ks.kaishustory.bean.RankListData;
import com.ks.kaishustory.homepage.R;

import java.util.List;

public abstract class BaseRankListBannerAdapter {

    public interface OnDataChangedListener {

        void onChanged();
    }

    private List<RankListData.ListBean> mDatas;
    private OnDataChangedListener mOnDataChangedListener;

    public List<RankListData.ListBean> getmDatas() {
        return mDatas;
    }



    public BaseRankListBannerAdapter(List<RankListData.ListBean> datas) {
        mDatas = datas;
        if (mDatas == null || mDatas.isEmpty()) {
        }
    }

    public void setData(List<RankListData.ListBean> datas) {
        mDatas = datas;
        notifyDataChanged();
    }

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }



    /**
     * 通知数据发生变化
     */
    public void notifyDataChanged() {
        // A listener must be set beforehand, because it is invoked without a null check.
        mOnDataChangedListener.onChanged();
    }

    public RankListData.ListBean getItem(int position) {
        // An empty list yields null, and a position outside the list makes get throw.
        if (mDatas.size()==0) return null;
        return mDatas.get(position);
    }

    public View getView(LinearLayout parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.xzs_story_item, null);
    }

    public void setItem(View parent, RankListData.ListBean storyBean, int position) {

    }
}
