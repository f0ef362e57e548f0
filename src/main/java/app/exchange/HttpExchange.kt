package app.exchange

import app.http.ExchangeKind
import java.io.InputStream

/**
 * One HTTP call's response: context opens its body (null when there is none), payload holds its
 * headers, and kind tells whether a body is expected.
 */
class HttpExchange(
    val context: () -> InputStream?,
    val payload: Map<String, String>,
    val kind: ExchangeKind = ExchangeKind.WITH_BODY
)
