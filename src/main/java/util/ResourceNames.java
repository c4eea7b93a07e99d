/*
 * Joins a prefix and an index with no separator, so the prefix must carry any underscore:
 * withIndex("azan_", 1) gives "azan_1".
 */
package util;

/** Builds resource names such as "azan_1" from a prefix and an index. */
public final class ResourceNames {

    public static String withIndex(String prefix, int index) {
        return prefix + index;
    }
}
