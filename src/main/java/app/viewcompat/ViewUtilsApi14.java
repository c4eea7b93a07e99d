/*
 * Base helper that tries the framework transition alpha methods and falls back to plain alpha. The
 * first NoSuchMethodError clears a static flag shared by getter and setter. After that, calls go
 * straight to getAlpha or setAlpha for the rest of the process.
 */
package app.viewcompat;

import android.annotation.SuppressLint;
import android.view.View;

import viewbase.BaseViewUtils;

public class ViewUtilsApi14 extends BaseViewUtils {
    public static boolean canUseTransitionAlpha = true;

    @SuppressLint({"NewApi"})
    public float getTransitionAlpha(View view) {
        if (canUseTransitionAlpha) {
            try {
                return view.getTransitionAlpha();
            } catch (NoSuchMethodError unused) {
                canUseTransitionAlpha = false;
            }
        }
        return view.getAlpha();
    }

    @SuppressLint({"NewApi"})
    public void setTransitionAlpha(View view, float f) {
        if (canUseTransitionAlpha) {
            try {
                view.setTransitionAlpha(f);
                return;
            } catch (NoSuchMethodError unused) {
                canUseTransitionAlpha = false;
            }
        }
        view.setAlpha(f);
    }
}
