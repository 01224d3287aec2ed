/*
 * Plain event carrying a list position and two flags, delete and editor; both flags start false,
 * so an event with no setter calls asks neither for a delete nor for an edit.
 */
package com.fn.alarm.ui.event;

public class AlarmEvent {

    private int position;
    private boolean isDelete;
    private boolean isEditor = false;

    public int getPosition() {
        return position;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public boolean isEditor() {
        return isEditor;
    }

    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public void setIsEditor(boolean isEditor) {
        this.isEditor = isEditor;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
