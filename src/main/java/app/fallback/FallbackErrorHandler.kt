package app.fallback

import app.client.ServiceClient
import app.exchange.HttpExchange
import app.model.ServiceException
import execution.CallContext
import poolservice.PoolServiceException
import transport.ServiceResponse

/** Builds the service exception of one of the account errors, by number. */
class FallbackErrorHandler(private val variant: Int) {
    suspend fun handle(client: ServiceClient, context: HttpExchange): ServiceException = ServiceException.of(code, context)

    /** The same error as a user pool service exception. */
    suspend fun deserialize(context: CallContext, response: ServiceResponse): PoolServiceException = PoolServiceException.of(code, response)

    private val code: String
        get() = when (variant) {
            11 -> "AliasExistsException"
            15 -> "CodeMismatchException"
            21 -> "EnableSoftwareTokenMFAException"
            22 -> "ExpiredCodeException"
            23 -> "ForbiddenException"
            29 -> "InternalErrorException"
            else -> throw IllegalArgumentException("No account error $variant")
        }
}
