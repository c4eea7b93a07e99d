/*
 * Wraps a Drawable as a DrawableResource. It reports the drawable's runtime class and an estimated
 * byte size, and leaves the drawable as it is on recycle.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

public final class NonOwnedDrawableResource extends DrawableResource<Drawable> {

	public NonOwnedDrawableResource(Drawable drawable) {
		super(drawable);
	}

	@Override
	public final Class<Drawable> getResourceClass() {
		// Unchecked cast of the runtime class, which may be a subclass of Drawable.
		return (Class<Drawable>) drawable.getClass();
	}

	@Override
	public final int getSize() {
		// Size assumes 4 bytes per pixel: 10x20 gives 800. A zero or negative product is reported
		// as 1.
		final int availableBytes = drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4;
		return Math.max(1, availableBytes);
	}

	@Override
	public final void recycle() {
	}
}
