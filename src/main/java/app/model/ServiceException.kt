package app.model

import app.client.ServiceClient
import app.details.ParsedError
import app.exchange.HttpExchange
import app.io.BodyReader
import app.json.AwsJsonErrorParser
import execution.CallContext
import poolservice.PoolServiceException
import transport.ServiceResponse

/** A service's error, carrying its code and the exchange and parsed error that it came from. */
open class ServiceException(message: String?, cause: Throwable? = null) : RuntimeException(message, cause) {
    var errorCode: String? = null
    var context: HttpExchange? = null
    var details: ParsedError? = null

    companion object {
        /** The message of the exchange's JSON error body. */
        suspend fun jsonMessage(context: HttpExchange): String? =
            AwsJsonErrorParser.parse(context.payload, BodyReader.readResponseBytes(context.context)).message

        /** The exception for an error code, with the message of the exchange's JSON body. */
        suspend fun of(errorCode: String, context: HttpExchange): ServiceException =
            ServiceException(jsonMessage(context)).also { it.errorCode = errorCode }
    }
}

/**
 * One error of a service, chosen by its number in the service's table of error codes: handle
 * builds it as a service exception, deserialize as a user pool service exception, each with the
 * message of the response's JSON body.
 */
abstract class NumberedError(private val variant: Int, private val codes: Map<Int, String>) {
    val code: String
        get() = codes[variant] ?: throw IllegalArgumentException("No error number $variant")

    suspend fun handle(client: ServiceClient, context: HttpExchange): ServiceException = ServiceException.of(code, context)

    suspend fun deserialize(context: CallContext, response: ServiceResponse): PoolServiceException = PoolServiceException.of(code, response)
}

/** How a confirmation code is delivered. */
sealed class DeliveryMedium(val value: String)

object EmailDeliveryMedium : DeliveryMedium("EMAIL")

object SmsDeliveryMedium : DeliveryMedium("SMS")

class OtherDeliveryMedium(value: String) : DeliveryMedium(value)

/** Contextual data about the user's request. */
class UserContextInput(val encodedData: String?)
