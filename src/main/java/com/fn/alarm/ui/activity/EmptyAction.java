/*
 * An RxJava click action for the add-alarm screen whose handler does nothing with the click.
 */
package com.fn.alarm.ui.activity;

import rx.functions.Action1;

final class EmptyAction implements Action1<Void> {
    
    final AddAlarmActivity activity;
    EmptyAction(AddAlarmActivity activity){
        this.activity=activity;
    }
    
    public void onEmpty(Void v){

    }

    @Override
    public void call(Void v) {
        onEmpty(v);
    }
}
