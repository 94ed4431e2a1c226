package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

/**
 * One row of the category detail list (title, album, story, course, load-more or empty page).
 */
public class AllCategoriesShowItem implements Serializable {
}
