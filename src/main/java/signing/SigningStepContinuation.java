/*
 * Holds the resume state for the suspending AwsSigner.calculateHash call; the resume value goes
 * into input. invokeSuspend then sets the top bit of label and calls calculateHash again with this
 * continuation.
 */
package signing;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SigningStepContinuation extends ContinuationImpl {
    public app.hashing.HashFunction hashFunction;
    public Object input;
    public int label;
    public final AwsSigner signer;

    public SigningStepContinuation(AwsSigner awsSigner, Continuation continuation) {
        super(continuation);
        this.signer = awsSigner;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.input = value;
        this.label |= Integer.MIN_VALUE;
        return this.signer.calculateHash(null, this);
    }
}
