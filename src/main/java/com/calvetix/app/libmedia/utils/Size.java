/*
 * Holds a mutable width and height in pixels. The no-argument constructor leaves both at 0 until
 * the setters are called.
 */
package com.calvetix.app.libmedia.utils;

/**
 * A width and a height in pixels.
 */
public class Size {
    private int width;
    private int height;

    public Size() {
    }

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
