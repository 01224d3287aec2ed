package com.fn.alarm.ui.activity;

import android.view.View;

import com.fn.alarm.ui.view.EraserView;

final class GameSuccessListener implements EraserView.onGameSuccessListener {
    
    final AlarmBellActivity activity;
    GameSuccessListener(AlarmBellActivity activity){
        this.activity=activity;
    }
    
    @Override
    public void onGameSuccessed(){
        // When the erase game succeeds, the overlay is removed, the pager shown and the ringing
        // stopped.
        activity.rootLayout.removeView(activity.eraserView);

        activity.viewPager.setVisibility(View.VISIBLE);

        activity.stopRinging();
    }
}
