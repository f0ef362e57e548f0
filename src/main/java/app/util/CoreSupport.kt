package app.util

import app.client.ServiceClient
import app.details.ParsedError
import app.exceptions.ParseFailureException
import app.exchange.HttpExchange
import app.hashing.HashFunction
import app.model.ServiceException
import org.w3c.dom.Element
import java.io.ByteArrayInputStream
import javax.xml.parsers.DocumentBuilderFactory

/** Builds the service exception of one of the user pool errors, by number. */
class ErrorHandler(private val variant: Int) {
    suspend fun handle(client: ServiceClient, context: HttpExchange): ServiceException = ServiceException.of(
        when (variant) {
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
        },
        context
    )
}

object ErrorDecoder {
    /**
     * Decodes an XML error, <Error><Code/><Message/><RequestId/></Error>, bare or inside
     * <ErrorResponse>, whose own RequestId wins. Anything else throws.
     */
    fun decode(body: ByteArray): ParsedError {
        val root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(ByteArrayInputStream(body)).documentElement
        val error = if (root.tagName == "Error") root else root.child("Error")
            ?: throw IllegalArgumentException("No Error element in <${root.tagName}>")
        val code = error.child("Code")?.textContent
        return ParsedError(code, error.child("Message")?.textContent, code,
            root.child("RequestId")?.textContent ?: error.child("RequestId")?.textContent)
    }

    private fun Element.child(name: String): Element? =
        (0 until childNodes.length).map { childNodes.item(it) }.firstOrNull { it is Element && it.tagName == name } as Element?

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
