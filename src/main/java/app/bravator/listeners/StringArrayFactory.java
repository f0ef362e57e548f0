package app.bravator.listeners;

import java.util.function.IntFunction;

public final class StringArrayFactory implements IntFunction {
    public final int id;

    public StringArrayFactory(int id) {
        this.id = id;
    }

    @Override
    public final Object apply(int length) {
        // Both ids return a new String array of the given length.
        switch (this.id) {
            case 0:
                return new String[length];
            default:
                return new String[length];
        }
    }
}
