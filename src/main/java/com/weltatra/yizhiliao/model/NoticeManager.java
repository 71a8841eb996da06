/*
 * Builds and posts status-bar notifications under id 1. An instance keeps one auto-cancelling
 * builder with the launcher icon, and it can post that builder or cancel a given id. The static
 * sendNotification builds a separate notification with fixed text whose tap target is a
 * PendingIntent wrapping an empty Intent.
 */
package com.weltatra.yizhiliao.model;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.live.toyal.R;
import com.weltatra.yizhiliao.activity.MainActivity;

public class NoticeManager {

	private NotificationManager mNotificationManager;
	private Context context;
	private NotificationCompat.Builder mBuilder;

	public NoticeManager(Context context) {
		this.context = context;
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mBuilder = new NotificationCompat.Builder(context);
		mBuilder.setAutoCancel(true);
		mBuilder.setSmallIcon(R.mipmap.ic_launcher);
	}


	/**
	 * Builds a PendingIntent that opens MainActivity with extra aa set to flat, under request code
	 * 1, using the caller's flags.
	 */
	private PendingIntent getDefalutIntent(int flags) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("aa", "flat");
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, flags);
		return pendingIntent;
	}

	/**
	 * 发送通知
	 */
	public static void sendNotification(Context context, String content){
		NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

		PendingIntent getDefalutIntent = PendingIntent.getActivity(context, 1, new Intent(), 16);

		mBuilder.setContentTitle("测试标题");
		mBuilder.setContentText("测试内容");
		mBuilder.setContentIntent(getDefalutIntent);
		mBuilder.setTicker("测试通知来啦");
		mBuilder.setWhen(System.currentTimeMillis());
		mBuilder.setPriority(0);
		mBuilder.setAutoCancel(true);
		mBuilder.setDefaults(2);
		mBuilder.setSmallIcon(R.mipmap.ic_launcher);
		Notification notification = mBuilder.build();
		// Both this method and the instance method post under id 1, so each post replaces whatever
		// either one showed before.
		mNotificationManager.notify(1, notification);
	}

	/**
	 * 清除通知指定标记的通知
	 * 
	 */
	public void calcleId(int id) {
		// Removes the notification posted under id; cancelling an id that is not showing has no
		// effect.
		mNotificationManager.cancel(id);
	}

	public void sendNotification() {
		// Builds from the shared builder, which gets no title or text in this class, and posts
		// under id 1.
		mNotificationManager.notify(1, mBuilder.build());
	}

}
