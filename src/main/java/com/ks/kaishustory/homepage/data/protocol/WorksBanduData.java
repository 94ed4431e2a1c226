package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The read-along piece of a recorded work.
 */
public class WorksBanduData implements Serializable {
    public String authorheadimgurl;
    public String detailsimgurl;
    public String iconurl;
    public String name;
}
