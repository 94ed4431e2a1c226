package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

/**
 * The floating layer that the story player may show (custom service, read-along, quiz guides).
 */
public class FindFloatLayerBean implements Serializable {
}
