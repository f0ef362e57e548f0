package app.details

/**
 * A decoded error document: its code (the error type), message and request id, each null when
 * absent.
 */
class ParsedError(
    val code: String? = null,
    val message: String? = null,
    val requestId: String? = null
) {
    val type: String?
        get() = code
}
