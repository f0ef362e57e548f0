/*
 * Maps user pool error numbers to exception names, decodes XML error bodies and attaches them to
 * parse failures, and hashes a whole byte array in one call. ErrorHandler gets handle and
 * deserialize from NumberedError, so a number outside its table throws only when the code is read.
 */
package app.util

import app.details.ParsedError
import app.exceptions.ParseFailureException
import app.exchange.HttpExchange
import app.hashing.HashFunction
import app.model.NumberedError
import xmlerrors.ErrorElementParser
import xmlerrors.ErrorResponseParser
import xmlstream.XmlByteReader

/** The user pool errors, by number. */
class ErrorHandler(variant: Int) : NumberedError(
    variant,
    mapOf(
        1 to "InvalidLambdaResponseException",
        2 to "InvalidParameterException",
        3 to "InvalidPasswordException",
        4 to "InvalidSmsRoleAccessPolicyException",
        5 to "InvalidSmsRoleTrustRelationshipException",
        6 to "InvalidUserPoolConfigurationException",
        9 to "MFAMethodNotFoundException",
        10 to "NotAuthorizedException",
        11 to "PasswordResetRequiredException",
        13 to "ResourceNotFoundException",
        18 to "SoftwareTokenMFANotFoundException",
        20 to "TooManyRequestsException",
        22 to "UnexpectedLambdaException",
        27 to "UserLambdaValidationException",
        28 to "UserNotConfirmedException",
        29 to "UserNotFoundException"
    )
)

/**
 * The <ErrorResponse> form is tried first; each parser gets its own new reader over the same
 * bytes, so the second attempt starts from the beginning.
 */
object ErrorDecoder {
    /** Decodes an XML error, bare or inside <ErrorResponse>; anything else throws. */
    fun decode(body: ByteArray): ParsedError =
        ErrorResponseParser.parse(XmlByteReader(body, true)) ?: ErrorElementParser.parse(XmlByteReader(body, true))
            ?: throw IllegalArgumentException("Not an XML error document")

    /** Attaches the exchange and the decoded error (null when decoding failed) to the exception. */
    fun record(exception: ParseFailureException, context: HttpExchange, details: ParsedError?) {
        // Set even when details is null, so the exchange stays on the exception after a failed
        // decode.
        exception.context = context
        exception.details = details
    }
}

object HashUtils {
    /**
     * Bytes fed to the hash before this call count toward the result, so pass a fresh or
     * just-digested hash.
     */
    fun digest(hash: HashFunction, data: ByteArray): ByteArray {
        hash.update(data, 0, data.size)
        return hash.digest()
    }
}

/** Null checks with a message. */
typealias NullChecks = androidx.core.util.Preconditions
