package app.util

import app.client.ServiceClient
import app.details.ParsedError
import app.exceptions.ParseFailureException
import app.exchange.HttpExchange
import app.hashing.HashFunction
import app.model.ServiceException
import execution.CallContext
import poolservice.PoolServiceException
import transport.ServiceResponse
import xmlerrors.ErrorElementParser
import xmlerrors.ErrorResponseParser
import xmlstream.XmlByteReader

/** Builds the service exception of one of the user pool errors, by number. */
class ErrorHandler(private val variant: Int) {
    suspend fun handle(client: ServiceClient, context: HttpExchange): ServiceException = ServiceException.of(code, context)

    /** The same error as a user pool service exception. */
    suspend fun deserialize(context: CallContext, response: ServiceResponse): PoolServiceException = PoolServiceException.of(code, response)

    private val code: String
        get() = when (variant) {
                1 -> "InvalidLambdaResponseException"
                2 -> "InvalidParameterException"
                3 -> "InvalidPasswordException"
                4 -> "InvalidSmsRoleAccessPolicyException"
                5 -> "InvalidSmsRoleTrustRelationshipException"
                6 -> "InvalidUserPoolConfigurationException"
                9 -> "MFAMethodNotFoundException"
                10 -> "NotAuthorizedException"
                11 -> "PasswordResetRequiredException"
                13 -> "ResourceNotFoundException"
                18 -> "SoftwareTokenMFANotFoundException"
                20 -> "TooManyRequestsException"
                22 -> "UnexpectedLambdaException"
                27 -> "UserLambdaValidationException"
                28 -> "UserNotConfirmedException"
                29 -> "UserNotFoundException"
                else -> throw IllegalArgumentException("No user pool error $variant")
        }
}

object ErrorDecoder {
    /** Decodes an XML error, bare or inside <ErrorResponse>; anything else throws. */
    fun decode(body: ByteArray): ParsedError =
        ErrorResponseParser.parse(XmlByteReader(body, true)) ?: ErrorElementParser.parse(XmlByteReader(body, true))
            ?: throw IllegalArgumentException("Not an XML error document")

    /** Attaches the exchange and the decoded error (null when decoding failed) to the exception. */
    fun record(exception: ParseFailureException, context: HttpExchange, details: ParsedError?) {
        exception.context = context
        exception.details = details
    }
}

object HashUtils {
    fun digest(hash: HashFunction, data: ByteArray): ByteArray {
        hash.update(data, 0, data.size)
        return hash.digest()
    }
}

/** Null checks with a message. */
typealias NullChecks = androidx.core.util.Preconditions
