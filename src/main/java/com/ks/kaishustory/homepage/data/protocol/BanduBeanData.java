package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.ks.kaishustory.bean.bandu.BanduBean;
import com.ks.kaishustory.bean.MasterUser;

/**
 * Details of a read-along piece (ban du) that the user records over.
 */
public class BanduBeanData implements Serializable {
    public BanduBean bandu;
    public MasterUser userinfo;

    public BanduBean getBandu() {
        return bandu;
    }

    public MasterUser getUserinfo() {
        return userinfo;
    }
}
