package poolservice

import app.model.ServiceException
import transport.ServiceResponse

/** An error of the user pool service. */
open class PoolServiceException(message: String?, cause: Throwable? = null) : ServiceException(message, cause) {
    companion object {
        /** The exception for an error code, with the message of the response's JSON body. */
        suspend fun of(errorCode: String, response: ServiceResponse): PoolServiceException =
            PoolServiceException(jsonMessage(response)).also { it.errorCode = errorCode }
    }
}
