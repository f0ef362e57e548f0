package signing;

/**
 * Mutable signing settings; defaults are header placement, SIGV4, NONE payload hashing, and both
 * slash encoding and path normalisation on.
 */
public final class SigningConfig {
    public PayloadValue credentials;
    public PayloadHashMode payloadMode;
    public n5.l_2 payloadSupplier = DefaultSigningFunction.INSTANCE;
    public boolean signPayload;
    public String accessKey;
    public String secretKey;
    public SigningAlgorithm algorithm = SigningAlgorithm.SIGV4;
    public SignatureLocation location = SignatureLocation.HTTP_REQUEST_VIA_HEADERS;
    public W1.e_2 region;
    public v5.a_2 serviceProvider;
    public Q2.d_2 timeSource;
    public boolean encodeSlash = true;
    public boolean normalizePath = true;

    public SigningConfig() {
        PayloadHashMode payloadHashMode;
        payloadHashMode = PayloadHashMode.NONE;
        this.payloadMode = payloadHashMode;
    }
}
