/*
 * Appends value then suffix and returns the builder's whole text, including anything it held
 * before.
 */
package app.text;

public final class StringUtil {

    public static String appendAndBuild(StringBuilder builder, String value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
