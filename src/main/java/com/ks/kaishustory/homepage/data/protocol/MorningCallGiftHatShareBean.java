package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

/**
 * The share data for a morning call gift hat.
 */
public class MorningCallGiftHatShareBean implements Serializable {
}
