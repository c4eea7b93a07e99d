/*
 * Gives each thread its own SecureRandom instance.
 */
package app.core;

import java.security.SecureRandom;
import java.util.Random;

public final class SecureRandomThreadLocal extends ThreadLocal {
    @Override
    public final Object initialValue() {
        Random secureRandom = new SecureRandom();
        // One value is drawn up front, so the generator seeds itself now rather than on the
        // caller's first use.
        secureRandom.nextLong();
        return secureRandom;
    }
}
