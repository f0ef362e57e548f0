/*
 * Shared NamedPayloadValue carrying STREAMING-AWS4-HMAC-SHA256-PAYLOAD-TRAILER, reached through
 * the static streamingTrailerPayload field.
 */
package signing;

public final class StreamingTrailerPayloadValue extends NamedPayloadValue {
    public static final StreamingTrailerPayloadValue streamingTrailerPayload = new StreamingTrailerPayloadValue("STREAMING-AWS4-HMAC-SHA256-PAYLOAD-TRAILER");

    public StreamingTrailerPayloadValue(String str) {
        super(str);
    }
}
