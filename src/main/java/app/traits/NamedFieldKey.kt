package app.traits

import app.serde.Key

/** A field's serial name. */
data class NamedFieldKey(val name: String) : Key
