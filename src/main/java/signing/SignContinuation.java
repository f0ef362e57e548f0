/*
 * Holds the resume state for the suspending AwsSigner.prepareRequest call, keeping the request and
 * params fields alongside. On resume, invokeSuspend stores the value, sets the top bit of label
 * and calls prepareRequest again with this continuation.
 */
package signing;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SignContinuation extends ContinuationImpl {
    public HttpRequest request;
    public SigningParams params;
    public Object result;
    public final AwsSigner signer;
    public int label;

    public SignContinuation(AwsSigner awsSigner, Continuation continuation) {
        super(continuation);
        this.signer = awsSigner;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        this.label |= Integer.MIN_VALUE;
        return this.signer.prepareRequest(null, null, this);
    }
}
