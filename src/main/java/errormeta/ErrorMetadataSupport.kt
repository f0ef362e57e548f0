package errormeta

import app.model.ServiceException
import errorinfo.ServiceErrorDetails
import transport.ServiceResponse

object ErrorMetadataSupport {
    /**
     * Attaches the response and the error's code, message and request id to the exception; the
     * request id falls back to the response's X-Amzn-RequestId header.
     */
    fun attachErrorMetadata(exception: ServiceException, response: ServiceResponse, details: ServiceErrorDetails?) {
        val requestId = details?.requestId
            ?: response.headers.entries.firstOrNull { it.key.equals("X-Amzn-RequestId", ignoreCase = true) }?.value
        exception.context = response
        exception.errorCode = details?.code ?: exception.errorCode
        exception.details = ServiceErrorDetails(details?.code, details?.message, requestId)
    }
}
