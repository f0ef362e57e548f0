package app.http

/** Whether a response carries a body; a NO_BODY one (such as HEAD's) legitimately has none. */
enum class ExchangeKind {
    WITH_BODY,
    NO_BODY
}
