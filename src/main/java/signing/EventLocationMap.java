/*
 * Maps each SignatureLocation ordinal to a case number: HTTP_REQUEST_EVENT gets 1 and every other
 * location 0. The catch keeps a missing constant at run time from failing class initialization.
 */
package signing;

public abstract class EventLocationMap {
    public static final int[] SIGNATURE_LOCATION_CASES;

    // Ordinal-to-case table for switches over SignatureLocation.
    static {
        int[] mapping = new int[SignatureLocation.values().length];
        try {
            mapping[SignatureLocation.HTTP_REQUEST_EVENT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        SIGNATURE_LOCATION_CASES = mapping;
    }
}
