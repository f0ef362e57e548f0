/* Stand-in for Fetch2's download errors (Fetch2 is not served). */
package com.tonyodev.fetch2;

public enum Error {
    NONE,
    UNKNOWN,
    CONNECTION_TIMED_OUT,
    NO_NETWORK_CONNECTION,
    REQUEST_NOT_SUCCESSFUL,
    WRITE_PERMISSION_DENIED
}
