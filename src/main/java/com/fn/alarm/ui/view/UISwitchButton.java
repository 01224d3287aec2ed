/*
 * A Switch subclass that adds no behavior; the two-argument constructor is the one layout
 * inflation calls.
 */
package com.fn.alarm.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * The popup's on/off control.
 */
public class UISwitchButton extends Switch {

    public UISwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
