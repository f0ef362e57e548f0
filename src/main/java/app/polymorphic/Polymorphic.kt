package app.polymorphic

import app.encoding.OutputEncoder
import app.strategy.ValueEncoder
import kotlin.reflect.KClass

/** The subtypes of one base class that can be written, each with its encoder. */
interface PolymorphicModule {
    /** The encoder registered for the value's class, or null. */
    fun encoderFor(encoder: OutputEncoder, value: Any): ValueEncoder?

    fun baseClass(): KClass<*>
}

object PolymorphicErrors {
    fun throwSubtypeNotRegistered(subClassName: String, baseClass: KClass<*>): Nothing =
        throw IllegalArgumentException(
            "Serializer for subclass '$subClassName' is not found in the polymorphic scope of '${baseClass.simpleName}'."
        )
}
