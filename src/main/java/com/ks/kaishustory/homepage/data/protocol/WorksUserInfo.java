package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The author of a recorded work.
 */
public class WorksUserInfo implements Serializable {
    public String headimgurl;
    public int likesstatus;
    public String userid;
}
