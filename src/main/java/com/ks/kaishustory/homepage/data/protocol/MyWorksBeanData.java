package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.ks.kaishustory.bean.bandu.WorksItemData;

/**
 * A page of the user's own recorded works.
 */
public class MyWorksBeanData implements Serializable {
    public List<WorksItemData> list;
    public boolean more;
    public int total_count;
}
