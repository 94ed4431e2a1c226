/*
 * Holds a list of XZSDay, a total count and, in result, a nested instance of its own type.
 */
package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The whole little-knowledge (xzs) banner data.
 */
public class XZSStroyWhole implements Serializable {
    public List<XZSDay> list;
    public XZSStroyWhole result;
    public int total_count;
}
