/*
 * Maps each SignatureLocation ordinal to a case number: HTTP_REQUEST_VIA_HEADERS gets 1,
 * HTTP_REQUEST_VIA_QUERY_PARAMS 2, and the other three locations 0. A missing constant only leaves
 * its slot at 0.
 */
package signing;

public abstract class RequestLocationMap {
    public static final int[] SIGNATURE_LOCATION_CASES;

    // Ordinal-to-case table for switches over SignatureLocation.
    static {
        int[] mapping = new int[SignatureLocation.values().length];
        try {
            mapping[SignatureLocation.HTTP_REQUEST_VIA_HEADERS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[SignatureLocation.HTTP_REQUEST_VIA_QUERY_PARAMS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        SIGNATURE_LOCATION_CASES = mapping;
    }
}
