package app.payload

import app.exchange.HttpExchange
import java.io.ByteArrayInputStream

object ExchangeWrapper {
    /** The exchange with its body already read, so that it can be read again. */
    fun wrap(exchange: HttpExchange, body: ByteArray?): HttpExchange =
        HttpExchange({ body?.let { ByteArrayInputStream(it) } }, exchange.payload, exchange.kind)

    /** The same, under the name that the service responses use. */
    fun withPayload(response: HttpExchange, payload: ByteArray?): HttpExchange = wrap(response, payload)
}
