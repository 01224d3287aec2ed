/*
 * Shows a popup over the alarm list for one alarm and places its edit panel at a screen point
 * passed in the intent. initData sets the layout, initViews looks up the views, initEvents reads
 * the extras and moves the panel, and initRequests binds the switch and the three click actions.
 * initEvents needs editLayout from initViews, and initRequests needs the alarm read in initEvents,
 * so the hooks must run in that order.
 */
package com.fn.alarm.ui.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fn.alarm.Constants;
import com.fn.alarm.R;
import com.fn.alarm.base.BaseTitleBarActivity;
import com.fn.alarm.db.Alarm;
import com.fn.alarm.ui.repository.AlarmRepository;
import com.fn.alarm.ui.view.UISwitchButton;
import com.fn.alarm.util.Logger;
import com.fn.alarm.util.StringUtils;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

/**
 * Popup for one alarm. The intent must carry a "location" extra of the form "x,y", a serialized
 * "alarm" extra and the alarm's list position.
 */
public class LayerActivity extends BaseTitleBarActivity {

	private LinearLayout rootLayout;	
	private RelativeLayout editLayout;		
	private TextView editView,deleteView;	
    private UISwitchButton switchButton;  	
	/**
	 * Anchor point from the "location" extra. anchorX becomes both side margins of the edit panel,
	 * and anchorY becomes its top margin once the status bar height is taken off.
	 */
	private int anchorX,anchorY;	
	/**
	 * The alarm's list position, passed on in the switch event and to the edit screen.
	 */
	int position;
	AlarmRepository alarmRepository = AlarmRepository.getInstance(this);

	/**
	 * Looks up the platform's status bar height dimension by name. If no such resource is found,
	 * the id is 0 and the method returns 0, so no offset is applied.
	 */
	public int getStatusBarHeight() {

		Resources res = getResources();
		int result = 0;
		int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = res.getDimensionPixelSize(resourceId);
		}
		return result;

	}

    Alarm alarm;
	private void adjustEditPosition() {

        int statusBarHeight = getStatusBarHeight();
        Logger.log("alarm:===1=="+ statusBarHeight);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) editLayout.getLayoutParams();
		// For example, location "40,500" with a 60 px status bar gives left and right margins of
		// 40 and a top margin of 440.
		params.setMargins(anchorX, anchorY - statusBarHeight, anchorX, 0);
        editLayout.setLayoutParams(params);
	}

	final void closeLayer(){
		finish();
	}

	private void bindSwitch() {

		// The stored state is set before the listener is attached, so this first set neither saves
		// nor posts an event.
		switchButton.setChecked(alarm.getEnabled());
		switchButton.setOnCheckedChangeListener(new AlarmEnabledListener(this));
	}

	@Override
	protected void initData() {

       setContentView(R.layout.activity_layer);

	}

	@Override
	protected void initViews() {

	      editLayout = findViewCompat(R.id.rl_edit);
	      switchButton = findViewCompat(R.id.item_switchbutton);
	      rootLayout = findViewCompat(R.id.ll_root);
	      editView = findViewCompat(R.id.item_edit);
	      deleteView = findViewCompat(R.id.item_delete);
	}

	@Override
	protected void initEvents() {

	      Bundle bundle = getIntent().getExtras();
	      String location = bundle.getString("location", "");
	      alarm = (Alarm) bundle.getSerializable(Constants.ALARM);
	      position = bundle.getInt(AddAlarmActivity.EXTRA_POSITION);
	      // The "location" extra must hold two comma-separated integers, and both parts are parsed
	      // with Integer.valueOf.
	      String[] locations = StringUtils.split(location, ",");
	      String x = locations[0];
	      String y = locations[1];
	      anchorX =Integer.valueOf(x);
	      anchorY =Integer.valueOf(y);
	      adjustEditPosition();

	}

	@Override
	protected void initRequests() {
		
		bindSwitch();
        // throttleFirst lets only the first click in each one-second window through, so a double
        // tap cannot run an action twice.
        RxView.clicks(rootLayout).throttleFirst(1 , TimeUnit.SECONDS).subscribe(new CloseLayerAction(this));
        RxView.clicks(editView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new EditAlarmAction(this));
        RxView.clicks(deleteView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new DeleteAlarmAction(this));

		
	}

}
