package com.fn.alarm.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fn.alarm.R;
import com.jakewharton.rxbinding.view.RxView;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.concurrent.TimeUnit;

/**
 * Same lifecycle and title bar handling as BaseTitleBarActivity, built on the plain Activity
 * class, plus text setters for the title bar.
 */
public abstract class TitleBarActivity extends Activity {

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * Returns the view as the caller's type. A view of another type under that id makes the
	 * assignment throw.
	 */
	@SuppressWarnings("unchecked")
	protected <T> T findViewCompat(int id) {
		return (T) findViewById(id);
	}

	/**
	 * init data of the activity, AKA variables, parameters, etc..
	 */
	protected abstract void initData();

	/**
	 * do view creation, configuration after onCreate
	 */
	protected abstract void initViews();

	/**
	 * do event binding, etc
	 */
	protected abstract void initEvents();

	/**
	 * do data requesting and binding
	 */
	protected abstract void initRequests();

	/**
	 * this method acts same as TextView's setText() method, but Text Widget Id
	 * must found in title bar, try make it same as {@link #setNextText(String)}
	 */
	protected void setTitle(String text) {
		// This overloads Activity.setTitle(CharSequence) rather than overriding it. A String
		// argument lands here; other CharSequence types go to the framework method. A missing
		// title view is ignored.
		TextView titleView = findViewCompat(R.id.titlebar_text);
		if (titleView != null) {
			titleView.setText(text);
		}

	}

	/**
	 * this method acts same as TextView's setText() method, but Text Widget Id
	 * must found in title bar, try make it same as {@link #setNextText(String)}
	 */
	protected void setNextText(String text) {
		// Does nothing when the layout has no titlebar_next view.
		TextView nextView = findViewCompat(R.id.titlebar_next);
		if (nextView != null) {
			nextView.setText(text);
		}
	}

	/**
	 * this method acts same as TextView's setText() method, but Text Widget Id
	 * must found in title bar, try make it same as {@link #setBackText(String)}
	 */
	protected void setBackText(String text) {
		TextView backView = findViewCompat(R.id.titlebar_back);
		if (backView != null) {
			backView.setText(text);
		}
	}

	/**
	 * this method acts same as typical status bar color setting
	 */
	protected void setStatusBarColor(int colorId) {
		// FLAG_TRANSLUCENT_STATUS exists only from KitKat on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(colorId);
	}

	/**
	 * bind title bar clicks, identify views with id: {@link R.id#titlebar_next}
	 * and {@link R.id#titlebar_back}, both are optional
	 */
	protected void bindTitleBarClicks() {
		TextView nextView = findViewCompat(R.id.titlebar_next);
		final TextView backView = findViewCompat(R.id.titlebar_back);
		if (nextView != null) {
			// Only the first click per second reaches onNextClicked; later ones in that window are
			// dropped.
			RxView.clicks(nextView).throttleFirst(1, TimeUnit.SECONDS)
					.subscribe(new NextClickListener(TitleBarActivity.this));
		}
		if (backView != null) {
			RxView.clicks(backView).throttleFirst(1, TimeUnit.SECONDS)
					.subscribe(new BackClickListener(TitleBarActivity.this, backView));
		}
	}

	protected void onBackClicked(TextView backView) {
		finish();
	}

	protected void onNextClicked() {
	}

	/**
	 * The title bar lookup happens between initData and initViews. The content view must be set by
	 * the end of initData, or the click bindings are skipped silently. onReady is the last step.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		setStatusBarColor(R.color.black);
		bindTitleBarClicks();
		initViews();
		initEvents();
		initRequests();
		onReady();
	}

	protected void onReady() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
