package app.model

import app.details.ParsedError
import app.exchange.HttpExchange
import app.io.BodyReader
import app.json.AwsJsonErrorParser

/** A service's error, carrying its code and the exchange and parsed error that it came from. */
open class ServiceException(message: String?, cause: Throwable? = null) : RuntimeException(message, cause) {
    var errorCode: String? = null
    var context: HttpExchange? = null
    var details: ParsedError? = null

    companion object {
        /** The exception for an error code, with the message of the exchange's JSON body. */
        suspend fun of(errorCode: String, context: HttpExchange): ServiceException {
            val body = BodyReader.readResponseBytes(context.context)
            return ServiceException(AwsJsonErrorParser.parse(context.payload, body).message).also { it.errorCode = errorCode }
        }
    }
}

/** How a confirmation code is delivered. */
sealed class DeliveryMedium(val value: String)

object EmailDeliveryMedium : DeliveryMedium("EMAIL")

object SmsDeliveryMedium : DeliveryMedium("SMS")

class OtherDeliveryMedium(value: String) : DeliveryMedium(value)

/** Contextual data about the user's request. */
class UserContextInput(val encodedData: String?)
