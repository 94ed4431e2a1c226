/*
 * Result bean whose toString prints errcode, errmsg and result, all fields it inherits from
 * PublicUseBean, which is typed with this class.
 */
package com.ks.kaishustory.bean;

public class CommonResultBean extends PublicUseBean<CommonResultBean> {
    private static final long serialVersionUID = 5959366365430749727L;


    @Override
    public String toString() {
        return "CommonResultBean{" +
                "errcode=" + errcode +
                ", errmsg='" + errmsg + '\'' +
                ", result=" + result +
                '}';
    }
}
