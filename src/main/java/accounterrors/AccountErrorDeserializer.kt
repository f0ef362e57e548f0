package accounterrors

/** The account errors by number are the fallback error handler's. */
typealias AccountErrorDeserializer = app.fallback.FallbackErrorHandler
