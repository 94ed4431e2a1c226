/*
 * Click callback, overloaded for a Section or a single StoryBean.
 */
package com.ks.kaishustory.adapter.groupadapter;

import com.ks.kaishustory.bean.StoryBean;

public interface ItemClickListener {
    void itemClicked(Section section);

    void itemClicked(StoryBean albumItem);
}
