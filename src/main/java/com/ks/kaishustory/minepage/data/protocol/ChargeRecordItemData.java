/*
 * One page of recharge records plus paging data: page number, page size, total count and a more
 * flag for loading further pages.
 */
package com.ks.kaishustory.minepage.data.protocol;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

import java.util.ArrayList;

public class ChargeRecordItemData extends PublicUseBean<ChargeRecordItemData> {
    public ArrayList<ChargeRecordItem> list;
    public int page_no;
    public int page_size;
    public boolean more;
    public int total_count;

    /**
     * Parses the full page, including the nested record list, through BeanParseUtil.
     */
    public static ChargeRecordItemData parse(String json){
        return BeanParseUtil.parse(json,ChargeRecordItemData.class);
    }
}
