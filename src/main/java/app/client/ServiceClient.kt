package app.client

/** The client whose call failed; the error handlers receive it with the exchange. */
class ServiceClient(val serviceName: String)
