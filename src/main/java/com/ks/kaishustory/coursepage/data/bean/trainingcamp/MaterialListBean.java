/*
 * Holds one page of OfficeItemBean entries with a page number and more flag, parsed through
 * FastJsonResponseBodyConverter as a PublicUseBean subclass; because items use OfficeItemBean, any
 * office field missing from an entry stays null or 0.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.PublicUseBean;
import java.util.List;

/**
 * A page of materials of a camp stage.
 */
public class MaterialListBean extends PublicUseBean<MaterialListBean> {
    private List<OfficeItemBean> list;
    private int pageNo;
    private boolean more;

    public List<OfficeItemBean> getList() {
        return list;
    }

    public void setList(List<OfficeItemBean> list) {
        this.list = list;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }
}
