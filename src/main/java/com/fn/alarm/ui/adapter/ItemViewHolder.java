/*
 * Holds one alarm row's views, found once when the row is inflated and kept as its tag. This lets
 * AlarmListAdapter.getView refill a recycled row without new lookups. The row has two parallel
 * sets of views, one for an enabled alarm and one for a disabled alarm.
 */
package com.fn.alarm.ui.adapter;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * AlarmListAdapter 的 ViewHolder
 */
class ItemViewHolder {
    TextView timeText;          // 闹钟时间
    TextView repeatText;        // 重复周期文本
    Button bellButton;          // 铃声按钮
    Button vibrationButton;     // 振动按钮
    TextView closeTimeText;     // 关闭状态时间
    TextView closeRepeatText;   // 关闭状态重复周期
    Button closeBellButton;
    Button closeVibrationButton;
    FrameLayout rootFrame;
    LinearLayout openLayout;    // 打开状态布局
    LinearLayout closeLayout;   // 关闭状态布局
    TextView editText;
    TextView deleteText;
    final AlarmListAdapter adapter;

    ItemViewHolder(AlarmListAdapter adapter) {
        this.adapter = adapter;
    }
}
