/*
 * Serializable bean carrying only an entry point string, created from a message by delegating to
 * BeanParseUtil.
 */
package com.ks.kaishustory.bean.storyplayer;

import com.ks.kaishustory.bean.BeanParseUtil;

import java.io.Serializable;

public class StoryPlayerGame implements Serializable {
    public String entrypoint;

    public static StoryPlayerGame parse(String msg){
        return BeanParseUtil.parse(msg, StoryPlayerGame.class);
    }
}
