package app.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import app.viewcompat.ThemeContextWrapper;

import app.content.PermissionChecker;
import app.res.ResourceLoader;
import app.compat.ResourceDrawableCompat;

public final class DrawableLoader {
	
	public static volatile boolean nativeEnabled = true;

	/**
	 * NotFoundException, and NoClassDefFoundError after it disables the compat path, fall through
	 * to ResourceLoader below.
	 */
	public static Drawable loadDrawable(final Context resolveContext, Context resourceContext, final int id,
			final Resources.Theme theme) {
		try {
			if (nativeEnabled) {
				Context context;
				if (theme != null) {
					context = new ThemeContextWrapper(resourceContext, theme);
				} else {
					context = resourceContext;
				}
				return ResourceDrawableCompat.getDrawable(context, id);
			}
		} catch (NoClassDefFoundError e) {
			// Disables the compat path for every later call in the process, not just this one.
			nativeEnabled = false;
		} catch (IllegalStateException e) {

			// An IllegalStateException is rethrown only when both contexts share a package.
			// Otherwise the drawable comes from PermissionChecker.
			if (resolveContext.getPackageName().equals(resourceContext.getPackageName())) {
				throw e;
			}
			return PermissionChecker.getDrawable(resourceContext, id);
		} catch (Resources.NotFoundException e) {
		}

		Resources.Theme theme2;
		if (theme == null) {
			theme2 = resourceContext.getTheme();
		} else {
			theme2 = theme;
		}

		return ResourceLoader.getDrawable(resourceContext.getResources(), id, theme2);
	}
}
