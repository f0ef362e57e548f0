/*
 * Shared NamedPayloadValue carrying STREAMING-AWS4-HMAC-SHA256-PAYLOAD, reached through the static
 * streamingPayload field.
 */
package signing;

public final class StreamingPayloadValue extends NamedPayloadValue {
    public static final StreamingPayloadValue streamingPayload = new StreamingPayloadValue("STREAMING-AWS4-HMAC-SHA256-PAYLOAD");

    public StreamingPayloadValue(String str) {
        super(str);
    }
}
