package app.fallback

import app.model.NumberedError

/** The account errors, by number. */
class FallbackErrorHandler(variant: Int) : NumberedError(
    variant,
    mapOf(
        11 to "AliasExistsException",
        15 to "CodeMismatchException",
        21 to "EnableSoftwareTokenMFAException",
        22 to "ExpiredCodeException",
        23 to "ForbiddenException",
        29 to "InternalErrorException"
    )
)
