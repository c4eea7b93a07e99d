/*
 * Activity that, when created, posts an ongoing prayer-time notification for "Dhuhar".
 * setNotification builds the text from the prayer name, attaches a PendingIntent that opens
 * MainActivity with the title and text as extras, and posts it through the NotificationManager
 * under a fixed id.
 */
package com.FentaNix;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mimevo.qiblafinder.prayertimes.rendator.MainActivity;
import com.mimevo.qiblafinder.prayertimes.rendator.R;

public class CustomNotification extends Activity {
	NotificationManager notificationManager;
	
	/**
	 * Fixed id, so each posted notification replaces the previous one instead of stacking.
	 */
	int notificationId=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNotification("Dhuhar");

	}
	
	public void setNotification(String namaz){
	  
		String serName=Context.NOTIFICATION_SERVICE;
		notificationManager=(NotificationManager)getSystemService(serName);
		int icon =R.drawable.prayertimeicon;
		String tickerTxt="1. My Notification TickerText";
		long when=System.currentTimeMillis();
		new Notification(icon,tickerTxt,when);
		String extendedContentTitle="Prayer Time And Qibla Compass";
		String extendedContentText= "It's "+namaz+" Prayer Time";
		Intent intent=new Intent(this.getApplicationContext(),MainActivity.class);
		// Tapping the notification hands MainActivity the same strings it shows, under
		// "extendedText" and "extendedTitle".
		intent.putExtra("extendedText", extendedContentText);
		intent.putExtra("extendedTitle", extendedContentTitle);
		
		PendingIntent pendingIntent=PendingIntent.getActivity(
				getApplicationContext(), 0, intent, 0);
		Notification.Builder builder =new Notification.Builder(getApplicationContext());
	
		builder.setTicker(tickerTxt);
		builder.setContentTitle(extendedContentTitle);
		builder.setContentText(extendedContentText);
		builder.setSmallIcon(icon);
		builder.setContentIntent(pendingIntent);
	    // The user cannot swipe an ongoing notification away; it stays until it is cancelled
	    // through the manager.
	    builder.setOngoing(true);
		builder.build();
		Notification notification2=builder.getNotification();
		notificationManager.notify(notificationId,notification2);
	}
	
}
