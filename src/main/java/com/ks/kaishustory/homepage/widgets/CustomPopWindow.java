package com.ks.kaishustory.homepage.widgets;


/**
 * A popup window made by a builder.
 */
public class CustomPopWindow {
}
