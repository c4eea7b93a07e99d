/*
 * Returns app info for one context, reusing a per-context entry in the owner's weak map while it
 * is within the TTL. A missing or expired entry leads to a fresh build, and a live one is passed
 * to the builder as the base for the new info. Either way the result is written back as a new
 * entry.
 */
package app.core;

import android.content.Context;

import java.util.WeakHashMap;
import java.util.concurrent.Callable;

public final class CachedInfoCallable implements Callable {
    public final Context context;
    public final AppInfoCache owner;

    public CachedInfoCallable(AppInfoCache owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final Object call() {
        CachedInfoEntry cachedEntry = (CachedInfoEntry) ((WeakHashMap) owner.entries).get(context);
        AppInfo info;
        if (cachedEntry == null
            || CacheFlags.infoCacheTtl.get().longValue() + cachedEntry.createdAt < System.currentTimeMillis()) {
            info = new AppInfoBuilder(context).build();
        } else {
            info = new AppInfoBuilder(context, cachedEntry.info).build();
        }
        ((WeakHashMap) owner.entries).put(context, new CachedInfoEntry(info));
        return info;
    }
}
