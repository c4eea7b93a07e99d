/*
 * Static entry point that picks one API-level helper when the class loads. It forwards transition
 * alpha, transition visibility and frame-setting calls to that helper. It also exposes transition
 * alpha as a Property whose get and set go through the same helper.
 */
package app.viewcompat;

import android.graphics.Rect;
import android.os.Build;
import android.util.Property;
import android.view.View;

import androidx.core.view.ViewCompat;

public final class ViewUtils {
    /**
     * Chosen once in the static block and never reassigned, so every call in the process goes to
     * the same helper.
     */
    public static final ViewUtilsApi14 impl;
    public static final Property<View, Float> TRANSITION_ALPHA;

    static {
        int i = Build.VERSION.SDK_INT;
        // Checks run from newest to oldest, so the first match wins. SDK 21 gets ViewUtilsApi21,
        // and anything below 21 gets ViewUtilsApi14.
        if (i >= 29) {
            impl = new ViewUtilsApi29();
        } else if (i >= 23) {
            impl = new ViewUtilsApi23();
        } else if (i >= 22) {
            impl = new ViewUtilsApi22();
        } else if (i >= 21) {
            impl = new ViewUtilsApi21();
        } else {
            impl = new ViewUtilsApi14();
        }
        // The name string is only a label. Get and set route through getTransitionAlpha and
        // setTransitionAlpha, not through reflection on that name.
        TRANSITION_ALPHA = new Property<View, Float>(Float.class, "translationAlpha") {
            @Override
            public Float get(View view) {
                return ViewUtils.getTransitionAlpha(view);
            }

            @Override
            public void set(View view, Float value) {
                ViewUtils.setTransitionAlpha(view, value);
            }
        };
        // The clip bounds property is created but not kept.
        new Property<View, Rect>(Rect.class, "clipBounds") {
            @Override
            public Rect get(View view) {
                return ViewCompat.getClipBounds(view);
            }

            @Override
            public void set(View view, Rect rect) {
                ViewCompat.setClipBounds(view, rect);
            }
        };
    }

    public static float getTransitionAlpha(View view) {
        return impl.getTransitionAlpha(view);
    }

    public static void setLeftTopRightBottom(View view, int i, int i2, int i3, int i4) {
        impl.setLeftTopRightBottom(view, i, i2, i3, i4);
    }

    public static void setTransitionAlpha(View view, float f) {
        impl.setTransitionAlpha(view, f);
    }

    /**
     * Forwards to the helper; below API 29 the behaviour depends on what the chosen class
     * inherits.
     */
    public static void setTransitionVisibility(View view, int i) {
        impl.setTransitionVisibility(view, i);
    }
}
