package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

/**
 * One row of the morning call story list: a section header or a story.
 */
public class MorningCallMoreTypeSection implements Serializable {
}
