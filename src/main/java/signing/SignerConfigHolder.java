/*
 * Holds one shared instance of itself and one shared AwsSigner built with argument 0.
 */
package signing;

public final class SignerConfigHolder {
    public static final SignerConfigHolder instance = new SignerConfigHolder();
    public static final AwsSigner defaultSigner = new AwsSigner(0);

}
