/*
 * One page of earnings entries plus paging fields. Each entry holds a product name, a mobile and
 * an amount in K coins.
 */
package com.ks.kaishustory.minepage.data.protocol;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

import java.io.Serializable;
import java.util.List;

public class MyShouyiBean extends PublicUseBean<MyShouyiBean> {
    public List<ShouyiData> list;
    public int page_no;
    public int page_size;
    public boolean more;
    public int total_count;

    public static MyShouyiBean parse(String json) {
        return BeanParseUtil.parse(json, MyShouyiBean.class);
    }

    /**
     * Serializable, so an entry can be passed along on its own.
     */
    public static class ShouyiData implements Serializable {
        public String productname;
        public String mobile;
        public double profitkb;
    }
}
