package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

/**
 * A page of morning call gifts.
 */
public class MorningCallGifWrapper implements Serializable {
}
