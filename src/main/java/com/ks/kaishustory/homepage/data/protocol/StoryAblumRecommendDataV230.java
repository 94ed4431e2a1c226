package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

/**
 * Recommended stories and albums.
 */
public class StoryAblumRecommendDataV230 implements Serializable {
}
