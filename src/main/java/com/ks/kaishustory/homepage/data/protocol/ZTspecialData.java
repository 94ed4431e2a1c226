/*
 * Models one page of results: list holds ZTspecialWrap entries, each wrapping one Special, beside
 * more and page_no; all three types are Serializable holders with no logic.
 */
package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A special topic page.
 */
public class ZTspecialData implements Serializable {
    public List<ZTspecialData.ZTspecialWrap> list;
    public boolean more;
    public int page_no;

    public static class Special implements Serializable {
        public int id;
        public String name;
        public String subhead;
        public String coverurl;
        public int contentcount;
    }

    public static class ZTspecialWrap implements Serializable {
        public ZTspecialData.Special special;
    }
}
