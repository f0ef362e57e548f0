package signing;

import datetime.Timestamp;
import java.time.Duration;
import kotlin.jvm.functions.Function1;

/**
 * Mutable signing settings; defaults are header placement, SIGV4, NONE payload hashing, and both
 * slash encoding and path normalisation on.
 */
public final class SigningConfig {
    public PayloadValue credentials;
    public PayloadHashMode payloadMode;
    public Function1 payloadSupplier = DefaultSigningFunction.INSTANCE;
    public boolean signPayload;
    public String accessKey;
    public String secretKey;
    public SigningAlgorithm algorithm = SigningAlgorithm.SIGV4;
    public SignatureLocation location = SignatureLocation.HTTP_REQUEST_VIA_HEADERS;
    public Credentials region;
    public Duration serviceProvider;
    public Timestamp timeSource;
    public boolean encodeSlash = true;
    public boolean normalizePath = true;

    public SigningConfig() {
        PayloadHashMode payloadHashMode;
        payloadHashMode = PayloadHashMode.NONE;
        this.payloadMode = payloadHashMode;
    }
}
