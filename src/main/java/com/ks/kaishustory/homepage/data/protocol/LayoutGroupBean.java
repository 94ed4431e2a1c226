package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

/**
 * A group of home page layouts.
 */
public class LayoutGroupBean implements Serializable {
}
