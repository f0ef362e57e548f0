/*
 * Holds the resume state for the suspending AwsSigner.calculateBodyHash call. On resume,
 * invokeSuspend stores the value, sets the top bit of label so the called method can tell a resume
 * from a new call, and calls calculateBodyHash again with this continuation.
 */
package signing;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BodyHashContinuation extends ContinuationImpl {
    public Object result;
    public final AwsSigner signer;
    public int label;

    public BodyHashContinuation(AwsSigner awsSigner, Continuation continuation) {
        super(continuation);
        this.signer = awsSigner;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        this.label |= Integer.MIN_VALUE;
        return this.signer.calculateBodyHash(null, this);
    }
}
