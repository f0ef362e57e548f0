package xmlerrors

/** An XML error's code, message and request id. */
typealias XmlErrorInfo = app.details.ParsedError
