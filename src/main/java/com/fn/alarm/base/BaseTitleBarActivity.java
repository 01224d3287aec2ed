package com.fn.alarm.base;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fn.alarm.R;
import com.jakewharton.rxbinding.view.RxView;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.concurrent.TimeUnit;

/**
 * base activity, handle title bar click event, fulfill status bar color
 */
public abstract class BaseTitleBarActivity extends AppCompatActivity {

	/**
	 * Adds or clears only the translucent-status bit and leaves the window's other flags as they
	 * were.
	 */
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
		// Edits to the params take effect only once they are handed back to the window here.
		win.setAttributes(winParams);
	}

	/**
	 * Returns the view as the caller's type. A view with that id but of another type makes the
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
	 * this method acts same as typical status bar color setting
	 */
	protected void setStatusBarColor(int colorId) {
		// FLAG_TRANSLUCENT_STATUS exists from KitKat on, so older releases skip it.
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
		// Both views are optional; a null lookup just leaves that button unbound.
		TextView nextView = findViewCompat(R.id.titlebar_next);
		final TextView backView = findViewCompat(R.id.titlebar_back);
		if (nextView != null) {
			// throttleFirst passes the first click in each one-second window and drops the rest,
			// so a double tap calls the hook once.
			RxView.clicks(nextView).throttleFirst(1, TimeUnit.SECONDS)
					.subscribe(new BaseNextClickListener(this));
		}
		if (backView != null) {
			RxView.clicks(backView).throttleFirst(1, TimeUnit.SECONDS)
					.subscribe(new BaseBackClickListener(this, backView));
		}
	}

	/**
	 * The default back action closes the screen; override it to change that.
	 */
	protected void onBackClicked(TextView backView) {
		finish();
	}

	protected void onNextClicked() {
	}

	/**
	 * Order matters: the title bar lookup runs right after initData and before initViews. The
	 * layout holding the title bar must be set by then, or both lookups return null and no clicks
	 * are bound. onViewsReady always runs last.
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
		onViewsReady();
	}

	protected void onViewsReady() {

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
