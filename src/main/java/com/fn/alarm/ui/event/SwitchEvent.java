package com.fn.alarm.ui.event;

/**
 * Carries a list position and whether that row's switch was turned on.
 */
public class SwitchEvent {
    private int position;
    private boolean isEnabled;

    public int getPosition() {
        return position;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
