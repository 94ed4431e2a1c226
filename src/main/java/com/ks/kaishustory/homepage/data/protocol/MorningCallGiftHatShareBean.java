package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The share data for a morning call gift hat.
 */
public class MorningCallGiftHatShareBean implements Serializable {
    public String storyQRCodeUrl;
    public int historyCompleteCount;
    public String shareTitle;

    public String getStoryQRCodeUrl() {
        return storyQRCodeUrl;
    }
}
