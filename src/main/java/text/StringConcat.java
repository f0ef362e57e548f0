package text;

public final class StringConcat {
    private StringConcat() {
    }

    /** The builder's text followed by the two strings. */
    public static String concat(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
