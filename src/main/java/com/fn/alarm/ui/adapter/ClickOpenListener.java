/*
 * RxJava Action1 subscribed to clicks on a row's enabled layout. Each call opens the row's popup
 * through AlarmListAdapter.showLayerDialog, anchored at openLayout, with the alarm and position
 * captured at bind time.
 */
package com.fn.alarm.ui.adapter;

import com.fn.alarm.db.Alarm;

import rx.functions.Action1;

/**
 * AlarmListAdapter 的监听器 - 处理打开布局的点击事件
 */
class ClickOpenListener implements Action1<Void> {
    final AlarmListAdapter adapter;
    final ItemViewHolder holder;
    final Alarm alarm;
    final int position;

    ClickOpenListener(AlarmListAdapter adapter, ItemViewHolder holder, Alarm alarm, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.alarm = alarm;
        this.position = position;
    }

    public void onOpenClicked(Void unused) {
        adapter.showLayerDialog(holder.openLayout, alarm, position);
    }

    @Override
    public void call(Void v) {
        onOpenClicked(v);
    }
}
