/*
 * Holds the resume state for the suspending SignerStep.sign call. Unlike the other continuations,
 * the resume value goes into currentStep, not result. invokeSuspend then sets the top bit of label
 * and calls sign again with this continuation.
 */
package signing;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SignerStepContinuation extends ContinuationImpl {
    public SignerStep step;
    public SigningParams params;
    public java.util.logging.Logger result;
    public Object currentStep;
    public int label;
    public final SignerStep signerStep;

    public SignerStepContinuation(SignerStep signerStep, Continuation continuation) {
        super(continuation);
        this.signerStep = signerStep;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.currentStep = value;
        this.label |= Integer.MIN_VALUE;
        return this.signerStep.sign(null, null, this);
    }
}
