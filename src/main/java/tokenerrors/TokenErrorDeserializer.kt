/*
 * Turns an error response of the token service into a TokenServiceException. The constructor's
 * number picks a fixed error code, and the body supplies the message. Any number outside two to
 * eight is only rejected when deserialize runs, not at construction.
 */
package tokenerrors

import app.io.BodyReader
import app.util.ErrorDecoder
import execution.CallContext
import tokenservice.TokenServiceException
import transport.ServiceResponse

/** Builds the service exception of one of the token errors, by number, with its XML message. */
class TokenErrorDeserializer(private val variant: Int) {
    suspend fun deserialize(context: CallContext, response: ServiceResponse): TokenServiceException {
        val code = when (variant) {
            2 -> "ExpiredTokenException"
            3 -> "IDPCommunicationError"
            4 -> "IDPRejectedClaim"
            5 -> "InvalidIdentityToken"
            6 -> "MalformedPolicyDocument"
            7 -> "PackedPolicyTooLarge"
            8 -> "RegionDisabledException"
            else -> throw IllegalArgumentException("No token error $variant")
        }
        // A null result from BodyReader, or a decode that throws, leaves the message null instead
        // of failing, because runCatching catches the decode error.
        val message = BodyReader.readResponseBytes(response.body)?.let { runCatching { ErrorDecoder.decode(it).message }.getOrNull() }
        return TokenServiceException(message).also { it.errorCode = code }
    }
}
