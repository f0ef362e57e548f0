package app.details

/** A decoded error document: its type or code, message and request id, each null when absent. */
class ParsedError(
    val type: String? = null,
    val message: String? = null,
    val code: String? = null,
    val requestId: String? = null
)
