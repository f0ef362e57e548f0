package tokenservice

import app.model.ServiceException

/** An error of the security token service. */
open class TokenServiceException(message: String?, cause: Throwable? = null) : ServiceException(message, cause)
