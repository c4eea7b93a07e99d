/*
 * Joins text and an int by string concatenation, so ("Name ", 5) gives "Name 5".
 */
package concat;

public final class IntConcat {

    public static String concat(String text, int number) {
        return text + number;
    }
}
