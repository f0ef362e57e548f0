/*
 * Holds one shared DefaultConfig, created when this class is first initialized.
 */
package signing;

public final class DefaultConfigHolder {
    public static final DefaultConfig instance = new DefaultConfig();

}
