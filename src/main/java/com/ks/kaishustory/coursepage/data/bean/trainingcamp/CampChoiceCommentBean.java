/*
 * Holds a list of CampCommentItemData with a page number and more flag; ChoiceCommentBean has the
 * same fields but extends PublicUseBean, while this class does not, so FastJsonConverterFactory
 * would parse it as plain JSON.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.trainingcamp.CampCommentItemData;
import java.util.List;

/**
 * A page of chosen comments of a camp.
 */
public class CampChoiceCommentBean implements java.io.Serializable {
    private List<CampCommentItemData> list;
    private int page_no;
    private boolean more;

    public List<CampCommentItemData> getList() {
        return list;
    }

    public void setList(List<CampCommentItemData> list) {
        this.list = list;
    }

    public int getPage_no() {
        return page_no;
    }

    public void setPage_no(int page_no) {
        this.page_no = page_no;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }
}
