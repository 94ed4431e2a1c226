package com.ks.kaishustory.homepage;


/**
 * Pairs an input stream with the file stream that its bytes are copied to.
 */
public class InputStreamWrapper {
}
