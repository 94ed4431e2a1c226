package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.ks.kaishustory.bean.CSBottomTabBean;

/**
 * The tabs of the bedtime (coax sleep) station with their tag lists.
 */
public class CoaxSleepTabListBean implements Serializable {
    public List<CSBottomTabBean> tagButtons;
}
