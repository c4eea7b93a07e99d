/*
 * Value object for an encoding name: equality and the hash both come from the name alone, so the
 * two stay consistent.
 */
package app.event;

import app.text.StringUtil;

public final class Encoding {
    public final String name;

    public Encoding(String str) {
        name = str;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Encoding)) {
            return false;
        }
        // A null name makes this method and hashCode throw NullPointerException.
        return name.equals(((Encoding) obj).name);
    }

    public final int hashCode() {
        return (name.hashCode()^0xf4243);
    }

    public final String toString() {
        return StringUtil.appendAndBuild(new StringBuilder("Encoding{name=\""), name, "\"}");
    }
}
