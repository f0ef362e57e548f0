package signing;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SignContinuation extends ContinuationImpl {
    public HttpRequest request;
    public SigningParams params;
    public Object result;
    public final AwsSigner this$0;
    public int label;

    public SignContinuation(AwsSigner awsSigner, Continuation continuation) {
        super(continuation);
        this.this$0 = awsSigner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.prepareRequest(null, null, this);
    }
}
