package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

/**
 * The next page of home page layouts.
 */
public class StoryLayoutPageNextData implements Serializable {
}
