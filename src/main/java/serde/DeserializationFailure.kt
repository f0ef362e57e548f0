package serde

/** An error response that could not be deserialized. */
class DeserializationFailure(message: String) : RuntimeException(message)
