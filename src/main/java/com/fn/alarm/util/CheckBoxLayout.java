/*
 * Sizes a check box in a LinearLayout from the screen width less 110dp; other layout params make
 * the cast throw.
 */
package com.fn.alarm.util;

import android.app.Application;
import android.widget.CheckBox;
import android.widget.LinearLayout;

public class CheckBoxLayout {

	public static void resizeCheckBox(Application application, CheckBox checkBox,boolean withRightMargin) {
		int width = DisplayUtils.getScreenWidth(application)
				- DisplayUtils.dpToPxRounded(application, 110);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) checkBox
				.getLayoutParams();
		// Integer division comes first: a usable width of 750 px gives 750 / 34 = 22, so each side
		// is 88 px and the margin 22 px.
		layoutParams.width = width / 34 * 4;
		layoutParams.height = width / 34 * 4;
        if(withRightMargin)
		    layoutParams.setMargins(0, 0, width / 34, 0);
        else
            layoutParams.setMargins(0, 0, 0, 0);
		checkBox.setLayoutParams(layoutParams);
	}
}
