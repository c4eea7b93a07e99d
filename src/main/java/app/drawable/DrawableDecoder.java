/*
 * Turns a Drawable source into a Resource by wrapping it in a NonOwnedDrawableResource; handles
 * returns true for any Drawable or null source, and decode ignores width, height and options.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

import app.decode.Options;
import app.decode.ResourceDecoder;

import engine.Resource;

public final class DrawableDecoder implements ResourceDecoder {

	public DrawableDecoder() {
	}

	@Override
	public final boolean handles(Object source, Options options) {
		// The cast throws ClassCastException when source is not a Drawable, so such sources fail
		// here instead of being rejected.
		Drawable drawable = (Drawable) source;
		return true;
	}

	@Override
	public final Resource decode(Object source, int width, int height, Options options) {
		final Drawable drawable = (Drawable) source;
		if (drawable != null) {
			return new NonOwnedDrawableResource(drawable);
		}
		return null;
	}
}
