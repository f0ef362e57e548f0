/*
 * Defines the token kinds that a JSON reader yields. Names and scalar values carry their text, and
 * the other kinds carry nothing. The members inherited from CommonUtils are stubbed: setters do
 * nothing, queries return false or 0, and getContext throws.
 */
package jsontokens

import android.content.Context
import android.view.KeyEvent
import app.util2.CommonUtils
import canvas.DrawTarget
import menu.MenuEntry

/** A token of a JSON document; its text form is its name (CommonUtils variant 2). */
sealed class JsonToken : CommonUtils(2) {
    /**
     * Final, so no token kind can replace the inherited text form.
     */
    final override fun toString(): String = super.toString()

    override fun setTitle(text: CharSequence) {}

    override fun hasContent(): Boolean = false

    override fun setEnabledFlag(enabled: Boolean) {}

    override fun place(target: DrawTarget, x: Float, y: Float) {}

    override fun getFlags(): Int = 0

    override fun getContext(): Context = throw UnsupportedOperationException("A JSON token has no context")

    override fun update() {}

    override fun handleShortcut(keyCode: Int, event: KeyEvent): Boolean = false

    override fun setVisibleFlag(visible: Boolean) {}

    override fun setFlags(flags: Int) {}

    override fun setEntry(entry: MenuEntry) {}

    override fun setSelectedFlag(selected: Boolean) {}
}

/**
 * Tokens that carry no data are single shared objects, so they can be compared by identity.
 */
object BeginArray : JsonToken()

object EndArray : JsonToken()

object BeginObject : JsonToken()

object EndObject : JsonToken()

object NullValue : JsonToken()

object EndDocument : JsonToken()

class Name(val value: String) : JsonToken()

class StringValue(val value: String) : JsonToken()

/**
 * Kept as the written text, unparsed; precision and conversion are left to the consumer.
 */
class NumberValue(val value: String) : JsonToken()

class BoolValue(val value: Boolean) : JsonToken()
