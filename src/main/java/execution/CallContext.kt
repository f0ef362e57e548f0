package execution

/** The operation whose response is being deserialized. */
class CallContext(val operationName: String)
