/*
 * Screen for creating a new alarm or editing a stored one, chosen by the list position passed in
 * the intent, where -1 means new. initData loads or builds the Alarm, initViews finds the widgets,
 * initEvents fills in the time, weekdays, volume, ring mode and bell from that Alarm or from
 * defaults, and initRequests attaches the click and check listeners. initTimeAndVolume reads
 * fields that initData and initViews assign, so both must have run before it. On save,
 * onNextClicked copies the collected hour, minute, volume, weekDays and timeMillis into the Alarm,
 * updates or inserts it through AlarmRepository, posts an AlarmEvent on EventBus and closes the
 * screen.
 */
package com.fn.alarm.ui.activity;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fn.alarm.R;
import com.fn.alarm.base.TitleBarActivity;
import com.fn.alarm.db.Alarm;
import com.fn.alarm.ui.event.AlarmEvent;
import com.fn.alarm.ui.repository.AlarmRepository;
import com.fn.alarm.util.AlarmScheduler;
import com.fn.alarm.util.CheckBoxLayout;
import com.fn.alarm.util.DisplayUtils;
import com.fn.alarm.util.Logger;
import com.fn.alarm.util.RequestCodeGenerator;
import com.fn.alarm.util.StringUtils;
import com.jakewharton.rxbinding.view.RxView;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加闹钟
 */
