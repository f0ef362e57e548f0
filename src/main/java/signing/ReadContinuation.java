/*
 * Holds the resume state for the suspending ByteReadChannel.read call on source. On resume,
 * invokeSuspend stores the value, sets the top bit of label to mark the resume, and calls read
 * again with null, 0L and this continuation.
 */
package signing;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReadContinuation extends ContinuationImpl {
    public ByteReadChannel stream;
    public okio.Buffer sink;
    public long byteCount;
    public Object result;
    public int label;
    public final ByteReadChannel source;

    public ReadContinuation(ByteReadChannel byteSource, Continuation continuation) {
        super(continuation);
        this.source = byteSource;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        this.label |= Integer.MIN_VALUE;
        return this.source.read(null, 0L, this);
    }
}
