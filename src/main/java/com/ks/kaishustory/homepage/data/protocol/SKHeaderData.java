package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

/**
 * Header data of the small-knowledge page: specials and categories.
 */
public class SKHeaderData implements Serializable {
}
