/*
 * Holds the resume state for the static SigningFlow.execute call, keeping the config, headers,
 * payload, request and supplier fields. On resume, invokeSuspend stores the value, sets the top
 * bit of label and calls execute with six nulls and this continuation.
 */
package signing;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SigningRequestContinuation extends ContinuationImpl {
    public Object config;
    public Object headers;
    public Object payload;
    public Object request;
    public kotlin.jvm.functions.Function1 supplier;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        this.label |= Integer.MIN_VALUE;
        return SigningFlow.execute(null, null, null, null, null, null, this);
    }

    public SigningRequestContinuation(Continuation continuation) {
        super(continuation);
    }
}
