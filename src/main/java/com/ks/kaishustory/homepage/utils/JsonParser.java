package com.ks.kaishustory.homepage.utils;


/**
 * Reads the texts out of the speech recogniser's JSON results.
 */
public class JsonParser {
}
