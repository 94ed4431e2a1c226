/*
 * One row of the more-works list, filled by MoreWorksBean.changeItemData. Type 22 uses banduInfo,
 * type 12 uses groupTitle and type 32 uses recordWorksItem, and the other fields stay null.
 * getItemType returns the number so the adapter can choose the view.
 */
package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.ks.kaishustory.bean.bandu.BanduBean;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of the more-works list.
 */
public class MoreWorksMultItem implements MultiItemEntity, Serializable {
    public int itemType;
    public String groupTitle;
    public BanduBean banduInfo;
    public MoreWorksBean.RecordWroksItem recordWorksItem;

    @Override
    public int getItemType() {
        return itemType;
    }
}
