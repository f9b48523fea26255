/*
 * When a broadcast arrives and the stored PREF_INCOGNITO_MODE flag says incognito is running, it
 * posts an ongoing notification. The notification opens MainActivity in a new task and can't be
 * cleared with clear-all.
 */
package com.allelix.tools.incognito;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.drasator.promo.dialogs.PrefStore;

public class OnRebootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (context != null) {
			boolean isIncognitoRunning = new PrefStore(context)
					.getBoolean("PREF_INCOGNITO_MODE", false);

			if (isIncognitoRunning) {
				NotificationManager notificationManager = (NotificationManager) 
						context.getSystemService(Context.NOTIFICATION_SERVICE);

				if (notificationManager != null) {
					NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
					notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
					notificationBuilder.setContentTitle(context.getString(R.string.app_name));
					notificationBuilder.setContentText(context.getString(
							R.string.incognito_is_running));
					Intent launchIntent = new Intent(context, MainActivity.class);
					// A receiver has no activity task of its own, so the launched activity needs a
					// new one.
					launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					notificationBuilder.setContentIntent(PendingIntent.getActivity(context, 0, 
							launchIntent, 0));
					Notification n = notificationBuilder.build();
					// FLAG_NO_CLEAR keeps the notification in place through clear-all while
					// incognito is running.
					n.flags = n.flags | Notification.FLAG_NO_CLEAR;
					// The fixed id 1 means repeated broadcasts replace the same notification
					// instead of adding more.
					notificationManager.notify(1, n);
				}
			}
		}
	}
}
