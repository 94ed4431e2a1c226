/*
 * Carries one page of AblumBean results with total_count, page_no, page_size and a more flag,
 * decoded by BeanParseUtil.
 */
package com.ks.kaishustory.bean;

import java.util.List;

public class AblumBeanData extends PublicUseBean<AblumBeanData> {

    public int total_count;
    public int page_no;
    public int page_size;
    public boolean more;
    public List<AblumBean> list;
    public static AblumBeanData parse(String jsonStr){
        return BeanParseUtil.parse(jsonStr,AblumBeanData.class);
    }

}
