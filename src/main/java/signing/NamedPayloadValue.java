/*
 * A PayloadValue carrying a fixed string, set once by the constructor.
 */
package signing;

public abstract class NamedPayloadValue extends PayloadValue {
    public final String value;

    public NamedPayloadValue(String value) {
        this.value = value;
    }
}
