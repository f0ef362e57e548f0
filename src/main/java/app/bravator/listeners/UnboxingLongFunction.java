/*
 * Unboxes a Long to a primitive long; null input throws NullPointerException and any other type
 * throws ClassCastException.
 */
package app.bravator.listeners;

import java.util.function.ToLongFunction;

public final class UnboxingLongFunction implements ToLongFunction {

    @Override
    public final long applyAsLong(Object value) {
        return ((Long) value).longValue();
    }
}
