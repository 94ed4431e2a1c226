package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

/**
 * The stories of the morning call station.
 */
public class MorningCallStoryListBean implements Serializable {
}
