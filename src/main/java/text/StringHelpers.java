/*
 * Joins strings and tests prefixes through static calls, keeping the exact argument order each
 * call site uses.
 */
package text;

import kotlin.text.StringsKt;

/**
 * The string joins and checks that callers spell out as calls.
 */
public final class StringHelpers {
    private StringHelpers() {
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static String concatNumber(int number, String prefix) {
        // The prefix comes first even though it is the second argument: concatNumber(5, "n")
        // returns "n5".
        return prefix + number;
    }

    public static String appendClosing(StringBuilder builder, String value, String closing) {
        // The builder keeps what was appended, and the result is all of its content, not only the
        // two new parts.
        return builder.append(value).append(closing).toString();
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        // With ignoreCase true, "Abc" starts with "ab".
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }
}
