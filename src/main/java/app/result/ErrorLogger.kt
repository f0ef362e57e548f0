package app.result

import app.details.ParsedError
import app.exchange.HttpExchange
import app.model.ServiceException

object ErrorLogger {
    /** Attaches the exchange and the parsed error to the exception; its code defaults to the type. */
    fun log(exception: ServiceException, context: HttpExchange, details: ParsedError) {
        exception.context = context
        exception.details = details
        exception.errorCode = exception.errorCode ?: details.type
    }
}
