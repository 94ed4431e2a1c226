/*
 * A page of albums, each held in AblumWrapper.ablum, with a more flag, a page number and a total
 * count.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

public class QinziAblumBeanData implements Serializable {
    public List<QinziAblumBeanData.AblumWrapper> list;
    public boolean more;
    public int page_no;
    public int total_count;


    public static class AblumWrapper implements Serializable {
        public AblumBean ablum;



    }
}
