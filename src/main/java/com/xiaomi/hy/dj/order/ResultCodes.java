/*
 * Integer constants used as Message.what values for the handler messages these tasks send. Each
 * equals the number in its name, except RESULT_4000 and RESULT_4001, which are negative.
 */
package com.xiaomi.hy.dj.order;

public class ResultCodes {

    public static final int RESULT_10001 = 10001;
    public static final int RESULT_10002 = 10002;
    public static final int RESULT_10003 = 10003;
    public static final int RESULT_10004 = 10004;
    public static final int RESULT_10005 = 10005;
    public static final int RESULT_10006 = 10006;
    public static final int RESULT_4000 = -4000;
    public static final int RESULT_4001 = -4001;
    public static final int RESULT_20001 = 20001;
    /**
     * LoginTask sends RESULT_20002 and RESULT_20010, CreateOrderTask sends 20005 and 20012, and
     * PayInfoTask sends 20006 and 20008.
     */
    public static final int RESULT_20002 = 20002;
    public static final int RESULT_20003 = 20003;
    public static final int RESULT_20005 = 20005;
    public static final int RESULT_20006 = 20006;
    public static final int RESULT_20007 = 20007;
    public static final int RESULT_20008 = 20008;
    public static final int RESULT_20009 = 20009;
    public static final int RESULT_20010 = 20010;
    public static final int RESULT_20011 = 20011;
    public static final int RESULT_20012 = 20012;

}
