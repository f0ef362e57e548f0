/*
 * Holds one shared instance of itself and one shared AwsSigner built with argument 1.
 */
package signing;

public final class ServiceConfigHolder {
    public static final ServiceConfigHolder instance = new ServiceConfigHolder();
    public static final AwsSigner defaultConfig = new AwsSigner(1);

}
