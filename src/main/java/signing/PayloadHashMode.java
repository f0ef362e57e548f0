/*
 * Two payload hash modes; SigningConfig starts with NONE.
 */
package signing;

public enum PayloadHashMode {
    NONE,
    X_AMZ_CONTENT_SHA256;

}
