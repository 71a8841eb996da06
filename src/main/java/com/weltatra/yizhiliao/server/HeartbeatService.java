/*
 * Keeps a heartbeat loop running for as long as the service exists. On creation it first, on
 * Android 8.0 and later, becomes a foreground service with a notification, then posts a task that
 * reschedules itself every 30 seconds. Each run checks for a stored apikey. If there is one, the
 * run asks RongConnectManager to check its connection and sends a heartbeat with the app-wide
 * standby flag. Removing the task in onDestroy is the only thing that ends the loop.
 */
package com.weltatra.yizhiliao.server;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.live.toyal.R;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.broadcast.NotificationClickReceiver;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.ForegroundChecker;
import com.weltatra.yizhiliao.utils.HeartbeatSender;

public class HeartbeatService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();


        // On API 26+ a service started with startForegroundService must call startForeground soon
        // after starting, or the system stops it. Older versions skip the notification entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent notificationIntent = new Intent(getApplicationContext(), NotificationClickReceiver.class);
            // The request code comes from the current time in seconds, truncated to int. Each
            // creation therefore usually gets its own PendingIntent rather than updating an
            // earlier one through FLAG_UPDATE_CURRENT.
            int requestCode = (int) (System.currentTimeMillis() / 1000L);
            // Tapping the notification sends a broadcast to NotificationClickReceiver instead of
            // opening an activity directly.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationCompat.Builder mBuilder;
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel("my_channel_01", "Channel human readable title", importance);
                // Creating a channel whose id already exists does not add a second channel, so
                // running this on every service creation adds nothing new.
                mNotificationManager.createNotificationChannel(channel);
                mBuilder = new NotificationCompat.Builder(this, "my_channel_01");
            } else {
                mBuilder = new NotificationCompat.Builder(this);
            }

            mBuilder.setWhen(System.currentTimeMillis());
            mBuilder.setDefaults(8);
            mBuilder.setContentTitle((CharSequence) getString(R.string.is_running));
            mBuilder.setSmallIcon(R.mipmap.ic_launcher);
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher));
            mBuilder.setContentIntent(pendingIntent);
            Notification notification = mBuilder.build();
            // Notification id 1 ties this notification to the foreground state; another notify
            // call in the app using id 1 would replace it.
            startForeground(1, notification);
        }
        // Clearing any pending copy before posting keeps only one instance of the
        // self-rescheduling task queued on this handler.
        handler.removeCallbacks(heartbeatTask);
        handler.post(heartbeatTask);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this removal the runnable would keep reposting itself and keep the destroyed
        // service referenced.
        handler.removeCallbacks(heartbeatTask);
    }


    /**
     * A no-argument Handler binds to the looper of the thread that builds the service, so the
     * heartbeat task runs on that thread. The handler is used only to post the runnable;
     * handleMessage adds nothing of its own.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


    private Runnable heartbeatTask = new Runnable() {

        @Override
        public void run() {
            // Rescheduling comes before the work, so the next run, 30 000 ms later, is already
            // queued even when the apikey check skips everything below.
            handler.postDelayed(this, 30 * 1000);

            String apikey = ConfigPreferences.getInstance().getUserString("apikey");
            // An empty or missing apikey skips the connection check and the heartbeat but leaves
            // the loop running.
            if (!TextUtils.isEmpty(apikey)) {
                RongConnectManager.InstanceHolder.getInstance().checkConnection();
                // Set only while still null: standby when the app is not in the foreground.
                // Once set, it is not recomputed here.
                if (MyApplication.standby == null) {
                    MyApplication.standby = !ForegroundChecker.isAppForeground(HeartbeatService.this.getApplicationContext());
                }
                HeartbeatSender.sendHeartbeat(MyApplication.standby);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY means the system does not recreate this service after killing its
        // process; it runs again only when started explicitly.
        return START_NOT_STICKY;
    }
}
