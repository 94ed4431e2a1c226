package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.ks.kaishustory.bean.StoryCustomShowItem;

/**
 * The home page layouts from the server.
 */
public class StoryLayoutData implements Serializable {
    public String devicetag;
    public boolean more;
    public List<StoryLayout> list;

    /**
     * The rows of all layouts, in order; isResume is handed to each layout.
     */
    public List<StoryCustomShowItem> changeToShowItem(boolean isResume) {
        List<StoryCustomShowItem> resultList = new ArrayList<>();
        if (list != null) {
            for (StoryLayout layout : list) {
                if (layout != null) {
                    layout.changeToShowItem(resultList, isResume);
                }
            }
        }
        return resultList;
    }

    public String getDevicetag() {
        return devicetag;
    }
}
