/*
 * Declares an empty class with no fields or methods.
 */
package com.ks.kaishustory.utils;

public class DataUtils {
}
