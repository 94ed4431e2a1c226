/*
 * Serializable holder for one camp listing: display texts and image URLs, purchase, enrolment and
 * finish state as int codes, stage details and a nested CommonProductsBean. Every field is public
 * and mutable and the class has no logic, so callers read and write the fields directly.
 */
package com.ks.kaishustory.bean.trainingcamp;

import com.ks.kaishustory.bean.CommonProductsBean;

import java.io.Serializable;
import java.util.List;

public class Camp implements Serializable{
    public String iconurl;
    public String title;
    public String coverurl;
    public String subtitle;
    public String feetype;
    public long classstarttime;
    public CommonProductsBean product;
    public String tip;
    public int alreadybuy;
    public int id;
    public int enrolmentstatus;
    //上一节更新时间
    public String lasterupdatetime;
    //上一节标题
    public String lastertitle;
    public int hasfreetrial;
    public int isbuycurrentstage;
    public int isfinish;
    public int stage;
    public int campType;
    public String campTagName;
    public List<String> labelNames;
    public int remainingTime;
    public boolean started;
}
