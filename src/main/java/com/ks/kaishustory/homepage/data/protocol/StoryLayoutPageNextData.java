package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.ks.kaishustory.bean.StoryLayoutItem;

/**
 * The next page of home page layouts.
 */
public class StoryLayoutPageNextData implements Serializable {
    public List<StoryLayoutItem> list;
    public boolean more;
}
