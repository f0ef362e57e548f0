package app.bravator.listeners;

import com.bralavex.bravator.DownloadActivity;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2core.Func;
import common.AppSettings;

import timber.log.Timber;

/**
 * A download error handler of the model screen: it logs the error.
 */
public final class ServiceCallbackAdapter implements Func<Error> {
    public final int id;

    public ServiceCallbackAdapter(int i) {
        this.id = i;
    }

    @Override
    public void call(Error obj) {
        Object[] args = new Object[1];
        Error carrier = obj;
        AppSettings settings = DownloadActivity.settings;
        // Logs the error's text form.
        args[0] = carrier.toString();
        Timber.d("%s", args);
    }
}
