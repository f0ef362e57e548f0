package app.failure

import app.details.ParsedError
import app.exchange.HttpExchange
import app.model.ServiceException

object ErrorFactory {
    /** The exception for a response whose error could not be parsed, carrying the exchange. */
    fun create(message: String, cause: Throwable, context: HttpExchange, details: ParsedError?): Throwable =
        ServiceException(message, cause).also {
            it.context = context
            it.details = details
        }
}
