/*
 * Maps an input fraction to an output by linear interpolation between evenly spaced samples of a
 * table, with inputs at or beyond 0 and 1 returning 0 and 1 exactly.
 */
package app.animation;

import android.view.animation.Interpolator;

import app.util.InterpolationUtil;

public abstract class TableInterpolator implements Interpolator {
	public final float[] values;

	public final float step;

	public TableInterpolator(float[] values) {
		this.values = values;
		step = 1f / (values.length - 1);
	}

	@Override
	public final float getInterpolation(float f) {
		if (f >= 1.f) {
			return 1f;
		}
		if (f <= 0f) {
			return 0f;
		}

		// Pick the table segment containing f and interpolate linearly inside it
		final int pos = Math.min((int) (f * (values.length - 1)),
				values.length - 2);

		// The table needs at least two entries. With five values, step is 0.25, and f = 0.6 gives
		// pos 2, x_min 0.5 and a local fraction of 0.4 between values[2] and values[3].
		final float x_min = pos * step;
		final float y_min = values[pos];
		final float y_max = values[pos + 1];
		return InterpolationUtil.interpolate(y_max, y_min, (f - x_min) / step, y_min);
	}
}
