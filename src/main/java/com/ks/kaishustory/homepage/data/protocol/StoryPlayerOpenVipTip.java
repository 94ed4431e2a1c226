package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

/**
 * The open-membership tip of the story player.
 */
public class StoryPlayerOpenVipTip implements Serializable {
}
