/*
 * Integer codes for an image's shape: 0 square, 1 taller than wide, 2 wider than tall.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

public class ImageType {
    /**
     * 正方形
     */
    public static final int TYPE_SQUARE = 0;
    /**
     * 竖矩形
     */
    public static final int TYPE_VERTICAL = 1;
    /**
     * 横矩形
     */
    public static final int TYPE_HORIZATION = 2;

}
