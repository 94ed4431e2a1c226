package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

/**
 * A top level category with its sub categories.
 */
public class CategoryBean implements Serializable {
}
