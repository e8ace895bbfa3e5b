/*
 * A started service that, on each start command, makes sure its notification channel exists and
 * moves itself to the foreground with a low-importance ongoing notification under NOTIFICATION_ID.
 * On destroy it takes that notification down. It does not support binding.
 */
package uk.co.zalvevel.myfileshare;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

/** Keeps the app in the foreground, with an ongoing notification, while it hosts files. */
public final class ShareForegroundService extends Service {
    public static final String CHANNEL_ID = "hosting";
    public static final int NOTIFICATION_ID = 1;

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        Notification.Builder builder;
        // Channels exist only from API 26, and below that the builder takes no channel id.
        // Creating a channel again with the same id does not add a second one, so every start can
        // run this.
        if (Build.VERSION.SDK_INT >= 26) {
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                    CHANNEL_ID, getString(R.string.hosting_channel), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        startForeground(NOTIFICATION_ID, builder
                .setSmallIcon(android.R.drawable.stat_sys_upload)
                .setContentTitle(getString(R.string.hosting_title))
                .setContentText(getString(R.string.hosting_text))
                .setOngoing(true)
                .build());
        // START_STICKY asks the system to recreate the service after it is killed, passing a null
        // intent; the intent is not read here.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // STOP_FOREGROUND_REMOVE also clears the notification, and HostingChannelTest checks that
        // the count drops to 0.
        stopForeground(STOP_FOREGROUND_REMOVE);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }
}
