package com.ks.kaishustory.homepage.utils;

import java.io.Serializable;

/**
 * Parses the lyrics of a read-along piece.
 */
public class LyricsParserUtil {
    public static class WordTimePoints implements Serializable {
    }
}
