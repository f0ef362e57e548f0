/*
 * A PayloadValue with no string of its own, shared through the static instance.
 */
package signing;

public final class UnsignedPayloadMarker extends PayloadValue {
    public static final UnsignedPayloadMarker instance = new UnsignedPayloadMarker();

}
