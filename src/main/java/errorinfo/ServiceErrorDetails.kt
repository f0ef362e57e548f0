package errorinfo

/** An error's code, message and request id, as a decoded error document holds them. */
typealias ServiceErrorDetails = app.details.ParsedError
