package app.bravator.listeners;

import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2core.Func;

import timber.log.Timber;

/**
 * A download error handler of the model screen: it logs the error.
 */
public final class ServiceCallbackAdapter implements Func<Error> {
    public final int id;

    public ServiceCallbackAdapter(int id) {
        this.id = id;
    }

    @Override
    public void call(Error error) {
        // Logs the error's text form.
        Timber.d("%s", error.toString());
    }
}
