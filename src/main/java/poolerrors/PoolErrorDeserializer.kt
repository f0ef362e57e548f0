package poolerrors

/** The user pool errors by number are the error handler's. */
typealias PoolErrorDeserializer = app.util.ErrorHandler
