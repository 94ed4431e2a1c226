package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

/**
 * Limited-time package offer shown on the story player.
 */
public class FindPackageLimitInfo implements Serializable {
}
