package signing;

import datetime.Timestamp;
import datetime.TimestampFormat;

public abstract class CredentialScope {
    public static final SignerStep instance = new SignerStep();

    /**
     * Prefixes the short scope with serviceId and a slash.
     */
    public static String credentialScopeString(SigningParams signerParams) {
        String serviceId = ((Credentials) signerParams.serviceId).accessKeyId;
        String shortDateScope = shortDateScope(signerParams);
        return serviceId + "/" + shortDateScope;
    }

    /**
     * Yields <condensed date>/<region>/<service>/aws4_request; the date comes from timeSource, so
     * the scope follows that clock.
     */
    public static String shortDateScope(SigningParams parameters) {
        String formattedDate = ((Timestamp) parameters.timeSource).format(TimestampFormat.ISO_8601_CONDENSED_DATE);
        String regionScope = parameters.region;
        return text.StringConcat.concat(new StringBuilder().append(formattedDate).append('/').append(regionScope).append('/'), (String) parameters.service, "/aws4_request");
    }

}
