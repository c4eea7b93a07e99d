/*
 * Overrides the two matrix transforms to call the View methods directly, each guarded by a static
 * flag. After a failure that method does nothing.
 */
package app.viewcompat;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.view.View;

/**
 * Adds the matrix transforms. Each has its own one-way flag, which is cleared on the first
 * NoSuchMethodError.
 */
public class ViewUtilsApi21 extends ViewUtilsApi14 {
    /**
     * Static, so one failure disables the call for every instance for the rest of the process.
     */
    public static boolean canTransformToGlobal = true;
    public static boolean canTransformToLocal = true;

    @Override
    @SuppressLint({"NewApi"})
    public void transformMatrixToGlobal(View view, Matrix matrix) {
        // When the call is unavailable, the matrix is left unchanged and no error reaches the
        // caller.
        if (canTransformToGlobal) {
            try {
                view.transformMatrixToGlobal(matrix);
            } catch (NoSuchMethodError unused) {
                // Clearing the flag makes later calls return at once instead of failing again.
                canTransformToGlobal = false;
            }
        }
    }

    @Override
    @SuppressLint({"NewApi"})
    public void transformMatrixToLocal(View view, Matrix matrix) {
        if (canTransformToLocal) {
            try {
                view.transformMatrixToLocal(matrix);
            } catch (NoSuchMethodError unused) {
                canTransformToLocal = false;
            }
        }
    }
}
