/*
 * Interface exposing SignerConfigHolder's shared instance as the constant defaultSigner.
 */
package signing;

public interface SignerProvider {
    SignerConfigHolder defaultSigner = SignerConfigHolder.instance;

}
