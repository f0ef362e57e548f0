package app.exceptions

import app.model.ServiceException

/** An error response that was decoded (its message) or that could not be (its cause). */
class ParseFailureException : ServiceException {
    constructor(cause: Throwable) : super(cause.message, cause)
    constructor(message: String?) : super(message)
}
