package poolerrors

import execution.CallContext
import poolservice.PoolServiceException
import transport.ServiceResponse

/** Builds the service exception of a user pool conflict, by number. */
class PoolConflictDeserializer(private val variant: Int) {
    suspend fun deserialize(context: CallContext, response: ServiceResponse): PoolServiceException = PoolServiceException.of(
        when (variant) {
            0 -> "UsernameExistsException"
            else -> throw IllegalArgumentException("No user pool conflict $variant")
        },
        response
    )
}
