package com.ks.kaishustory.homepage.utils;


/**
 * Font sizes of the lyrics views.
 */
public class LRCConstants {
}
