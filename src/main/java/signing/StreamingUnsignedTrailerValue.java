/*
 * Shared NamedPayloadValue carrying STREAMING-UNSIGNED-PAYLOAD-TRAILER, reached through the static
 * streamingUnsignedTrailer field.
 */
package signing;

public final class StreamingUnsignedTrailerValue extends NamedPayloadValue {
    public static final StreamingUnsignedTrailerValue streamingUnsignedTrailer = new StreamingUnsignedTrailerValue("STREAMING-UNSIGNED-PAYLOAD-TRAILER");

    public StreamingUnsignedTrailerValue(String str) {
        super(str);
    }
}
