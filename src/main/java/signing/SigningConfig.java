/*
 * Mutable bag of signing settings with public fields. New instances use SIGV4, header placement,
 * slash encoding, path normalization, DefaultSigningFunction for header selection and the NONE
 * hash mode; region, service, credentials, expiry, time source and payload value stay null until
 * set.
 */
package signing;

import datetime.Timestamp;
import java.time.Duration;
import kotlin.jvm.functions.Function1;

public final class SigningConfig {
    public PayloadValue hashSpecification;
    public PayloadHashMode signedBodyHeader;
    public Function1 shouldSignHeader = DefaultSigningFunction.INSTANCE;
    public boolean omitSessionToken;
    public String region;
    public String service;
    public SigningAlgorithm algorithm = SigningAlgorithm.SIGV4;
    public SignatureLocation location = SignatureLocation.HTTP_REQUEST_VIA_HEADERS;
    public Credentials credentials;
    public Duration expiresAfter;
    public Timestamp timeSource;
    public boolean encodeSlash = true;
    public boolean normalizePath = true;

    public SigningConfig() {
        this.signedBodyHeader = PayloadHashMode.NONE;
    }
}
