package app

import org.junit.Assert.fail

/** The exception of type T that the block throws; any other exception propagates. */
inline fun <reified T : Throwable> thrown(block: () -> Unit): T {
    try {
        block()
    } catch (e: Throwable) {
        if (e is T) return e
        throw e
    }
    fail("nothing thrown")
    throw AssertionError()
}
