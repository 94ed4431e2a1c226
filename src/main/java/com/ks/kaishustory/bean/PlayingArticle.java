/*
 * Article data: a name, an id, content, an icon address and a read count.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class PlayingArticle implements Serializable {
    public String articlename;
    public int articleid;
    public String content;
    public String iconurl;
    public int readcount;
}
