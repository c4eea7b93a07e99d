/*
 * Sets transition visibility through the View method while it works, and through the inherited
 * version otherwise.
 */
package app.viewcompat;

import android.annotation.SuppressLint;
import android.view.View;

public class ViewUtilsApi23 extends ViewUtilsApi22 {
    public static boolean canSetTransitionVisibility = true;

    @Override
    @SuppressLint({"NewApi"})
    public void setTransitionVisibility(View view, int i) {
        if (canSetTransitionVisibility) {
            try {
                view.setTransitionVisibility(i);
                return;
            } catch (NoSuchMethodError unused) {
                canSetTransitionVisibility = false;
            }
        }
        // Reached only when the flag is off or the call has just failed; a successful call returns
        // above.
        super.setTransitionVisibility(view, i);
    }
}
