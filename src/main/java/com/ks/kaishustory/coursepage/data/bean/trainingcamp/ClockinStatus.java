/*
 * Names four check-in states as int constants 0 to 3; the class holds nothing else.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

public class ClockinStatus {

    public static final int CLOCKIN_NOT_START = 0;
    public static final int CLOCKIN_READY = 1;
    public static final int CLOCKIN_CLOCKINED = 2;
    public static final int CLOCKIN_FINISHED = 3;

}
