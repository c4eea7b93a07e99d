/*
 * Smooths up to three sensor channels, each through its own buffer of recent values. Each smooth
 * call adds one sample per channel and returns the channels' new averages.
 */
package app.prayer2;

import java.util.ArrayList;

public final class SensorSmoother {
	public int size = 3;
	/**
	 * Raw list of SmoothBuffer, cast when read.
	 */
	public ArrayList buffers = new ArrayList();

	/**
	 * Moving average of the last 20 values per channel. values needs at least size entries, and
	 * size must not exceed the 3 buffers.
	 */
	public final float[] smooth(float[] values) {
		float[] smoothed = new float[size];
		for (int i = 0; i < size; ++i) {
			SmoothBuffer buffer = (SmoothBuffer) buffers.get(i);
			float value = values[i];
			// Dropping the oldest first keeps the window at 20 after the add. Inputs 6 then 9
			// average to 7.5.
			while (buffer.values.size() >= 20)
				buffer.values.remove(0);
			buffer.values.add(Float.valueOf(value));
			int n = 0;
			float sum = 0.0f;
			while (n < buffer.values.size()) {
				sum += ((Float) buffer.values.get(n)).floatValue();
				++n;
			}
			// Divides by the current count, so before 20 samples the average covers only the
			// samples seen; the first value averages to itself.
			buffer.average = (sum / buffer.values.size());
			smoothed[i] = ((SmoothBuffer) buffers.get(i)).average;
		}
		return smoothed;
	}

	public SensorSmoother() {

		int n = 0;
		while (n < 3) {
			buffers.add(new SmoothBuffer());
			++n;
		}
	}

	public final class SmoothBuffer {
		public float average = 0.0f;
		public ArrayList values = new ArrayList();
	}

}
