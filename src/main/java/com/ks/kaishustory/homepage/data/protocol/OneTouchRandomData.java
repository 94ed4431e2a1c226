/*
 * Holds one random pick as an album, a story and an int type, and the getters only return the
 * fields. Nothing here ties the type value to whether the album or the story is set, so callers
 * should null-check both.
 */
package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;

/**
 * A random album offered by the one-touch listen page.
 */
public class OneTouchRandomData implements Serializable {
    public AblumBean ablumvalue;
    public StoryBean storyvalue;
    public int type;

    public AblumBean getAblumvalue() {
        return ablumvalue;
    }

    public StoryBean getStoryvalue() {
        return storyvalue;
    }

    public int getType() {
        return type;
    }
}
