/*
 * Offers view geometry helpers built only on public View calls: one sets all four bounds, one sets
 * visibility, and two walk the parent chain to map a Matrix between a view's local coordinates and
 * the root's.
 */
package viewbase;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewParent;

/** View calls for SDKs that lack them, done with public View methods. */
public class BaseViewUtils {

    public void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        view.setLeft(left);
        view.setTop(top);
        view.setRight(right);
        view.setBottom(bottom);
    }

    public void setTransitionVisibility(View view, int visibility) {
        view.setVisibility(visibility);
    }

    /**
     * The recursion reaches the root first, and the pre-operations then stack so a point is mapped
     * by the view's own transform first, then offset by its left and top, then shifted by minus
     * the parent's scroll, and so on up the chain; an identity view matrix is skipped.
     */
    public void transformMatrixToGlobal(View view, Matrix matrix) {
        ViewParent parent = view.getParent();
        if (parent instanceof View) {
            View parentView = (View) parent;
            transformMatrixToGlobal(parentView, matrix);
            matrix.preTranslate(-parentView.getScrollX(), -parentView.getScrollY());
        }
        matrix.preTranslate(view.getLeft(), view.getTop());
        if (!view.getMatrix().isIdentity()) {
            matrix.preConcat(view.getMatrix());
        }
    }

    /**
     * Builds the reverse of transformMatrixToGlobal with post-operations in root-to-leaf order:
     * add each parent's scroll, subtract the view's left and top, then apply the inverse of the
     * view matrix, which is left out when that matrix cannot be inverted.
     */
    public void transformMatrixToLocal(View view, Matrix matrix) {
        ViewParent parent = view.getParent();
        if (parent instanceof View) {
            View parentView = (View) parent;
            transformMatrixToLocal(parentView, matrix);
            matrix.postTranslate(parentView.getScrollX(), parentView.getScrollY());
        }
        matrix.postTranslate(-view.getLeft(), -view.getTop());
        Matrix inverse = new Matrix();
        if (view.getMatrix().invert(inverse)) {
            matrix.postConcat(inverse);
        }
    }
}
