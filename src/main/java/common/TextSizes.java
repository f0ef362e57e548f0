package common;

/**
 * Text sizes in sp by screen width: bracket i holds the widths in pixels above MIN_WIDTHS[i] up to
 * MAX_WIDTHS[i], and MOBILE[i] or TABLET[i] is its size on a phone or a tablet.
 */
public final class TextSizes {
    public static final int BRACKETS = 30;
    public static final float[] MIN_WIDTHS = new float[BRACKETS];
    public static final float[] MAX_WIDTHS = new float[BRACKETS];
    public static final float[] MOBILE = new float[BRACKETS];
    public static final float[] TABLET = new float[BRACKETS];
    /** Whether the last model archive was unpacked whole. */
    public static boolean isInited;

    static {
        for (int i = 0; i < BRACKETS; i++) {
            MIN_WIDTHS[i] = i * 120f;
            MAX_WIDTHS[i] = (i + 1) * 120f;
            MOBILE[i] = 12f + i * 0.75f;
            TABLET[i] = 16f + i * 0.75f;
        }
    }

    private TextSizes() {
    }
}
