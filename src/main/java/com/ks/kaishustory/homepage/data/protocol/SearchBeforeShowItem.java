package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

/**
 * One row of the page shown before a search (titles, history, hot words).
 */
public class SearchBeforeShowItem implements Serializable {
}
