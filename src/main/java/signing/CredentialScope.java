/*
 * Builds the credential scope strings used for signing from SigningParams, and holds one shared
 * SignerStep. The full scope puts the access key id and a slash in front of the short scope.
 */
package signing;

import datetime.TimestampFormat;

public abstract class CredentialScope {
    public static final SignerStep instance = new SignerStep();

    /**
     * Prefixes the short scope with the access key id and a slash.
     */
    public static String credentialScopeString(SigningParams signerParams) {
        String accessKeyId = signerParams.credentials.accessKeyId;
        String shortDateScope = shortDateScope(signerParams);
        return accessKeyId + "/" + shortDateScope;
    }

    /**
     * Builds date/region/ in a StringBuilder, with the date in condensed ISO 8601 form, then hands
     * it to StringConcat.concat with the service and "/aws4_request".
     */
    public static String shortDateScope(SigningParams parameters) {
        String formattedDate = parameters.timeSource.format(TimestampFormat.ISO_8601_CONDENSED_DATE);
        String regionScope = parameters.region;
        return text.StringConcat.concat(new StringBuilder().append(formattedDate).append('/').append(regionScope).append('/'), parameters.service, "/aws4_request");
    }

}
