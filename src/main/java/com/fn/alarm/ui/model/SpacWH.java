package com.fn.alarm.ui.model;

/**
 * Offset of a picture inside its area: width is the left spacing, height the top spacing.
 */
public class SpacWH {
    private int width;
    private int height;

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
