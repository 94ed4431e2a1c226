package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

/**
 * One age choice in the all-categories filter: its label and whether it is selected.
 */
public class AllCategoriesBean implements Serializable {
}
