package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

/**
 * Recommendations shown under the story player.
 */
public class StoryPlayerRecommendInfo implements Serializable {
}
