package com.ks.kaishustory.data.protocol;

import com.ks.kaishustory.bean.member.MemberCenterFloorListBean;

import java.io.Serializable;
import java.util.List;

/**
 * The floors of the member center and member open pages.
 */
public class MemberCenterFloorData implements Serializable {

    private List<MemberCenterFloorListBean> list;

    public List<MemberCenterFloorListBean> getList() {
        return list;
    }

    public void setList(List<MemberCenterFloorListBean> list) {
        this.list = list;
    }
}
