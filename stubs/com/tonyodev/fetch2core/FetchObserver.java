/* Stand-in for Fetch2's observer of one download (Fetch2 is not served). */
package com.tonyodev.fetch2core;

public interface FetchObserver<T> {
    void onChanged(T data, Reason reason);
}
