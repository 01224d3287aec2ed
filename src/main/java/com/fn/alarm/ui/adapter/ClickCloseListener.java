/*
 * RxJava Action1 subscribed to clicks on a row's disabled layout. Each call opens the row's popup
 * through AlarmListAdapter.showLayerDialog, anchored at closeLayout, with the alarm and position
 * captured when the row was bound.
 */
package com.fn.alarm.ui.adapter;

import com.fn.alarm.db.Alarm;

import rx.functions.Action1;

/**
 * AlarmListAdapter 的监听器 - 处理关闭布局的点击事件
 */

class ClickCloseListener implements Action1<Void> {
    final AlarmListAdapter adapter;
    final ItemViewHolder holder;
    final Alarm alarm;
    final int position;

    ClickCloseListener(AlarmListAdapter adapter, ItemViewHolder holder, Alarm alarm, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.alarm = alarm;
        this.position = position;
    }

    public void onCloseClicked(Void unused) {
        adapter.showLayerDialog(holder.closeLayout, alarm, position);
    }

    @Override
    public void call(Void v) {
        onCloseClicked(v);
    }
}
