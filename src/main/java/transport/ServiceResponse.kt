package transport

/** A service response is an HTTP exchange: its body and its headers. */
typealias ServiceResponse = app.exchange.HttpExchange
