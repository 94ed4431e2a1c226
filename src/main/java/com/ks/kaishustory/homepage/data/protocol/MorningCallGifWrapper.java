/*
 * Holds one page of gift hats and its page number as public fields, with no checks.
 */
package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.ks.kaishustory.bean.GiftHatInfo;

/**
 * A page of morning call gifts.
 */
public class MorningCallGifWrapper implements Serializable {
    public List<GiftHatInfo> giftList;
    public int pageNum;
}
