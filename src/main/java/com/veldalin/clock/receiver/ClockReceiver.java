package com.veldalin.clock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veldalin.yuwen.core.common.NotificationUtils;

/**
 * Fired by the daily alarms that ClockManager.addAlert sets, and posts the clock-in reminder.
 */
public class ClockReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        new NotificationUtils(context).sendNotification("打卡提醒", "今天的打卡挑战还没有完成，快来打卡吧！");
    }
}
