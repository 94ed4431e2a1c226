package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Header data of the small-knowledge page: specials and categories.
 */
public class SKHeaderData implements Serializable {
    public List<SKCategoryData> categoryVos;
    public List<SKSpeicalData> specialVos;
}
