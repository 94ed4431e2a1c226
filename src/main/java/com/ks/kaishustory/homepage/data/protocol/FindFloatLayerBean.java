package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The floating layer that the story player may show (custom service, read-along, quiz guides).
 */
public class FindFloatLayerBean implements Serializable {
    public String desc;
    public boolean isShow;
}
