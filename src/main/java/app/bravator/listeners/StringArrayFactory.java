package app.bravator.listeners;

import com.bralavex.bravator.DownloadActivity;
import common.AppSettings;

import java.util.function.IntFunction;

public final class StringArrayFactory implements IntFunction {
    public final int id;

    public StringArrayFactory(int i) {
        this.id = i;
    }

    @Override
    public final Object apply(int i) {
        // Both ids return a new String array of length i.
        switch (this.id) {
            case 0:
                AppSettings settings = DownloadActivity.settings;
                return new String[i];
            default:
                AppSettings settings2 = DownloadActivity.settings;
                return new String[i];
        }
    }
}
