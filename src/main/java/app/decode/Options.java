/*
 * Holds option values in a hash-caching array map and falls back to each option's default when one
 * is absent. It also feeds every key/value pair into a MessageDigest to build disk cache keys.
 * Equality and hash code come only from the map, so instances with equal values act as the same
 * key.
 */
package app.decode;

import java.security.MessageDigest;

public final class Options implements Key {
    public final util.HashCachingArrayMap values = new util.HashCachingArrayMap<>();

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        // Walks the map by index. On first use each option caches its key as Key.CHARSET bytes,
        // then its updater hashes those bytes together with the value.
        int i = 0;
        while (true) {
            collection.ArrayMapBase map = this.values;
            if (i < map.size) {
                Option option = (Option) map.keyAt(i);
                Object value = this.values.valueAt(i);
                Option.CacheKeyUpdater updater = option.cacheKeyUpdater;
                if (option.keyBytes == null) {
                    option.keyBytes = option.key.getBytes(Key.CHARSET);
                }
                updater.update(option.keyBytes, value, messageDigest);
                i++;
            } else {
                return;
            }
        }
    }

    public final <T> T getOption(Option<T> option) {
        // containsKey is checked first, so an option stored with a null value returns null rather
        // than its default.
        return this.values.containsKey(option) ? (T) this.values.getOrDefault(option, null) : option.defaultValue;
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("Options{values=");
        builder.append(this.values);
        builder.append('}');
        return builder.toString();
    }

    public final void putAll(Options options) {
        this.values.putAll(options.values);
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof Options)) {
            return false;
        }
        return this.values.equals(((Options) obj).values);
    }

    public final int hashCode() {
        return this.values.hashCode();
    }
}
