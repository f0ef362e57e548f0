package signing;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BodyHashContinuation extends ContinuationImpl {
    public Object result;
    public final AwsSigner this$0;
    public int label;

    public BodyHashContinuation(AwsSigner awsSigner, Continuation continuation) {
        super(continuation);
        this.this$0 = awsSigner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit marks a resume, so calculateBodyHash continues from the state kept
        // in this frame.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.calculateBodyHash(null, this);
    }
}
