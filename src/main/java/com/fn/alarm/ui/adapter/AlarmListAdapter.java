/*
 * Adapter that draws the main screen's alarm list from an ArrayList of Alarm. Each row has an
 * enabled and a disabled layout carrying the same time and repeat text, and getView shows one of
 * them according to getEnabled. A click on either layout, throttled to one per second, goes
 * through ClickOpenListener or ClickCloseListener to showLayerDialog. That method opens
 * LayerActivity near the row with the alarm and its position. setAlarms swaps the list and
 * refreshes the view.
 */
package com.fn.alarm.ui.adapter;

import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fn.alarm.MainActivity;
import com.fn.alarm.Constants;
import com.fn.alarm.R;
import com.fn.alarm.db.Alarm;
import com.fn.alarm.ui.activity.AddAlarmActivity;
import com.fn.alarm.ui.activity.LayerActivity;
import com.fn.alarm.util.StringUtils;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * 闹钟列表适配器，用于ListView展示闹钟列表
 */
public class AlarmListAdapter extends BaseAdapter {
    private MainActivity activity;
    ArrayList<Alarm> items;
    private ListView listView;
    /**
     * Scratch buffer for the weekday text; getView recreates it for each row and clears it
     * afterwards.
     */
    private StringBuffer weekBuffer;

    public AlarmListAdapter(MainActivity activity, ArrayList<Alarm> alarms, ListView listView) {
        this.activity = activity;
        this.items = alarms;
        this.listView = listView;
    }

    /**
     * Opens the row's popup, LayerActivity, anchored at the top-left of the row's visible area, passed as
     * "left,top" in screen pixels.
     */
    final void showLayerDialog(View view, Alarm alarm, int position) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        String locationString = rect.left + "," + rect.top;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // location holds the row's full top on screen. When it lies above the visible rect's top,
        // the row is clipped at the top and the list moves to position + 1. The coordinates sent
        // were taken before this move.
        if (location[1] < rect.top) {
            listView.setSelection(position + 1);
        }

