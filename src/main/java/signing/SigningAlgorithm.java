/*
 * Two signing algorithms; SigningConfig starts with SIGV4.
 */
package signing;

public enum SigningAlgorithm {
    SIGV4,
    SIGV4_ASYMMETRIC;

}
