/*
 * Robolectric tests of the Settings screen reached from the dashboard. openSettings follows the
 * dashboard's own intent, and pick chooses an entry from a field's list dialog. The back key saves
 * the place as one comma-separated string under "text" in Settings.storeData, then hands back to
 * MainActivity. The tests also cover the pencil touch, the list search, the remove-ads menu and
 * the dashboard's share menu.
 */
package com.mimevo.qiblafinder.prayertimes.rendator;

import static com.mimevo.qiblafinder.prayertimes.rendator.PrayerDashboardTest.assertRows;
import static com.mimevo.qiblafinder.prayertimes.rendator.PrayerDashboardTest.dashboard;
import static com.mimevo.qiblafinder.prayertimes.rendator.PrayerDashboardTest.text;
import static com.mimevo.qiblafinder.prayertimes.rendator.PrayerDashboardTest.times;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.FentaNix.BillingHelper;
import com.FentaNix.BillingService;
import com.FentaNix.PrayTime;
import com.FentaNix.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrayerSettingsTest {

    static Settings openSettings() {
        // dashboard(null) also replaces Settings.storeData, so each test starts with no saved
        // place.
        MainActivity a = dashboard(null);
        a.findViewById(R.id.ltcountry).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // Built from the intent the dashboard started, so any extras it set reach Settings.
        return Robolectric.buildActivity(Settings.class, next).setup().get();
    }

    static void pick(Settings s, int field, String entry) {
        s.findViewById(field).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.myCountrylist);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Clicks every item equal to entry, passing the position as the id too; if none
            // matches, nothing happens and the test fails on a later assertion.
            if (list.getAdapter().getItem(i).equals(entry)) list.performItemClick(null, i, i);
        }
    }

    @Test
    public void settingsAreSavedAndShownOnTheDashboard() {
        Settings s = openSettings();
        // Widths above zero show the city and method fields are laid out after setup.
        assertTrue(s.findViewById(R.id.citytextView).getWidth() > 0);
        assertTrue(s.findViewById(R.id.calMethod).getWidth() > 0);
        pick(s, R.id.countryTextView, "Australia");
        // Choosing a country fills in a city with no second pick.
        assertEquals("Sydney", ((TextView) s.findViewById(R.id.citytextView)).getText().toString());
        pick(s, R.id.citytextView, "Perth");
        pick(s, R.id.shafitextView, "Hanfi");
        pick(s, R.id.calMethod, "Islamic Sociey of North America");
        s.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The back key saves all four picks as one string, spellings included. The dashboard
        // opened from the intent Settings starts must then show Perth and the ISNA, Hanafi, +8
        // rows.
        assertEquals("Australia,Perth,-31.9505,115.8605,295.39,Hanfi,+8,4", Settings.storeData.getTextData("text"));
        Intent next = shadowOf(s).getNextStartedActivity();
        MainActivity a = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Cancelled as in dashboard, so the refresh cannot change the rows under test.
        a.timer.cancel();
        assertEquals("Perth", text(a, R.id.cityText));
        assertRows(a, times(-31.9505, 115.8605, 8, new PrayTime().ISNA, true));
    }

    @Test
    public void thePencilOpensSettingsAndSearchFindsAWholeName() {
        MainActivity a = dashboard(null);
        View pencil = a.findViewById(R.id.menu);
        int[] at = new int[2];
        pencil.getLocationInWindow(at);
        float x = at[0] + pencil.getWidth() / 2f, y = at[1] + pencil.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A real touch at the pencil's centre, DOWN and then UP 50 ms later, goes through the
        // decor view, so a view lying over the pencil would take it where performClick would not.
        a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A view posts its click after the UP, so the looper must run before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.class.getName(), next.getComponent().getClassName());

        Settings s = Robolectric.buildActivity(Settings.class, next).setup().get();
        s.findViewById(R.id.countryTextView).performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        ((EditText) list.findViewById(R.id.searchEt)).setText("Pakistan");
        ListView found = list.findViewById(R.id.myCountrylist);
        // The typed name must filter the list down to exactly that one country.
        assertEquals(1, found.getAdapter().getCount());
        assertEquals("Pakistan", found.getAdapter().getItem(0));
    }

    @Test
    public void removeAdsStaysUnpaid() {
        Settings s = openSettings();
        // Created before the menu click, so the billing service is running when the purchase is
        // asked for.
        Robolectric.buildService(BillingService.class).create();
        s.openOptionsMenu();
        shadowOf(s).clickMenuItem(R.id.removeAds);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("remove_ad", BillingHelper.latestPurchase.itemId);
        assertFalse(BillingHelper.latestPurchase.isPurchased());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(s).getBoolean("isAdRemoved", false));
        // Besides staying unpaid, the flow must set no ad-free preference and show no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dashboardMenuSharesTodaysTimes() {
        MainActivity a = dashboard(null);
        shadowOf(a).clickMenuItem(R.id.shareTime);
        // The started activity is a chooser; the share intent itself is in its EXTRA_INTENT.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Today Prayer Times"));
    }
}
