/*
 * Wraps one scroll step as a Runnable so it can be handed to code that runs it later.
 */
package app.ui;

import android.view.View;
import android.widget.ScrollView;

/** Scrolls the view to its bottom. */
public final class ScrollToEndRunnable implements Runnable {
    public final ScrollView scrollView;

    public ScrollToEndRunnable(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
