/*
 * Hashes a whole okio Source in one run without suspending. A new hash function from the signer's
 * hashProvider is wrapped in a buffered HashingSink, the source is copied into it, both are
 * closed, and the digest is returned as hex. create and invoke build a fresh block per call around
 * the same signer and session.
 */
package signing;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Suspend block that writes all of session into a hashing sink and returns the digest in hex.
 */
public final class StreamCopyBlock extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AwsSigner signer;
    public final okio.Source session;

    public StreamCopyBlock(AwsSigner awsSigner, okio.Source session, Continuation continuation) {
        // Arity 2 tells SuspendLambda the block takes a scope and a continuation.
        super(2, continuation);
        this.signer = awsSigner;
        this.session = session;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new StreamCopyBlock(this.signer, this.session, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Builds a new block for each call and runs it at once with Unit; a scope that is not a
        // CoroutineScope fails the cast.
        return ((StreamCopyBlock) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object input) {
        try {
            CoroutineSingletons coroutineState = CoroutineSingletons.COROUTINE_SUSPENDED;
            // Rethrows the failure if the resume value is a failed Result, before any bytes are
            // read.
            ResultKt.throwOnFailure(input);
            okio.Source session = this.session;
            // hashProvider is invoked on each run, so every run gets its own hash function; the
            // digest is read from this same object at the end.
            app.hashing.HashFunction hashFunction = (app.hashing.HashFunction) this.signer.hashProvider.invoke();
            okio.BufferedSink byteWriter = okio.Okio.buffer(new HashingSink(hashFunction));
            // Writes the whole source through the hashing sink, closing both afterwards.
            try {
                try {
                    byteWriter.writeAll(session);
                } catch (Throwable originalCause) {
                    try {
                        session.close();
                    } catch (Throwable suppressedCause) {
                        originalCause.addSuppressed(suppressedCause);
                    }
                    throw originalCause;
                }
                session.close();
            } catch (Throwable secondaryCause) {
                try {
                    byteWriter.close();
                } catch (Throwable suppressedCause) {
                    secondaryCause.addSuppressed(suppressedCause);
                }
                throw secondaryCause;
            }
            // Closing the buffered sink first flushes its remaining bytes into HashingSink, so the
            // digest below covers the whole source.
            byteWriter.close();
            // hex gives two lowercase characters per byte: a 32-byte digest becomes 64 characters.
            return okio.ByteString.of(hashFunction.digest()).hex();
        } catch (Throwable thrown) {
            // The caught Throwable is thrown unchanged, so checked exceptions such as IOException
            // leave unwrapped; returning RuntimeException lets the call sit in a throw statement.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so it never fails and the original object is what
        // gets thrown.
        throw (T) thrown;
    }
}
