/*
 * Callback interface that hands a loaded list of StoryBean items to its implementer.
 */
package com.ks.kaishustory.homepage.lisenter;

import com.ks.kaishustory.bean.StoryBean;

import java.util.List;

public interface BroadcastStationDataListener {
    void onLoadData(List<StoryBean> storyList);
}
