package bodies

/** The service responses read their bodies as the exchanges do. */
typealias BodyReader = app.io.BodyReader
