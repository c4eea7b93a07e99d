/*
 * Starts the app in Robolectric with a local web API answering on loopback, then plays it forward
 * one second at a time. After each second it launches any explicit activity that was started, so
 * the run follows the app from screen to screen. At the end it prints the visible texts of the
 * last screen and draws that screen into a PNG file.
 */
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, as the README says: the manifest's launcher, or the activity
 * named by -Dactivity=..., lets the clock run for -Dseconds=... (as a person waits), following the
 * activities it starts, then prints the texts on the screen and writes -Dpng=... (screen.png).
 * The web-API stand-in in stubs/ answers on loopback, and the app's setting points at it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, and the property is set before any activity is
        // built so the app reads the loopback address from its first request on.
        int port = webapi.WebApiServer.start(0).getAddress().getPort();
        System.setProperty("webapi.host", "http://127.0.0.1:" + port);
        String name = System.getProperty("activity", "");
        // With no -Dactivity the package's launcher intent is used; otherwise an explicit intent
        // names the class inside the application's own package.
        Intent intent = name.isEmpty()
                ? RuntimeEnvironment.getApplication().getPackageManager()
                        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
                : new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        Activity activity = launch(intent);
        long seconds = Long.parseLong(System.getProperty("seconds", "6"));
        // Each pass idles the main looper for one second and then checks the application's started
        // activities before those started by the current activity; only intents that name a
        // component are launched, so implicit ones such as a share chooser are skipped.
        for (long s = 0; s < seconds; s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) activity = launch(next);
        }
        System.out.println("Screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // Falls back to 1080 by 1920 when the decor view was never given a size, so createBitmap
        // never receives a zero dimension.
        int w = root.getWidth() > 0 ? root.getWidth() : 1080, h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String png = System.getProperty("png", "screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + png);
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException when the named class is not an Activity, which ends
        // the run at that point.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Starting " + type.getName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void printTexts(View view) {
        // A GONE or INVISIBLE view hides its whole subtree, so nothing under it is printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
