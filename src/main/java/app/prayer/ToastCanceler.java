/*
 * Runnable that cancels the given toast when it runs, so a delayed post can cut its display short.
 */
package app.prayer;

import android.widget.Toast;

public final class ToastCanceler implements Runnable {

    public final Toast toast;
    
    public ToastCanceler(Toast toast) {
        this.toast = toast;
    }

    @Override
    public void run() {
        toast.cancel();
    }
}
