package app.bravator.listeners;

import com.amplifyframework.storage.s3.transfer.worker.RouterWorker;
import com.bralavex.bravator.DownloadActivity;

/**
 * One adapter for several callback interfaces; id picks which handler call a makes.
 */
public final class ServiceCallbackAdapter implements Z4.m_2, s.i_2, s4.x_2, z0.p_2 {
    public final int id;

    public ServiceCallbackAdapter(int i) {
        this.id = i;
    }

    @Override
    public void a(z0.o_2 handler, z0.q_2 request) {
        // Ids 3 to 6 map to specific handler calls; every other id calls d().
        switch (this.id) {
            case 3:
                handler.a(request);
                return;
            case 4:
                handler.f(request);
                return;
            case 5:
                handler.b(request);
                return;
            case 6:
                handler.c();
                return;
            default:
                handler.d();
                return;
        }
    }

    @Override
    public Object b(s.h workerParameters) {
        return RouterWorker.a(workerParameters);
    }

    @Override
    public void p(Object obj) {
        Object[] args = new Object[1];
        P4.d_2 carrier = (P4.d_2) obj;
        Settings settings = DownloadActivity.settings;
        // Passes the carrier's text form to i4.t_2.u; obj must be a P4.d_2 or the cast throws.
        args[0] = carrier.toString();
        l6.a_2.b.getClass();
        i4.t_2.u(args);
    }
}
