/*
 * An ad entry: a content type as text, a content id, an image, a title, a link, an ad id and an
 * int disposable.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class QinziLayoutAdver implements Serializable {
    public String contenttype;
    public int contentid;
    public String imgurl;
    public String title;
    public int disposable;
    public int adid;
    public String link;
}
