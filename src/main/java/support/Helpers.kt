package support

import errorinfo.ServiceErrorDetails
import errormeta.ErrorMetadataSupport
import poolservice.PoolServiceException
import transport.ServiceResponse

object Helpers {
    /** The exception for an error response that could not be parsed, with its metadata. */
    fun parseError(message: String, cause: Exception, response: ServiceResponse, details: ServiceErrorDetails?): Throwable =
        PoolServiceException(message, cause).also { ErrorMetadataSupport.attachErrorMetadata(it, response, details) }
}
