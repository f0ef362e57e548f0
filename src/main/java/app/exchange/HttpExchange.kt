package app.exchange

import app.http.ExchangeKind
import java.io.InputStream

/**
 * One HTTP call's response: context opens its body (null when there is none), payload holds its
 * headers, and kind tells whether a body is expected. Its body and headers are the same under the
 * names that the service response uses.
 */
class HttpExchange(
    val context: () -> InputStream?,
    val payload: Map<String, String>,
    val kind: ExchangeKind = ExchangeKind.WITH_BODY
) {
    val body: () -> InputStream?
        get() = context

    val headers: Map<String, String>
        get() = payload
}
