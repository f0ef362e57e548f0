package responses

/** A service response with its body already read is an exchange wrapped the same way. */
typealias PayloadResponses = app.payload.ExchangeWrapper
