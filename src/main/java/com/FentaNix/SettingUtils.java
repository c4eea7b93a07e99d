/*
 * Handles a shared options menu. Inflating the menu records the Settings activity in a static
 * field. Handling an item either asks that activity to remove ads, opens a share chooser with a
 * store link, or opens a fixed web page.
 */
package com.FentaNix;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.mimevo.qiblafinder.prayertimes.rendator.R;

public class SettingUtils {

   /**
    * Set only by inflateMenu. The remove-ads item needs it, so the menu must be inflated before
    * handleMenuOption runs.
    */
   static Settings obj = null ;

   public static boolean inflateMenu(Settings activity, Menu menu) {
      MenuInflater inflater = activity.getMenuInflater();
       obj = (Settings) activity;
      inflater.inflate(R.menu.common_menu2, menu);
      return true;
   }

   public static boolean handleMenuOption(Activity activity, MenuItem item) {
      switch (item.getItemId()) {
           case R.id.removeAds:
               obj.RemoveAds();
           break;
           case R.id.shareTime:
               Intent appintent=new Intent(Intent.ACTION_SEND);
               appintent.setType("text/plain");
               // The package name comes from the calling activity, so the link matches whichever
               // app runs this code.
               String msg="https://play.google.com/store/apps/details?id=" + activity.getPackageName() + "&feature=search_result#?t=W251bGwsMSwxLDEsImNvbS5IYXRhZlNvZnQuaGluYWRlc2lnbnMiXQ..";
               appintent.putExtra(Intent.EXTRA_TEXT, msg);
               appintent.putExtra(Intent.EXTRA_SUBJECT, "Prayer Time");
               activity.startActivity(Intent.createChooser(appintent,"Share Prayer Time"));
           break;

           case R.id.facebook:
               Intent fintent = new Intent(Intent.ACTION_VIEW);

               fintent.setData(Uri.parse("https://www.facebook.com/example.developer"));

               activity.startActivity(fintent);

               break;

      default:
         break;
      }

      // Returns true for every item, including unknown ones.
      return true;
   }

}
