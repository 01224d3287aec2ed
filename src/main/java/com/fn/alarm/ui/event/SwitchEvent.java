package com.fn.alarm.ui.event;

/**
 * Carries a list position and whether that row's switch was cancelled.
 */
public class SwitchEvent {
    private int position;
    private boolean isCancel;

    public int getPosition() {
        return position;
    }

    public boolean isCancel() {
        return isCancel;
    }

    public void setIsCancel(boolean isCancel) {
        this.isCancel = isCancel;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
