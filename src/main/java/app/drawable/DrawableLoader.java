package app.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.appcompat.view.ContextThemeWrapper;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.appcompat.content.res.AppCompatResources;

public final class DrawableLoader {
	
	public static volatile boolean appCompatEnabled = true;

	/**
	 * NotFoundException, and NoClassDefFoundError after it disables the compat path, fall through
	 * to ResourcesCompat below.
	 */
	public static Drawable loadDrawable(final Context resolveContext, Context resourceContext, final int id,
			final Resources.Theme theme) {
		try {
			if (appCompatEnabled) {
				Context context;
				if (theme != null) {
					context = new ContextThemeWrapper(resourceContext, theme);
				} else {
					context = resourceContext;
				}
				return AppCompatResources.getDrawable(context, id);
			}
		} catch (NoClassDefFoundError e) {
			// Disables the compat path for every later call in the process, not just this one.
			appCompatEnabled = false;
		} catch (IllegalStateException e) {

			// An IllegalStateException is rethrown only when both contexts share a package.
			// Otherwise the drawable comes from ContextCompat.
			if (resolveContext.getPackageName().equals(resourceContext.getPackageName())) {
				throw e;
			}
			return ContextCompat.getDrawable(resourceContext, id);
		} catch (Resources.NotFoundException e) {
		}

		Resources.Theme theme2;
		if (theme == null) {
			theme2 = resourceContext.getTheme();
		} else {
			theme2 = theme;
		}

		return ResourcesCompat.getDrawable(resourceContext.getResources(), id, theme2);
	}
}
