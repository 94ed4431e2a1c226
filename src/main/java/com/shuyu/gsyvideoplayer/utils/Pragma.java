/*
 * Holds a single constant flag, ENABLE_VERBOSE, fixed at true.
 */
package com.shuyu.gsyvideoplayer.utils;

public class Pragma {
    public static final boolean ENABLE_VERBOSE = true;

}
