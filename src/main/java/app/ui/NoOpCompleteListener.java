/*
 * Provides one stateless completion listener that ignores every task result. It also has static
 * helpers that append strings, reject non-null objects and name operation codes.
 */
package app.ui;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Holds small string helpers and a shared completion listener that does nothing.
 */
public final class NoOpCompleteListener implements OnCompleteListener<Void> {
    /**
     * Stateless, so this single instance can be shared by every caller.
     */
    public static final NoOpCompleteListener INSTANCE = new NoOpCompleteListener();

    /**
     * Appends in argument order; a null string is appended as the text "null".
     */
    public static void appendAll(StringBuilder sb, String str, String str2, String str3, String str4) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        sb.append(str4);
    }

    /**
     * Throws ClassCastException for any non-null argument; only null passes.
     */
    public static void failIfNotNull(Object obj) {
        if (obj != null) {
            throw new ClassCastException();
        }
    }

    /**
     * Maps 1 to 4 to names. Any other value returns the text "null", not a null reference.
     */
    public static String operationTypeName(int i) {
        // For example, 2 gives "Merge", and 0 or 5 gives "null".
        if (i == 1) {
            return "Overwrite";
        }
        if (i == 2) {
            return "Merge";
        }
        if (i == 3) {
            return "AckUserWrite";
        }
        if (i != 4) {
            return "null";
        }
        return "ListenComplete";
    }

    @Override
    public void onComplete(Task<Void> task) {
    }
}
