package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Recommendations shown under the story player.
 */
public class StoryPlayerRecommendInfo implements Serializable {

    public static class RecommendInfo implements Serializable {
    }
}
