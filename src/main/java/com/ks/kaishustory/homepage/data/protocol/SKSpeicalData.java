/*
 * A small-knowledge special holding its picture string and numeric id as public fields.
 */
package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A small-knowledge special.
 */
public class SKSpeicalData implements Serializable {
    public String columnSpecialPic;
    public int id;
}
