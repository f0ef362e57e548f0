package app.bravator.listeners;

import android.app.ProgressDialog;

import androidx.fragment.app.p0_2;

import com.bralavex.bravator.MainActivity;

/**
 * Runs the task when one was given. Otherwise it calls d on the source first and then runs the
 * fallback.
 */
public final class RunnableCallback implements J.d_2 {
    public final Object task;
    public final Object source;
    public final Object fallback;

    public RunnableCallback(z0.q_2 signal, p0_2 fallback) {
        this.task = null;
        this.source = signal;
        this.fallback = fallback;
    }

    public RunnableCallback(MainActivity activity, String path, ProgressDialog progressDialog) {
        // The activity is cast to Runnable in a, so it must implement Runnable.
        this.task = activity;
        this.source = path;
        this.fallback = progressDialog;
    }

    @Override
    public final void a() {
        Runnable runnable;
        Runnable task = (Runnable) this.task;
        if (task == null) {
            ((z0.q_2) this.source).d();
            runnable = (Runnable) this.fallback;
        } else {
            runnable = task;
        }
        runnable.run();
    }
}
