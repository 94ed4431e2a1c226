/*
 * Loads a story list as the queue with the album, sets the title, plays the story at the clicked
 * position and opens the player screen.
 */
package com.ks.kaishustory.storyaudioservice;

import android.content.Context;
import android.text.TextUtils;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.utils.StarterUtils;

import java.util.List;

public class PlayingJumpGlobalUtil {

    private PlayingJumpGlobalUtil(){}

    public static void jump1(Context context, AblumBean bean, boolean playnow, List<StoryBean> storyBeans, String name, int clickposition){
        if (context == null ) return;
        if (storyBeans == null || storyBeans.size() == 0) return;

        if (null != bean && bean.getAblumid() > 0)
            PlayingControlHelper.setTitle(bean.getAblumname());
        PlayingControlHelper.setPlayingList(storyBeans, clickposition, null, bean);
        // A non-empty name overrides the album name as title, since it is set after the list is
        // loaded.
        if (!TextUtils.isEmpty(name))
            PlayingControlHelper.setTitle(name);

        PlayingControlHelper.play(context);
        StarterUtils.startStoryPlayer(null,null, false, null);
    }

}
