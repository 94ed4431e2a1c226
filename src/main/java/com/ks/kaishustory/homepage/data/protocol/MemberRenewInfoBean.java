/*
 * Holds a renewal reminder: a flag for whether to remind, the window's title and text, an image, a
 * name and a link given as a type number plus a URL.
 */
package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Member renewal reminder data.
 */
public class MemberRenewInfoBean implements Serializable {
    public String img;
    public boolean isRenewRemind;
    public int linkType;
    public String linkUrl;
    public String renewName;
    public String windowDesc;
    public String windowTitle;
}
