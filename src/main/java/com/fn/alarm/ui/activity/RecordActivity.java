/*
 * Shows the record layout and nothing more: initData sets the content view, and the other three
 * lifecycle hooks are empty.
 */
package com.fn.alarm.ui.activity;

import com.fn.alarm.R;
import com.fn.alarm.base.BaseTitleBarActivity;

public class RecordActivity extends BaseTitleBarActivity {

	
	@Override
	protected void initData() {
		
		
		 setContentView(R.layout.activity_record);
		
	}

	@Override
	protected void initViews() {
		
		
	}

	@Override
	protected void initEvents() {
	
	}

	@Override
	protected void initRequests() {

	}
	
	

}
