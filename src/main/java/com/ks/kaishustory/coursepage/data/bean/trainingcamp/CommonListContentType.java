/*
 * Integer codes naming the kind of content a comment or check-in list row holds, from empty (0)
 * through homework, check-in history and numbered homework (5).
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

/**
 * 不同的评论改用这个类型设置
 */
public class CommonListContentType {
    public final static int TYPE_EMPTY = 0;  //空的
    public final static int TYPE_DISCUSS = 1;//自己点评. 老师点评
    public final static int TYPE_CLOCKIN = 2;    //打卡
    public final static int TYPE_HOMEWORK = 3;      //作业答疑里面作业部分
    public final static int TYPE_HOMEWORK_WITH_TITLE = 5;      //作业答疑里面作业部分，带编号
    public final static int TYPE_CLOCKIN_HISTORY = 4;     //历史打卡
    public final static int TYPE_QUESTION = 4;
}
