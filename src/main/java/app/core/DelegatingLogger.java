/*
 * Wraps a single delegate object and reuses it for several unrelated interfaces, casting it to
 * whatever each method needs. logMessage needs a measurement host, the loading methods an array of
 * loadable components, the report methods an event logger, applyTo a Bundle, and get a content
 * config loader. An instance therefore serves only the methods that match the delegate it was
 * built with; any other call fails with ClassCastException. The loading methods combine their
 * components by taking minimums and treat Long.MIN_VALUE as nothing left.
 */
package app.core;

import android.database.Cursor;
import android.os.Bundle;

import analytics.LogChannel;
import analytics.MeasurementHost;
import analytics.MeasurementLogger;
import collect.SmallArrayMap;
import common.ContentConfigLoader;
import common.ValueSupplier;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DelegatingLogger implements ReceiverAction, LatencyReporter, LoadableComponent, ValueSupplier {

    public final Object delegate;

    public DelegatingLogger(Object object) {
        this.delegate = object;
    }

    /**
     * Maps level i to a channel: 1 is debug, 2 error, 4 verbose, 5 warn, and anything else, 3
     * included, is info. For error and warn, monitored picks the monitored channel ahead of
     * everything else. Otherwise reportable false picks the not-monitored channel and true picks
     * the plain one.
     */
    public final void logMessage(int i, String str, List list, boolean monitored, boolean reportable) {
        LogChannel channel;
        switch (i - 1) {
            case 0:
                channel = ((MeasurementHost) this.delegate).service.getLogger().debug;
                break;
            case 1:
                MeasurementLogger logger = ((MeasurementHost) this.delegate).service.getLogger();
                channel = monitored ? logger.errorMonitored : !reportable ? logger.errorNotMonitored : logger.error;
                break;
            case 3:
                channel = ((MeasurementHost) this.delegate).service.getLogger().verbose;
                break;
            case 4:
                MeasurementLogger logger2 = ((MeasurementHost) this.delegate).service.getLogger();
                channel = monitored ? logger2.warnMonitored : !reportable ? logger2.warnNotMonitored : logger2.warn;
                break;
            default:
                channel = ((MeasurementHost) this.delegate).service.getLogger().info;
                break;
        }
        // Up to three list items are passed as arguments; a list of four or more logs the bare
        // message with none.
        int size = list.size();
        if (size == 0) {
            channel.logMessage(str);
        } else if (size == 1) {
            channel.logWithArg(str, list.get(0));
        } else if (size == 2) {
            channel.logWithTwoArgs(str, list.get(0), list.get(1));
        } else if (size != 3) {
            channel.logMessage(str);
        } else {
            channel.logWithThreeArgs(str, list.get(0), list.get(1), list.get(2));
        }
    }

    @Override
    public final long getBufferedPosition() {
        LoadableComponent[] components = (LoadableComponent[]) this.delegate;
        long j = Long.MAX_VALUE;
        for (LoadableComponent component : components) {
            long bufferedPosition = component.getBufferedPosition();
            if (bufferedPosition != Long.MIN_VALUE) {
                j = Math.min(j, bufferedPosition);
            }
        }
        if (j == Long.MAX_VALUE) {
            return Long.MIN_VALUE;
        }
        return j;
    }

    public DelegatingLogger() {
        this.delegate = new CopyOnWriteArrayList<>();
    }

    @Override
    public final void reevaluateBuffer(long j) {
        for (LoadableComponent component : (LoadableComponent[]) this.delegate) {
            component.reevaluateBuffer(j);
        }
    }

    @Override
    public final long getNextLoadPosition() {
        LoadableComponent[] components = (LoadableComponent[]) this.delegate;
        long j = Long.MAX_VALUE;
        for (LoadableComponent component : components) {
            long nextLoadPosition = component.getNextLoadPosition();
            if (nextLoadPosition != Long.MIN_VALUE) {
                j = Math.min(j, nextLoadPosition);
            }
        }
        if (j == Long.MAX_VALUE) {
            return Long.MIN_VALUE;
        }
        return j;
    }

    @Override
    public final boolean continueLoading(long j) {
        boolean z = false;
        boolean z2;
        do {
            long nextLoadPosition = getNextLoadPosition();
            if (nextLoadPosition == Long.MIN_VALUE) {
                break;
            }
            z2 = false;
            for (LoadableComponent component : (LoadableComponent[]) this.delegate) {
                long componentPosition = component.getNextLoadPosition();
                // A component is asked to continue if it sits at the overall next position or its
                // own position is at or before j: with positions 100 and 400 and j = 200, only the
                // first is asked; with j = 500 both are.
                if (componentPosition == nextLoadPosition || (componentPosition != Long.MIN_VALUE && componentPosition <= j)) {
                    z2 |= component.continueLoading(j);
                }
            }
            z |= z2;
        } while (z2);
        return z;
    }

    @Override
    public final void reportWithDetail(int i, long j, String str) {
        ((EventLogger) this.delegate).logEventDetails(i, System.currentTimeMillis() - j, null, null, str);
    }

    @Override
    public final boolean isLoading() {
        for (LoadableComponent component : (LoadableComponent[]) this.delegate) {
            if (component.isLoading()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void applyTo(BundleReceiver receiver) {
        receiver.receive((Bundle) this.delegate);
    }

    @Override
    public final void report(int i, long j) {
        ((EventLogger) this.delegate).logEvent(i, System.currentTimeMillis() - j);
    }

    @Override
    public final Object get() {
        ContentConfigLoader loader = (ContentConfigLoader) this.delegate;
        Cursor query = loader.resolver.query(loader.uri, ContentConfigLoader.PROJECTION, null, null, null);
        if (query == null) {
            return Collections.emptyMap();
        }
        try {
            int count = query.getCount();
            if (count == 0) {
                return Collections.emptyMap();
            }
            Map map;
            // Up to 256 rows use the compact array map; larger results use a HashMap sized to the
            // row count with load factor 1, so it holds every row without resizing.
            if (count <= 256) {
                map = new SmallArrayMap<>(count);
            } else {
                map = new HashMap<>(count, 1.0F);
            }
            while (query.moveToNext()) {
                // A repeated key keeps the value from the later row.
                map.put(query.getString(0), query.getString(1));
            }
            return map;
        } finally {
            // Runs on every path, including the zero-row return.
            query.close();
        }
    }
}