public class AddAlarmActivity extends TitleBarActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Intent extra key for the alarm's index in AlarmRepository.loadAlarms(). AlarmListAdapter
     * also sends the row position to LayerActivity under this key.
     */
    public static String EXTRA_POSITION = "position";
    /**
     * Repeat flags with Sunday at index 0 and Monday to Saturday at 1 to 6. This is the same order
     * restoreWeekDays and AlarmListAdapter use when they read a stored repeat string.
     */
    private boolean[] weekDays = {false, false, false, false, false, false, false};
    Calendar calendar;
    Integer hour;
    Integer minute;
    /**
     * Trigger time stored on save. When editing it starts as the alarm's stored value; for a new
     * alarm it starts as today at the current minute.
     */
    long timeMillis;
    AudioManager audioManager;
    SeekBar volumeSeekBar;
    /**
     * Level on the music stream's 0..max scale that volumeSeekBar shows. It is copied into the
     * Alarm only on save.
     */
    int volume;
    /**
     * -1 for a new alarm, otherwise the index the alarm was loaded from. It selects the update or
     * insert path in onNextClicked and the picker's starting time in showTimePicker.
     */
    private int position;
    /**
     * The alarm being edited or created. For a new alarm, initTimeAndVolume sets the ring mode and
     * bell defaults on it directly, while time, volume and repeat are copied in only on save.
     */
    Alarm alarm;
    private AlarmManager alarmManager;
    private AlarmRepository alarmStore;

    // 布局
    private RelativeLayout settimeRoot;
    TextView timeText;
    private CheckBox weekOneBox;            //周一复选框
    private CheckBox weekTwoBox;            //周二复选框
    private CheckBox weekThreeBox;           //周三复选框
    private CheckBox weekFourBox;          //周四复选框
    private CheckBox weekFiveBox;           //周五复选框
    private CheckBox weekSixBox;           //周六复选框
    private CheckBox weekSevenBox;         //周日复选框
    private RadioGroup radioGroup;
    private RadioButton bellRadio;      //铃声单选框
    private RadioButton bellVibrationRadio;  //铃声和振动单选框
    private RadioButton vibrationRadio;       //振动单选框
    RadioButton bell1Radio;
    RadioButton bell2Radio;
    RadioButton bell3Radio;
    CheckBox bellSwitch1;
    CheckBox bellSwitch2;
    CheckBox bellSwitch3;
    MediaPlayer mediaPlayer;
    private TextView wipeText;

    private void bindVolumeListener() {
        VolumeSeekBarListener listener = new VolumeSeekBarListener(this);
        volumeSeekBar.setOnSeekBarChangeListener(listener);
    }

    /**
     * A new alarm gets the current time to the minute and half the maximum volume by integer
     * division, so a maximum of 15 gives 7. It also gets ring mode 2 and bell 1. An edited alarm
     * has every one of these restored from its stored values.
     */
    private void initTimeAndVolume() {
        calendar = Calendar.getInstance();
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // The music stream's maximum becomes the seek bar range.
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volumeSeekBar.setMax(maxVolume);
        Logger.log("addAlarm:=======maxVolume==" + maxVolume);

        if (position != -1) {
            hour = alarm.getHour();
            minute = alarm.getMinutes();
            restoreWeekDays();
            volume = alarm.getVolume();
            timeMillis = alarm.getTimeInMillis();
            volumeSeekBar.setProgress(volume);
            restoreRingModeSelection();
            restoreBellSelection();
        } else {
            // With no stored alarm, the current hour and minute seed both the label and the
            // picker.
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
            // Seconds are set to zero so the stored time falls exactly on the minute.
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH), hour, minute, 0);
            timeMillis = calendar.getTimeInMillis();
            volume = maxVolume / 2;
            volumeSeekBar.setProgress(maxVolume / 2);
            // Mode 2 is bell plus vibration, the value restoreRingModeSelection maps to
            // bellVibrationRadio.
            alarm.setVibrateModel(2);
            alarm.setBell(1);
        }
        Logger.log("addAlarm:===1==111=" + hour + "--" + minute);
        // Pads single digits, so 7 and 5 show as 07:05; values of 10 and over print unchanged.
        timeText.setText((hour < 10 ? "0" + hour : hour) + ":"
                + (minute < 10 ? "0" + minute : minute));
    }

    /**
     * Checks the radio for bell 1, 2 or 3, and any other value leaves the radios as they are. For
     * 2 and 3, bell1Radio is also cleared so it does not stay checked beside the restored choice.
     */
    private void restoreBellSelection() {
        switch (alarm.getBell()) {
            case 1:
                bell1Radio.setChecked(true);
                break;
            case 2:
                bell2Radio.setChecked(true);
                bell1Radio.setChecked(false);
                break;
            case 3:
                bell3Radio.setChecked(true);
                bell1Radio.setChecked(false);
                break;
        }
    }

    /**
     * Maps the stored mode to its radio: 1 is bell only, 2 is bell and vibration, 3 is vibration
     * only. Any other value checks nothing.
     */
    private void restoreRingModeSelection() {
        switch (alarm.getVibrateModel()) {
            case 1:
                bellRadio.setChecked(true);
                break;
            case 2:
                bellVibrationRadio.setChecked(true);
                break;
            case 3:
                vibrationRadio.setChecked(true);
                break;
        }
    }

    private void bindSwitchListeners() {
        // A single listener instance is shared by all three bell switches.
        BellSwitchListener listener = new BellSwitchListener(this);
        bellSwitch1.setOnCheckedChangeListener(listener);
        bellSwitch2.setOnCheckedChangeListener(listener);
        bellSwitch3.setOnCheckedChangeListener(listener);
    }

    private void restoreWeekDays() {           //根据闹钟的重复设置勾选对应的星期
        // Each true entry of the parsed string sets both the flag and its box, and false entries
        // leave the defaults. Index 0 goes to the Sunday box and 1 to 6 go to the Monday to
        // Saturday boxes. An empty string leaves every day unchecked. The parsed array needs at
        // least seven entries.
        String repeat = alarm.getRepeat();
        Logger.log("addAlarm:===1==11=" + repeat.toString());
        if (!TextUtils.isEmpty(repeat)) {
            boolean[] booleans = StringUtils.parseBooleans(repeat, ",");
            if (booleans[0]) {
                this.weekDays[0] = true;
                this.weekSevenBox.setChecked(true);
            }
            if (booleans[1]) {
                this.weekDays[1] = true;
                this.weekOneBox.setChecked(true);
            }
            if (booleans[2]) {
                this.weekDays[2] = true;
                this.weekTwoBox.setChecked(true);
            }
            if (booleans[3]) {
                this.weekDays[3] = true;
                this.weekThreeBox.setChecked(true);
            }
            if (booleans[4]) {
                this.weekDays[4] = true;
                this.weekFourBox.setChecked(true);
            }
            if (booleans[5]) {
                this.weekDays[5] = true;
                this.weekFiveBox.setChecked(true);
            }
            if (booleans[6]) {
                this.weekDays[6] = true;
                this.weekSixBox.setChecked(true);
            }
        }
    }

    final void showTimePicker() {
        // Opens a 24-hour picker. It starts at the current time for a new alarm and at the stored
        // hour and minute when editing, and TimeSetListener receives the result.
        new TimePickerDialog(this, new TimeSetListener(this),
                this.position == -1 ? this.calendar.get(Calendar.HOUR_OF_DAY) : this.hour,
                this.position == -1 ? this.calendar.get(Calendar.MINUTE) : this.minute, true).show();
    }

    private void bindBellRadioListeners() {
        bell1Radio.setOnCheckedChangeListener(new Bell1CheckListener(this));
        bell2Radio.setOnCheckedChangeListener(new Bell2CheckListener(this));
        bell3Radio.setOnCheckedChangeListener(new Bell3CheckListener(this));
    }

    private void adjustRadioLayout() {
        // The width is the screen minus 122dp, split so the three radios and their margins fill it
        // exactly. With a 1080px screen at density 3 it is 714: the side radios are 119x119, and
        // the middle one is 238x119 with 119 on each side, giving a total of 714.
        int width = DisplayUtils.getScreenWidth(this) - DisplayUtils.dpToPxRounded(this, 122.0F);
        RadioGroup.LayoutParams bellParams = (RadioGroup.LayoutParams) this.bellRadio.getLayoutParams();
        RadioGroup.LayoutParams bellVibParams = (RadioGroup.LayoutParams) this.bellVibrationRadio.getLayoutParams();
        RadioGroup.LayoutParams vibParams = (RadioGroup.LayoutParams) this.vibrationRadio.getLayoutParams();

        bellParams.width = width / 6;
        bellParams.height = width / 6;
        bellParams.setMargins(0, 0, 0, 0);
        this.bellRadio.setLayoutParams(bellParams);

        bellVibParams.width = width / 3;
        bellVibParams.height = width / 6;
        bellVibParams.setMargins(width / 6, 0, width / 6, 0);
        this.bellVibrationRadio.setLayoutParams(bellVibParams);

        vibParams.width = width / 6;
        vibParams.height = width / 6;
        vibParams.setMargins(0, 0, 0, 0);
        this.vibrationRadio.setLayoutParams(vibParams);
    }

    private void resizeWeekBoxes() {
        // All seven weekday boxes go through CheckBoxLayout, and the Sunday box is the only one
        // passed false.
        CheckBoxLayout.resizeCheckBox(getApplication(), weekOneBox, true);
        CheckBoxLayout.resizeCheckBox(getApplication(), weekTwoBox, true);
        CheckBoxLayout.resizeCheckBox(getApplication(), weekThreeBox, true);
        CheckBoxLayout.resizeCheckBox(getApplication(), weekFourBox, true);
        CheckBoxLayout.resizeCheckBox(getApplication(), weekFiveBox, true);
        CheckBoxLayout.resizeCheckBox(getApplication(), weekSixBox, true);
        CheckBoxLayout.resizeCheckBox(getApplication(), weekSevenBox, false);
    }

    @Override
    protected void initData() {
        // It must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_addalarm);

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        alarmStore = AlarmRepository.getInstance(this);
        // A missing extra yields -1, which selects the new-alarm path both here and in
        // onNextClicked.
        position = getIntent().getIntExtra(EXTRA_POSITION, -1);
        if(position!=-1) {
            Logger.log("addAlarm:=======" + position);
           // Assumes position is a valid index into the list loadAlarms returns now.
           alarm = alarmStore.loadAlarms().get(position);
        }else {
            // A new alarm starts enabled, dated now, with an empty label, next-time and obligate
            // string. Hour, minute, repeat and volume are filled on save.
            alarm = new Alarm();
            alarm.setEnabled(true);
            alarm.setDate(new Date());
            alarm.setLabel("");
            alarm.setNextMillis("");
            alarm.setObligate("");

        }
    }

    @Override
    protected void initViews() {
        settimeRoot = findViewCompat(R.id.rl_settime_root);
        timeText = findViewCompat(R.id.tv_time);
        weekOneBox = findViewCompat(R.id.cb_weekone);
        weekTwoBox = findViewCompat(R.id.cb_weektwo);
        weekThreeBox = findViewCompat(R.id.cb_weekthree);
        weekFourBox = findViewCompat(R.id.cb_weekfour);
        weekFiveBox = findViewCompat(R.id.cb_weekfive);
        weekSixBox = findViewCompat(R.id.cb_weeksix);
        weekSevenBox = findViewCompat(R.id.cb_weekseven);
        wipeText = findViewCompat(R.id.tv_wipepicture);
        volumeSeekBar = findViewCompat(R.id.sb_volume_seekbar);
        radioGroup = findViewCompat(R.id.rg_root);
        bellRadio = findViewCompat(R.id.rb_bell);
        bellVibrationRadio = findViewCompat(R.id.rb_bellvibration);
        vibrationRadio = findViewCompat(R.id.rb_vibration);
        bell1Radio = findViewCompat(R.id.rb_bell1);
        bell2Radio = findViewCompat(R.id.rb_bell2);
        bell3Radio = findViewCompat(R.id.rb_bell3);
        bellSwitch1 = findViewCompat(R.id.cb_bellswitch1);
        bellSwitch2 = findViewCompat(R.id.cb_bellswitch2);
        bellSwitch3 = findViewCompat(R.id.cb_bellswitch3);
    }

    @Override
    protected void initEvents() {
        setBackText(getString(R.string.cancel));
        setTitle(getString(R.string.addalarm));
        setNextText(getString(R.string.save));
        // Writes into timeText, volumeSeekBar and the radios, so the view lookups in initViews
        // must already be done.
        initTimeAndVolume();
        resizeWeekBoxes();
        bindVolumeListener();
        adjustRadioLayout();
    }

    @Override
    protected void initRequests() {
        // throttleFirst passes only the first click in each one-second window, so a double tap
        // triggers SetTimeAction once.
        RxView.clicks(settimeRoot)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new SetTimeAction(this));

        RxView.clicks(wipeText)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new EmptyAction(this));

        // All seven weekday boxes report to this activity's onCheckedChanged, which keeps weekDays
        // in step.
        weekOneBox.setOnCheckedChangeListener(this);
        weekTwoBox.setOnCheckedChangeListener(this);
        weekThreeBox.setOnCheckedChangeListener(this);
        weekFourBox.setOnCheckedChangeListener(this);
        weekFiveBox.setOnCheckedChangeListener(this);
        weekSixBox.setOnCheckedChangeListener(this);
        weekSevenBox.setOnCheckedChangeListener(this);

        AlertModeListener alertModeListener = new AlertModeListener(this);
        this.radioGroup.setOnCheckedChangeListener(alertModeListener);

        bindBellRadioListeners();
        bindSwitchListeners();
    }

    /**
     * Saves the screen's choices. Hour, minute and volume are copied on both paths, then the
     * joined weekDays and timeMillis, followed by an update for an existing position or an insert
     * for -1.
     */
    @Override
    protected void onNextClicked() {
        AlarmScheduler scheduler = AlarmScheduler.getInstance(this);
        alarm.setHour(hour);
        alarm.setMinutes(minute);
        alarm.setVolume(volume);
        AlarmEvent event;
        if (this.position != -1) {  //修改闹钟的操作
            // The alarm's pending schedule is cancelled before the changed alarm is written to the
            // store.
            scheduler.cancelAlarm(alarm);
            String repeat = StringUtils.joinBooleans(this.weekDays);
            alarm.setRepeat(repeat);
            alarm.setTimeInMillis(this.timeMillis);
            Logger.log("main:=======1=" + repeat);
            alarmStore.updateAlarm(alarm);
            // The event marks an edit of the entry at this position.
            event = new AlarmEvent();
            event.setIsDelete(false);
            event.setIsEditor(true);
            event.setPosition(position);
        } else {      //添加闹钟的操作
            // Only a new alarm gets a request code; an edited one keeps the code it was stored
            // with.
            int randomNumber = RequestCodeGenerator.generateRequestCode();
            String repeat = StringUtils.joinBooleans(this.weekDays);
            Logger.log("main:=======2=" + repeat);
            alarm.setRepeat(repeat);
            alarm.setTimeInMillis(this.timeMillis);
            alarm.setRandomNumber(randomNumber);
            alarmStore.insertAlarm(alarm);
            event = new AlarmEvent();
            event.setIsDelete(false);
            event.setIsEditor(false);
            // A new alarm's event carries position -1.
            event.setPosition(position);
        }
        // After the store write on both paths the time left is shown; MainActivity arms the alarm
        // on the event, then the screen closes.
        scheduler.showRemainingTime(this, alarm);
        EventBus.getDefault().post(event);
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The Sunday box writes index 0 and the Monday to Saturday boxes write 1 to 6, the layout
        // restoreWeekDays reads.
        switch (buttonView.getId()) {
            case R.id.cb_weekone:
                this.weekDays[1] = isChecked;
                break;
            case R.id.cb_weektwo:
                this.weekDays[2] = isChecked;
                break;
            case R.id.cb_weekthree:
                this.weekDays[3] = isChecked;
                break;
            case R.id.cb_weekfour:
                this.weekDays[4] = isChecked;
                break;
            case R.id.cb_weekfive:
                this.weekDays[5] = isChecked;
                break;
            case R.id.cb_weeksix:
                this.weekDays[6] = isChecked;
                break;
            case R.id.cb_weekseven:
                this.weekDays[0] = isChecked;
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is stopped and released only if one has been assigned.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }
}
