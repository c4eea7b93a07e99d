/*
 * Builds the shared options menu and carries out its items: remove ads, open Settings, share
 * today's prayer times through a chooser, or open a web page. inflateMenu must run before a
 * remove-ads selection, because it stores the MainActivity whose RemoveAds is called.
 * handleMenuOption returns true for every item, including unknown ones.
 */
package com.FentaNix;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.mimevo.qiblafinder.prayertimes.rendator.MainActivity;
import com.mimevo.qiblafinder.prayertimes.rendator.R;

public class Utils {

	/**
	 * Stays null until inflateMenu runs, so a remove-ads selection before that throws
	 * NullPointerException. It keeps the last MainActivity passed in.
	 */
	static MainActivity mainActivity = null;
	public static boolean inflateMenu(MainActivity m,Menu menu)
	{
		MenuInflater mInflater=m.getMenuInflater();
		mainActivity=m;
		mInflater.inflate(R.menu.common_menu, menu);
		return true;
		
	}

	public static boolean handleMenuOption(final Activity act,MenuItem item) {
		
		switch (item.getItemId()) {
    	
	    	case R.id.removeAds:
				mainActivity.RemoveAds();
	    			break;
	    	case R.id.setting:
				Intent in = new Intent(act, Settings.class);
				act.startActivity(in);
	    			break;
	    	case R.id.shareTime:
	    		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
	    		sharingIntent.setType("text/plain");
	    		// Reads positions 0 to 5 of MainActivity.paryerData as Fajar through Isha, each
	    		// formatted by setTimeFormat, so the list needs at least six entries.
	    		String shareBody = "Today Prayer Times \n\n Fajar Time : "+MainActivity.setTimeFormat(MainActivity.paryerData.get(0))+" \n Sun Rise Time : "+MainActivity.setTimeFormat(MainActivity.paryerData.get(1))+" \n Dhuhar Time : "+MainActivity.setTimeFormat( MainActivity.paryerData.get(2))+" \n Asar Time : "+MainActivity.setTimeFormat(MainActivity.paryerData.get(3))+" \n Magrib Time : "+
	    		MainActivity.setTimeFormat(MainActivity.paryerData.get(4))+" \n Isha Time "+MainActivity.setTimeFormat(MainActivity.paryerData.get(5));
	    		sharingIntent.putExtra(Intent.EXTRA_TEXT,shareBody );
	    		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Prayer Time and Qibla Compass ");
	    		act.startActivity(Intent.createChooser(sharingIntent,
						"Share Prayer Time"));
	    			break;
	    	case R.id.facebook:
		    	Intent fintent = new Intent(Intent.ACTION_VIEW);
		    	// Opens a fixed web page through ACTION_VIEW, letting the system choose the
		    	// viewer.
		    	fintent.setData(Uri.parse("https://social.example/developer-page"));
		    	act.startActivity(fintent);
	    			break;
		}
		return true;
		
		
	}
	

}
