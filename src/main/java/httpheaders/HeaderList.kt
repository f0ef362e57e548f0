/*
 * Reads header pairs from one flat array: pair i has its name at 2i and its value at 2i+1.
 */
package httpheaders

/** Header names and values, alternating. */
class HeaderList(private val namesAndValues: Array<String>) {
    val size: Int
        get() = namesAndValues.size / 2

    fun name(index: Int): String = namesAndValues[index * 2]

    fun value(index: Int): String = namesAndValues[index * 2 + 1]
}