        Intent intent = new Intent(activity, LayerActivity.class);
        intent.putExtra("location", locationString);
        intent.putExtra(Constants.ALARM, alarm);
        // Uses the same key AddAlarmActivity reads as its list index.
        intent.putExtra(AddAlarmActivity.EXTRA_POSITION, position);
        activity.startActivity(intent);
    }

    /**
     * Throws if position is out of range or items is null.
     */
    public Alarm getAlarm(int position) {
        return items.get(position);
    }

    public void setAlarms(ArrayList<Alarm> alarms) {
        this.items = alarms;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getAlarm(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder = null;
        // Only a fresh row is inflated and looked up; a recycled view reuses the holder stored in
        // its tag.
        if (convertView == null) {
            holder = new ItemViewHolder(this);
            convertView = LayoutInflater.from(activity).inflate(R.layout.main_recycler_item, parent, false);

            // 闹钟开启状态相关组件
            holder.timeText = (TextView) convertView.findViewById(R.id.item_tiem);
            holder.repeatText = (TextView) convertView.findViewById(R.id.item_repeatweek);
            holder.bellButton = (Button) convertView.findViewById(R.id.item_bell);
            holder.vibrationButton = (Button) convertView.findViewById(R.id.item_vivration);

            // 闹钟关闭状态相关组件
            holder.closeTimeText = (TextView) convertView.findViewById(R.id.item_tiem_close);
            holder.closeRepeatText = (TextView) convertView.findViewById(R.id.item_repeatweek_close);
            holder.closeBellButton = (Button) convertView.findViewById(R.id.item_bell_close);
            holder.closeVibrationButton = (Button) convertView.findViewById(R.id.item_vivration_close);

            // 通用容器组件
            holder.rootFrame = (FrameLayout) convertView.findViewById(R.id.fl_root);
            holder.openLayout = (LinearLayout) convertView.findViewById(R.id.ll_open);
            holder.closeLayout = (LinearLayout) convertView.findViewById(R.id.ll_close);

            // 编辑/删除按钮
            holder.editText = (TextView) convertView.findViewById(R.id.item_edit);
            holder.deleteText = (TextView) convertView.findViewById(R.id.item_delete);

            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        final Alarm alarm = items.get(position);
        final Integer hour = alarm.getHour();
        final Integer minutes = alarm.getMinutes();

        // 格式化时间为HH:mm格式
        String timeString = (hour < 10 ? "0" + hour : hour)
                + ":"
                + (minutes < 10 ? "0" + minutes : minutes);

        // 设置两套时间文本（开启/关闭布局共用数据）
        holder.timeText.setText(timeString);
        holder.closeTimeText.setText(timeString);

        // 解析重复天数并生成可读性文本
        String repeat = alarm.getRepeat();
        // All seven days show every_day, and Monday to Friday only shows working_days. Saturday
        // and Sunday only shows weekend. Any other mix lists its days, and no days or an empty
        // string show one_alarm.
        if (!TextUtils.isEmpty(repeat)) {
            boolean[] selectedRepeats = StringUtils.parseBooleans(repeat, ",");
            weekBuffer = new StringBuffer();

            // Days are appended Sunday first, each followed by a full-width comma.
            if (selectedRepeats[0]) {
                weekBuffer.append("周日，");
            }

            if (selectedRepeats[1]) {
                weekBuffer.append("周一，");
            }

            if (selectedRepeats[2]) {
                weekBuffer.append("周二，");
            }

            if (selectedRepeats[3]) {
                weekBuffer.append("周三，");
            }

            if (selectedRepeats[4]) {
                weekBuffer.append("周四，");
            }

            if (selectedRepeats[5]) {
                weekBuffer.append("周五，");
            }

            if (selectedRepeats[6]) {
                weekBuffer.append("周六，");
            }

            String weekString = weekBuffer.toString();
            weekBuffer = null;

            // 根据选中天数设置特殊显示文本（每天/工作日/周末）
            if (selectedRepeats[1] && selectedRepeats[2] && selectedRepeats[3] && selectedRepeats[4]
                    && selectedRepeats[5] && selectedRepeats[6] && selectedRepeats[0]) {
                holder.repeatText.setText(activity.getString(R.string.every_day));
                holder.closeRepeatText.setText(activity.getString(R.string.every_day));
            } else if (selectedRepeats[1] && selectedRepeats[2] && selectedRepeats[3] && selectedRepeats[4]
                    && selectedRepeats[5] && !selectedRepeats[6] && !selectedRepeats[0]) {
                holder.repeatText.setText(activity.getString(R.string.working_days));
                holder.closeRepeatText.setText(activity.getString(R.string.working_days));
            } else if (!selectedRepeats[1] && !selectedRepeats[2] && !selectedRepeats[3]
                    && !selectedRepeats[4] && !selectedRepeats[5] && selectedRepeats[6] && selectedRepeats[0]) {
                holder.repeatText.setText(activity.getString(R.string.weekend));
                holder.closeRepeatText.setText(activity.getString(R.string.weekend));
            } else if (!TextUtils.isEmpty(weekString)) {
                // Drops the trailing comma, so Monday and Wednesday build 周一，周三， and show 周一，周三.
                String weekNum = StringUtils.removeLastChar(weekString);
                holder.repeatText.setText(weekNum);
                holder.closeRepeatText.setText(weekNum);
            } else {
                holder.repeatText.setText(activity.getString(R.string.one_alarm));
                holder.closeRepeatText.setText(activity.getString(R.string.one_alarm));
            }
        } else {
            holder.repeatText.setText(activity.getString(R.string.one_alarm));
            holder.closeRepeatText.setText(activity.getString(R.string.one_alarm));
        }

        // 根据闹钟启用状态切换显示/隐藏开启/关闭布局
        if (alarm.getEnabled()) {
            holder.openLayout.setVisibility(View.VISIBLE);
            holder.closeLayout.setVisibility(View.GONE);
        } else {
            holder.openLayout.setVisibility(View.GONE);
            holder.closeLayout.setVisibility(View.VISIBLE);
        }

        // Each bind subscribes a new listener carrying this row's alarm and position.
        RxView.clicks(holder.openLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new ClickOpenListener(this, holder, alarm, position));

        RxView.clicks(holder.closeLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new ClickCloseListener(this, holder, alarm, position));

        return convertView;
    }
}
