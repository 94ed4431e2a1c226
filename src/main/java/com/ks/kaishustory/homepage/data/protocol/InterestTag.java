package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An interest tag the user can choose.
 */
public class InterestTag implements Serializable {
    public String icon;
    public String iconSelected;
    public int isselect;
    public Integer tagid;
}
