/*
 * Order summary with use and bought counts, plus the receipt records wrapped in the nested BBB
 * holder; other data comes from PublicUseBean.
 */
package com.ks.kaishustory.bean;

import java.util.List;
import java.io.Serializable;

public class LingquRecordBeanData extends PublicUseBean<LingquRecordBeanData> {
    public String orderno;
    public int usecount;
    public int buyedcount;
    public LingquRecordBeanData.BBB receivers;


    public static class BBB implements Serializable {
        public List<LingquRecordBean> list;
    }
}
