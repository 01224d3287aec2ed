/*
 * Runs the main screen: a header with the current time, date and weekday above the stored alarm
 * list, buttons that open other screens, and hand-off of the alarms to the system alarm service.
 * initData sets the layout, joins the event bus and starts AlarmService; initViews finds the
 * views; initRequests binds the buttons; initEvents sizes the layouts, starts the clock thread and
 * loads the list. Alarm and switch events reload the alarms from AlarmRepository, then cancel or
 * reschedule them. The alarms field is the list shared by the adapter, the event handlers and the
 * scheduling code.
 */
package com.fn.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.fn.alarm.base.BaseTitleBarActivity;
import com.fn.alarm.db.Alarm;
import com.fn.alarm.ui.adapter.AlarmListAdapter;
import com.fn.alarm.ui.event.AlarmEvent;
import com.fn.alarm.ui.event.SwitchEvent;
import com.fn.alarm.ui.receiver.AlarmReceiver;
import com.fn.alarm.ui.repository.AlarmRepository;
import com.fn.alarm.ui.service.AlarmService;
import com.fn.alarm.util.AlarmScheduler;
import com.fn.alarm.util.DisplayUtils;
import com.fn.alarm.util.Logger;
import com.fn.alarm.util.StringUtils;
import com.jakewharton.rxbinding.view.RxView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseTitleBarActivity {

	private ImageView addAlarmButton;
	private ImageView aboutButton;
	private ImageView recordButton;
	private ImageView problemButton;
	private ListView listView;

	private RelativeLayout bottomLayout,alarmBgLayout;

	private View headerView;
	private TextView realTimeView,realDateView,realWeekView;

	/**
	 * Cleared in onDestroy; TimeTickRunnable reads it after each one-second sleep and stops
	 * looping once it is false, so the clock thread ends about a second after the activity.
	 */
	boolean running = true;
	private int screenWidth;

	private AlarmRepository alarmRepository;
	/**
	 * Latest result of loadAlarms, shared by the adapter, both event handlers and the scheduling
	 * code; each handler reloads it before indexing so positions match the stored order.
	 */
	ArrayList<Alarm> alarms;
	private AlarmListAdapter alarmAdapter;

	/**
	 * Built during construction on the main thread, so its messages run there and may update
	 * views.
	 */
	Handler handler = new MainHandler(this);

	private AlarmManager alarmManager;

	@Override
	protected void initViews() {
		headerView = LayoutInflater.from(this).inflate(R.layout.listview_header, null);

		alarmBgLayout = (RelativeLayout) headerView.findViewById(R.id.bg_alarm);
		realTimeView = (TextView) headerView.findViewById(R.id.real_time);
		realDateView = (TextView) headerView.findViewById(R.id.real_data);
		realWeekView = (TextView) headerView.findViewById(R.id.real_week);

		bottomLayout = findViewCompat(R.id.rl_bottom_root);
		addAlarmButton = findViewCompat(R.id.iv_addalarm);
		aboutButton = findViewCompat(R.id.iv_about);
		recordButton = findViewCompat(R.id.iv_record);
		problemButton = findViewCompat(R.id.iv_problem);
		listView = findViewCompat(R.id.list_view);

	}

	@Override
	protected void initRequests() {
		// throttleFirst lets the first click through and drops further clicks for one second, so a
		// quick double tap starts one action, not two.
		RxView.clicks(addAlarmButton)
				.throttleFirst(1, TimeUnit.SECONDS)
				.subscribe(new AddAlarmClickAction(this));

		RxView.clicks(aboutButton)
				.throttleFirst(1, TimeUnit.SECONDS)
				.subscribe(new AboutClickAction(this));

		RxView.clicks(recordButton)
				.throttleFirst(1, TimeUnit.SECONDS)
				.subscribe(new RecordClickAction(this));

		RxView.clicks(problemButton)
				.throttleFirst(1, TimeUnit.SECONDS)
				.subscribe(new ProblemClickAction(this));
	}

	@Override
	protected void initEvents() {
		// Needs the views found in initViews; initAlarmList sets alarmRepository and alarmAdapter,
		// which both event handlers use.
		resizeBgLayout();
		startTimeThread();
		resizeLayouts();
		initAlarmList();
	}

	@Override
	protected void initData() {
		setContentView(R.layout.activity_main);
		EventBus.getDefault().register(this);

		startService(new Intent(this, AlarmService.class));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this the clock thread loops forever, posting ticks to the destroyed activity's
		// handler.
		running = false;
		EventBus.getDefault().unregister(this);
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUpAlarmEvent(AlarmEvent mEvent) {
		// The list is reloaded before anything else so the event's position indexes the stored
		// order as it is now.
		alarms = (ArrayList<Alarm>) alarmRepository.loadAlarms();
		Logger.log("main:============allAlarm.size==" + alarms.size());
		if (mEvent.isDelete()) {
			Logger.log("main:===delete-----------------------" + mEvent.getPosition());
			// Cancels the system alarm before deleting the record, then reloads so the adapter and
			// rescheduling see the list without it.
			Alarm alarm = alarms.get(mEvent.getPosition());
			AlarmScheduler.getInstance(this).cancelAlarm(alarm);
			alarmRepository.deleteAlarm(alarm);
			alarms = (ArrayList<Alarm>) alarmRepository.loadAlarms();
			alarmAdapter.setAlarms(alarms);
			refreshAlarms();
		} else {
			alarmAdapter.setAlarms(alarms);
			refreshAlarms();
		}
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSwitchEvent(SwitchEvent event) {
		alarms = (ArrayList<Alarm>) alarmRepository.loadAlarms();
		// The alarm is fetched for the switch-off branch, which cancels only it; switching on
		// reschedules the whole list without updating the adapter.
		final Alarm alarm = alarms.get(event.getPosition());
		if (event.isEnabled()) {
			Logger.log("main:===true");
			refreshAlarms();
		} else {
			Logger.log("main:===false---");
			alarmAdapter.setAlarms(alarms);
			AlarmScheduler.getInstance(this).cancelAlarm(alarm);
		}
	}

	private void initAlarmList() {
		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmRepository = AlarmRepository.getInstance(this);
		alarms = (ArrayList<Alarm>) alarmRepository.loadAlarms();
		// The header goes in before setAdapter, which ListView requires before API 19.
		listView.addHeaderView(headerView);
		alarmAdapter = new AlarmListAdapter(this, alarms, listView);
		listView.setAdapter(alarmAdapter);
		refreshAlarms();
	}

	private void startTimeThread() {
		new Thread(new TimeTickRunnable(this)).start();
	}

	/**
	 * Called on the main thread by MainHandler about once a second; formats the time as 24-hour
	 * HH:mm and the date as MM/dd.
	 */
	final void updateRealTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		Date date = new Date(System.currentTimeMillis());
		String currentTime = sdf.format(date);

		SimpleDateFormat sdfDate = new SimpleDateFormat("MM/dd");
		String currentDate = sdfDate.format(new Date());

		// DAY_OF_WEEK runs from Sunday 1 to Saturday 7; each maps to the resource one lower,
		// Sunday to seven: Wednesday gives 4, shown as R.string.three.
		String currentWeek = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
		if ("1".equals(currentWeek)) {
			currentWeek = getString(R.string.seven);
		} else if ("2".equals(currentWeek)) {
			currentWeek = getString(R.string.one);
		} else if ("3".equals(currentWeek)) {
			currentWeek = getString(R.string.two);
		} else if ("4".equals(currentWeek)) {
			currentWeek = getString(R.string.three);
		} else if ("5".equals(currentWeek)) {
			currentWeek = getString(R.string.four);
		} else if ("6".equals(currentWeek)) {
			currentWeek = getString(R.string.five);
		} else if ("7".equals(currentWeek)) {
			currentWeek = getString(R.string.six);
		}

		realTimeView.setText(currentTime);
		realDateView.setText(currentDate);
		realWeekView.setText(currentWeek);
	}


	/**
	 * A stored time at or before now moves one day ahead: 08:00 today seen at 09:00 becomes 08:00
	 * tomorrow.
	 */
	private long computeTriggerTime(Alarm alarm) {
		long calendarTime = alarm.getTimeInMillis();
		if (calendarTime <= System.currentTimeMillis()) {
			calendarTime += AlarmManager.INTERVAL_DAY;
		}
		Logger.log("main:====1==11=" + alarm.getTimeInMillis() + "-----" + System.currentTimeMillis() + "----" + calendarTime);
		return calendarTime;
	}

	private void refreshAlarms() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			AlarmScheduler.getInstance(MainActivity.this).scheduleAll(alarms);
		} else {
			scheduleAlarms();
		}
	}

	/**
	 * API 19 之前的
	 */
	private void scheduleAlarms() {
		for (int i = 0; i < alarms.size(); i++) {
			int day = 0;
			ArrayList<Integer> dayToRtc = new ArrayList<>(7);
			Alarm alarm = alarms.get(i);
			if (alarm.getEnabled()) {
				int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
				String repeatStr = alarm.getRepeat();
				// Flag j becomes day j + 1, compared below with Calendar.DAY_OF_WEEK (Sunday is
				// 1): flags set at indices 1 and 4 give day 2 and dayToRtc [2, 5].
				boolean[] repeat = StringUtils.parseBooleans(repeatStr, ","); // 一维布尔类型数组
				long timeInMillis = computeTriggerTime(alarm);
				for (int j = 0; j < repeat.length; j++) {
					if (repeat[j]) {
						day++;
						dayToRtc.add(j + 1);
					}
				}
				Logger.log("main:====1==1=" + currentDay + "--" + timeInMillis + "--" + day + "--" + repeatStr);
				// No days set means a one-shot alarm at the next occurrence of its time; all seven
				// means one daily repeating alarm; any other count gets one weekly alarm per
				// chosen day.
				switch (day) {
					case 0:
						alarmManager.set(AlarmManager.RTC_WAKEUP, timeInMillis, createPendingIntent(0, 0, alarm));
						break;
					case 7:
						alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, timeInMillis,
								AlarmManager.INTERVAL_DAY, createPendingIntent(1, 0, alarm));
						break;
					default:
						for (int k = 0; k < dayToRtc.size(); k++) {
							int dayOfWeek = dayToRtc.get(k);
							Logger.log("main:=======11=" + dayOfWeek + "---" + currentDay);
							// Today is a chosen day: the stored time fires today, or one week
							// later if it is already past.
							if (currentDay == dayOfWeek) {
								long timeInMillis1 = alarm.getTimeInMillis();
								if (timeInMillis1 <= System.currentTimeMillis()) {
									// Same weekday but already past: the first firing moves a week on.
									timeInMillis1 += AlarmManager.INTERVAL_DAY * 7;
								}
								alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, timeInMillis1,
										AlarmManager.INTERVAL_DAY * 7, createPendingIntent(2, dayOfWeek, alarm));
								Logger.log("main:=======11==22=0" + "--------" + timeInMillis);
							} else if (currentDay < dayOfWeek) {
								// The int day difference is widened by the long INTERVAL_DAY; from
								// Monday (2) to a Thursday alarm (5) it adds 3 days to the stored
								// time.
								long l = ((dayOfWeek - currentDay) * AlarmManager.INTERVAL_DAY + alarm.getTimeInMillis());
								alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, l,
										AlarmManager.INTERVAL_DAY * 7, createPendingIntent(2, dayOfWeek, alarm));
								Logger.log("main:=======11==22=1" + "--------" + l);
							} else if (currentDay > dayOfWeek) {	// 当前天数周三  ------- 闹钟设置天数为 周二
								// 7 - currentDay + dayOfWeek wraps into next week: from Wednesday
								// (4) to Tuesday (3) it adds 6 days.
								long l = alarm.getTimeInMillis() + (7 - currentDay + dayOfWeek) * AlarmManager.INTERVAL_DAY;
								alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, l,
										AlarmManager.INTERVAL_DAY * 7, createPendingIntent(2, dayOfWeek, alarm));
								Logger.log("main:=======11==22=2" + "--------" + l + "----" + alarm.getTimeInMillis() + "--" + (7 - currentDay + dayOfWeek) + "--" + currentDay + "--" + dayOfWeek);
							}
						}
				}
			} else { // 为 false
				Logger.log("main:=======222=else");
			}
		}
	}

	private PendingIntent createPendingIntent(int type, int day, Alarm alarm) {
		// Request code is the trigger time in seconds modulo 10,000,000 (1,700,012,345,000 ms
		// gives 12,345) plus the alarm's own random number, so two alarms at the same time keep
		// apart. It comes from computeTriggerTime, not from the weekly time given to setRepeating.
		int id = (int) ((computeTriggerTime(alarm) / 1000) % 10000000L) + alarm.getRandomNumber();
		// Stays null, and null is returned, for any type other than 0, 1 or 2.
		PendingIntent broadcast = null;
		Logger.log("main:=====1=1=1==1=====" + id);
		Intent intent = new Intent(this, AlarmReceiver.class);
		intent.putExtra(Constants.ALARM, alarm);
		switch (type) {
			case 0:
				Logger.log("main:=====1=1=1==================0");
				broadcast = PendingIntent.getBroadcast(this, id, intent, PendingIntent.FLAG_ONE_SHOT);
				break;
			case 1:
				Logger.log("main:=====1=1=1==================1");
				// Types 1 and 2 go to setRepeating: a one-shot PendingIntent would be spent after
				// its first delivery.
				broadcast = PendingIntent.getBroadcast(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				break;
			case 2:
				Logger.log("main:=====1=1=1==================2");
				// Weekly alarms add the weekday to the request code: base 12,345 for Thursday (5)
				// becomes 12,350, so each chosen day has its own PendingIntent.
				id = id + day;
				broadcast = PendingIntent.getBroadcast(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				break;
		}
		return broadcast;
	}

	/**
	 * The alarm background is made square at three fifths of the screen width, with integer
	 * division first: 1080 px gives 216 * 3 = 648 px.
	 */
	private void resizeBgLayout() {
		screenWidth = DisplayUtils.getScreenWidth(MainActivity.this);
		LayoutParams bgAlarm = (LayoutParams) alarmBgLayout.getLayoutParams();
		bgAlarm.width = (screenWidth / 5) * 3;
		bgAlarm.height = (screenWidth / 5) * 3;
		alarmBgLayout.setLayoutParams(bgAlarm);
	}

	/**
	 * Sizes are multiples of screenWidth / 15, rounded down: at 1080 px the unit is 72, so the bar
	 * and add button are 216 px and the other buttons 144 px.
	 */
	private void resizeLayouts() {
		screenWidth = DisplayUtils.getScreenWidth(MainActivity.this);
		int screenHeight = DisplayUtils.getScreenHeight(this);

		LayoutParams bottom = (LayoutParams) bottomLayout.getLayoutParams();
		LayoutParams add = (LayoutParams) addAlarmButton.getLayoutParams();
		LayoutParams about = (LayoutParams) aboutButton.getLayoutParams();
		LayoutParams record = (LayoutParams) recordButton.getLayoutParams();
		LayoutParams problem = (LayoutParams) problemButton.getLayoutParams();
		LayoutParams listParams = (LayoutParams) listView.getLayoutParams();

		bottom.width = screenWidth;
		bottom.height = (screenWidth / 15) * 3;
		bottomLayout.setLayoutParams(bottom);

		add.width = (screenWidth / 15) * 3;
		add.height = (screenWidth / 15) * 3;
		addAlarmButton.setLayoutParams(add);

		about.width = (screenWidth / 15) * 2;
		about.height = (screenWidth / 15) * 2;
		aboutButton.setLayoutParams(about);

		record.width = (screenWidth / 15) * 2;
		record.height = (screenWidth / 15) * 2;
		recordButton.setLayoutParams(record);

		problem.width = (screenWidth / 15) * 2;
		problem.height = (screenWidth / 15) * 2;
		problemButton.setLayoutParams(problem);

		listParams.width = screenWidth;
		listParams.height = screenHeight;
		// The list fills the screen height but keeps a bottom margin of two units, 144 px at 1080
		// px wide.
		listParams.setMargins(0, 0, 0, (screenWidth / 15) * 2);
		listView.setLayoutParams(listParams);
	}
}
