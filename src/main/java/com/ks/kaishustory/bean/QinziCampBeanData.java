/*
 * A page of camps, each held in CampWrapper.camp, with a more flag, a page number and a total
 * count; it has the same shape as the album page.
 */
package com.ks.kaishustory.bean;

import com.ks.kaishustory.bean.trainingcamp.Camp;
import java.io.Serializable;
import java.util.List;

public class QinziCampBeanData implements Serializable {
    public List<QinziCampBeanData.CampWrapper> list;
    public boolean more;
    public int page_no;
    public int total_count;


    public static class CampWrapper implements Serializable {
        public Camp camp;



    }
}
