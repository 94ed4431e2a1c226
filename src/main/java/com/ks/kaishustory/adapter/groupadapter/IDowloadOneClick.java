/*
 * Callback for a request to download the single given story.
 */
package com.ks.kaishustory.adapter.groupadapter;

import com.ks.kaishustory.bean.StoryBean;

public interface IDowloadOneClick {
    void clickOneToDownload(StoryBean storyBean);
}
