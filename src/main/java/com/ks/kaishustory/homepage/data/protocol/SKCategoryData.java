/*
 * A small-knowledge category holding its name and numeric id as public fields.
 */
package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A small-knowledge category.
 */
public class SKCategoryData implements Serializable {
    public String categoryName;
    public int id;
}
