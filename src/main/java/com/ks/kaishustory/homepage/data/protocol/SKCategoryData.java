package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

/**
 * A small-knowledge category.
 */
public class SKCategoryData implements Serializable {
}
