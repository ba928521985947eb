/*
 * Builds and posts notifications. On Android 8.0 (API 26) and later it uses the channel-based
 * Notification.Builder; earlier releases use the support-library NotificationCompat.Builder. On
 * 8.0 and later, every send and lookup first creates the high-importance CHANNEL_ID channel, which
 * must exist before a notification tied to it is posted. The NotificationManager is fetched on
 * first use and cached per instance. sendNotification always posts with id 1, so each new
 * notification replaces the previous one instead of stacking.
 */
package com.veldalin.yuwen.core.common;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.veldalin.yuwen.R;

public class NotificationUtils extends ContextWrapper {

        private NotificationManager manager;
        public static final String CHANNEL_ID = "channel_1";
        public static final String CHANNEL_NAME = "channel_name_1";

        public NotificationUtils(Context context) {
            super(context);
        }

        @TargetApi(Build.VERSION_CODES.O)
        public void createNotificationChannel() {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            // The platform accepts creating a channel that already exists and keeps the user's
            // settings for it, so this may run before every notification.
            getManager().createNotificationChannel(channel);
        }

        private NotificationManager getManager() {
            if (manager == null) {
                manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }
            return manager;
        }

        @TargetApi(Build.VERSION_CODES.O)
        public Notification.Builder getChannelNotification(String title, String content, PendingIntent pendingIntent) {
            // Uses the system stat_notify_more icon, while the pre-8.0 builder uses the app's own
            // icon. Auto-cancel removes the notification once it is tapped.
            Notification.Builder builder = new Notification.Builder(getApplicationContext(), CHANNEL_ID)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(android.R.drawable.stat_notify_more)
                    .setAutoCancel(true);
            // A null pendingIntent leaves the notification without a tap action.
            if (pendingIntent != null) {
                builder.setContentIntent(pendingIntent);
            }
            return builder;
        }

        public NotificationCompat.Builder getNotification_25(String title, String content, PendingIntent pendingIntent) {
            // The single-argument NotificationCompat.Builder constructor sets no channel, which
            // suits releases before 8.0.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(R.mipmap.notification_app_icon)
                    .setAutoCancel(true);
            if (pendingIntent != null) {
                builder.setContentIntent(pendingIntent);
            }
            return builder;
        }

        public void sendNotification(String title, String content) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createNotificationChannel();
                Notification notification = getChannelNotification(title, content, null).build();
                getManager().notify(1, notification);
            } else {
                Notification notification = getNotification_25(title, content, null).build();
                getManager().notify(1, notification);
            }
        }

        /**
         * On 8.0 and later, makes sure the channel exists before returning the manager, so callers
         * that post their own notifications can use CHANNEL_ID.
         */
        public NotificationManager getNotificationManager() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //设置8.0样式
                createNotificationChannel();
                return getManager();
            } else {
                return getManager();
            }
        }

        /**
         * Returns a built notification carrying the given tap action, for callers that post it
         * themselves, for example under their own id.
         */
        public Notification getNotification(String title, String content, PendingIntent pendingIntent) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //设置8.0样式
                createNotificationChannel();
                return getChannelNotification(title, content,pendingIntent).build();
            } else {
                return getNotification_25(title, content,pendingIntent).build();
            }
        }
    }
