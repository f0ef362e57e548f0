package app.serde

/** A field's trait, such as its serial name. */
interface Key

/** The kind of a field. */
enum class SerializerOptions {
    DEFAULT
}

/** One field of a struct: its kind, traits and position. */
class FieldFilter(val kind: SerializerOptions, val traits: Set<Key>, val index: Int)

/** The fields of a struct. */
class FieldLayout(val fields: Set<FieldFilter>)

/** Writes structs; the caller's format supplies it. */
interface Serializer {
    fun startStruct(layout: FieldLayout): StructWriter
}

interface StructWriter {
    fun put(field: FieldFilter, value: String)

    /** Ends the struct. */
    fun flush()
}
