/*
 * Reports loading progress to a list of listeners, giving each the overall byte total together
 * with its own count.
 */
package app.core;

import java.util.List;

public final class ProgressNotifier extends TrackSelectionBase {
    public ProgressNotifier(TrackGroupInfo mediaSource, int[] timelineTransform, int numPeriods, List listeners) {
        super(mediaSource, timelineTransform);
        ImmutableListUtil.copyOf(listeners);
    }

    /**
     * loadedBytes is indexed in step with listeners and needs at least as many entries. For {100,
     * 50}, both get total 150, the first with 100 and the second with 50; null listeners are
     * skipped.
     */
    public static void notifyProgress(List<ProgressListener<ProgressSnapshot>> listeners, long[] loadedBytes) {
        long totalLoadedBytes = 0L;
        for (long bytes : loadedBytes) {
            totalLoadedBytes += bytes;
        }
        for (int i = 0; i < listeners.size(); i++) {
            ProgressSink listener = listeners.get(i);
            if (listener != null) {
                listener.onProgress(new ProgressSnapshot(totalLoadedBytes, loadedBytes[i]));
            }
        }
    }
}
