/*
 * Tries View.setLeftTopRightBottom. Once a NoSuchMethodError shows the method is missing, a static
 * flag stops further attempts, and later calls leave the view's frame unchanged.
 */
package app.viewcompat;

import android.annotation.SuppressLint;
import android.view.View;

public class ViewUtilsApi22 extends ViewUtilsApi21 {
    public static boolean canSetLeftTopRightBottom = true;

    @Override
    @SuppressLint({"NewApi"})
    public void setLeftTopRightBottom(View view, int i, int i2, int i3, int i4) {
        if (canSetLeftTopRightBottom) {
            try {
                view.setLeftTopRightBottom(i, i2, i3, i4);
            } catch (NoSuchMethodError unused) {
                canSetLeftTopRightBottom = false;
            }
        }
    }
}
