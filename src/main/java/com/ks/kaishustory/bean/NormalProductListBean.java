/*
 * A product list page: an InfoBean holding the stories and a count text, plus a more flag on the
 * outer object. Callers reach the stories through getInfo().getList(), so both info and its list
 * can be null and need checking before use.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

public class NormalProductListBean implements Serializable {
    private NormalProductListBean.InfoBean info;
    private boolean more;

    public NormalProductListBean.InfoBean getInfo() {
        return info;
    }

    public void setInfo(NormalProductListBean.InfoBean info) {
        this.info = info;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public static class InfoBean implements Serializable {
        /**
         * A count kept as text; nothing here converts it to a number.
         */
        private String show_expect_num;
        private List<StoryBean> list;


        public String getShow_expect_num() {
            return show_expect_num;
        }

        public void setShow_expect_num(String show_expect_num) {
            this.show_expect_num = show_expect_num;
        }

        public List<StoryBean> getList() {
            return list;
        }

        public void setList(List<StoryBean> list) {
            this.list = list;
        }

    }
}
