package poolerrors

import app.model.NumberedError

/** The user pool conflicts, by number. */
class PoolConflictDeserializer(variant: Int) : NumberedError(variant, mapOf(0 to "UsernameExistsException"))
