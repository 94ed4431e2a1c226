/*
 * Holds the default search words. It passes its nested ResultBean, not itself, as PublicUseBean's
 * type argument, and ResultBean holds the list of words.
 */
package com.ks.kaishustory.bean.robot;

import com.ks.kaishustory.bean.PublicUseBean;

import java.util.List;

/**
 * The search box's default key words.
 */
public class RobotSearchKeyBean extends PublicUseBean<RobotSearchKeyBean.ResultBean> {

    public static class ResultBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One word entry that holds only a name.
         */
        public static class ListBean {
            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
