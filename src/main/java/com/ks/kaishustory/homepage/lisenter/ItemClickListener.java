/*
 * Callback reporting a clicked item's list position together with its StoryBean.
 */
package com.ks.kaishustory.homepage.lisenter;

import com.ks.kaishustory.bean.StoryBean;

public interface ItemClickListener {
    void onItemClieck(int position, StoryBean storyBean);
}
