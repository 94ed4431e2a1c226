package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

/**
 * One row of the search result list.
 */
public class SearchResultShowItem implements Serializable {
}
