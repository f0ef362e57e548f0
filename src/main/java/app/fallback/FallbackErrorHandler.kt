package app.fallback

import app.client.ServiceClient
import app.exchange.HttpExchange
import app.model.ServiceException

/** Builds the service exception of one of the account errors, by number. */
class FallbackErrorHandler(private val variant: Int) {
    suspend fun handle(client: ServiceClient, context: HttpExchange): ServiceException = ServiceException.of(
        when (variant) {
            11 -> "AliasExistsException"
            15 -> "CodeMismatchException"
            22 -> "ExpiredCodeException"
            23 -> "ForbiddenException"
            29 -> "InternalErrorException"
            else -> throw IllegalArgumentException("No account error $variant")
        },
        context
    )
}
