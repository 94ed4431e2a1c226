/*
 * Supplies and binds story rows for a banner view. The list of StoryBean items is held here. A
 * view inflates row layouts through getView and fills them with setItem, and setData pushes a new
 * list to the registered listener so the view rebuilds. Each bound name TextView is recorded in
 * mMap with its story. dataNotifyDataChanged later walks those pairs and marks as selected only
 * the rows whose story is the one currently playing. removeMapView empties that record before
 * views are bound again.
 */
package com.ks.kaishustory.homepage.widgets.xzsbannerview;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.MusicServiceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public abstract class BaseBannerAdapter {

    public interface OnDataChangedListener {

        void onChanged();
    }

    public interface XZSItemClickListener {
        void onXZSItemClick(StoryBean storyBean, List<StoryBean> xizhuanList, StoryCustomShowItem storyCustomShowItem);
    }

    private List<StoryBean> mDatas;
    private OnDataChangedListener mOnDataChangedListener;

    public List<StoryBean> getmDatas() {
        return mDatas;
    }

    //-----------设置数据更新---------------
    public HashMap<TextView, StoryBean> mMap;

    public BaseBannerAdapter(List<StoryBean> datas) {
        mDatas = datas;
        mMap = new HashMap();
        mMap.clear();
        if (mDatas == null || mDatas.isEmpty()) {
        }


    }

    public void setData(List<StoryBean> datas) {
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
        // The listener is called without a null check, so setOnDataChangedListener must run before
        // setData or this call.
        mOnDataChangedListener.onChanged();
    }

    public StoryBean getItem(int position) {
        // Returns null for a null or empty list. Otherwise position must lie in 0..size-1, or the
        // list throws.
        if (mDatas == null || mDatas.size() == 0) return null;
        return mDatas.get(position);
    }

    public View getView(LinearLayout parent) {
        // The row is inflated with no parent, so it gets layout params only when the caller adds
        // it to a container.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.xzs_story_item, null);
    }

    public void setItem(View parent, StoryBean storyBean, int position) {

    }

    public void setItem(View parent, StoryBean storyBean) {
        TextView tvName = parent.findViewById(R.id.tv_story_name);
        TextView tvTime = parent.findViewById(R.id.tv_story_time);
        // The labels are looked up before this check, so a null story leaves the row's existing
        // text and selection untouched.
        if (storyBean == null) {
            return;
        }

        addToMap(tvName, storyBean);

        tvName.setText(storyBean.getStoryname());
        tvTime.setText(storyBean.getTimetext());
    }

    //-----------设置数据更新---------------

    public void dataNotifyDataChanged() {
        if (null!=mMap) {
            Set<TextView> keys = mMap.keySet();
            for (TextView view : keys) {
                StoryBean storyBean = mMap.get(view);
                if (null != storyBean && null != view) {
                    // Selection is true only when the playing story's id equals this row's story
                    // id and the player state is 3. Every other tracked label is cleared, so only
                    // rows showing the playing story stay selected.
                    StoryBean playingStory = PlayingControlHelper.getPlayingStory();
                    // 3 表示正在播放
                    if (null != playingStory && playingStory.getStoryid() == storyBean.getStoryid() && MusicServiceUtil.getCurrentPlayState() == 3) {
                        view.setSelected(true);
                    } else {
                        view.setSelected(false);
                    }
                }
            }
        }
    }

    public void addToMap(TextView view, StoryBean story) {
        if (null == view || null == story) return;
        // Once the map holds as many entries as the list, further puts are skipped, even for a
        // view already present. With four stories, only the first four distinct labels are
        // tracked. The selection below is still applied to every view passed in.
        if (null!=mMap&&mMap.size() < getmDatas().size()) {
            mMap.put(view, story);
        }

        StoryBean playingStory = PlayingControlHelper.getPlayingStory();
        if (null != playingStory && playingStory.getStoryid() == story.getStoryid() && MusicServiceUtil.getCurrentPlayState() == 3) {
            view.setSelected(true);
        } else {
            view.setSelected(false);
        }
    }

    public void removeMapView() {
        if (null!=mMap) {
            mMap.clear();
        }
    }
}
