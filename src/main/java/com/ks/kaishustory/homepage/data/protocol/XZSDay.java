package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One day of the little-knowledge (xzs) banner.
 */
public class XZSDay implements Serializable {
    public String grouptitle;
    public boolean hascolumncard;
    public List<XZSOne> list;
    public String saletime;
}
