/* Stand-in for Fetch2's choices for a request that is already queued (Fetch2 is not served). */
package com.tonyodev.fetch2;

public enum EnqueueAction {
    REPLACE_EXISTING,
    INCREMENT_FILE_NAME,
    DO_NOT_ENQUEUE_IF_EXISTING,
    UPDATE_ACCORDINGLY
}
