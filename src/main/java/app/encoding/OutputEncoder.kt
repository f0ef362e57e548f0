package app.encoding

/** Where a serializer writes a value; the caller's format supplies it. */
interface OutputEncoder
