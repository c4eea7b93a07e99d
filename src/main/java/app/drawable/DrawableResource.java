/*
 * Holds a non-null Drawable as a Resource, giving callers their own copy from its constant state
 * when one exists, and can warm up the bitmap behind bitmap or frame drawables before drawing.
 */
package app.drawable;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.Objects;

import app.engine.Initializable;
import engine.Resource;

import app.frame.FrameDrawable;

public abstract class DrawableResource<T extends Drawable> implements Resource, Initializable {
	public final T drawable;

	public DrawableResource(T drawable) {
		Objects.requireNonNull(drawable, "Argument must not be null");
		this.drawable = drawable;
	}

	@Override
	public final Object get() {
		// Without a constant state no copy can be made, so every caller gets the same held
		// drawable instance.
		final Drawable.ConstantState constantState = drawable.getConstantState();
		if (constantState == null) {
			return drawable;
		} else {
			return constantState.newDrawable();
		}
	}

	@Override
	public void initialize() {
		final Bitmap bitmap;
		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else if (drawable instanceof FrameDrawable) {
			bitmap = ((FrameDrawable) drawable).getFrameBitmap();
		} else {
			return;
		}
		// Only BitmapDrawable and FrameDrawable reach this point; any other drawable type returns
		// early with nothing prepared.
		bitmap.prepareToDraw();
	}
}
