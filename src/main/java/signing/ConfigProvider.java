/*
 * Interface exposing the shared ServiceConfigHolder instance as the constant defaultConfig.
 */
package signing;

public interface ConfigProvider {
    ServiceConfigHolder defaultConfig = ServiceConfigHolder.instance;

}
