package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

/**
 * One page of a category's contents from the server: albums, stories and video courses.
 */
public class AllCategoriesDetailBean implements Serializable {
}
