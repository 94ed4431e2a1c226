/*
 * Keeps whether the open-membership tip was closed, plus a time stored with it as a long. parse
 * turns a JSON string into an instance through BeanParseUtil.
 */
package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.ks.kaishustory.bean.BeanParseUtil;

/**
 * The open-membership tip of the story player.
 */
public class StoryPlayerOpenVipTip implements Serializable {
    public long closeOpenVipTipTime;
    public boolean isCloseOpenVipTip;

    public static StoryPlayerOpenVipTip parse(String json) {
        return BeanParseUtil.parse(json, StoryPlayerOpenVipTip.class);
    }
}
