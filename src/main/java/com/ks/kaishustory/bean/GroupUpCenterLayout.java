package com.ks.kaishustory.bean;

import java.util.List;

/**
 * 社群顶部布局
 */
public class GroupUpCenterLayout {
    //主题背景色
    public String layoutBackColor;
    //进阶计划-->纯文本 建议两排
    public String planTitle;
    //进阶计划_字体颜色
    public String planTitleColor;
    //勋章名字(进阶计划-->教材名称+自定义）
    public String medalName;
    //描述(进阶计划-->剩余教材课程)
    public String desc;
    //累计收听时长
    public int actualListenTime;
    //累计教材课程时长
    public int totalTime;
    //添加的集合
    public List<CommonProductsBean> sysAblums;
}
