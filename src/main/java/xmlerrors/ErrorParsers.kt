/*
 * Turns a parsed XML error document into an XmlErrorInfo, either from an ErrorResponse wrapper or
 * from a bare Error root; both paths end in ErrorElementParser.read. Each parse returns null when
 * the bytes are not XML or the root tag is wrong under validateRoot; the wrapper parser also
 * returns null when the wrapper holds no Error child.
 */
package xmlerrors

import org.w3c.dom.Element
import xmlstream.XmlByteReader
import xmlstream.childText

/** Reads <ErrorResponse><Error>...</Error><RequestId/></ErrorResponse>; its own RequestId wins. */
object ErrorResponseParser {
    fun parse(reader: XmlByteReader): XmlErrorInfo? {
        val root = reader.root ?: return null
        if (reader.validateRoot && root.tagName != "ErrorResponse") return null
        val error = (0 until root.childNodes.length).map { root.childNodes.item(it) }
            .firstOrNull { it is Element && it.tagName == "Error" } as Element? ?: return null
        // The wrapper's RequestId is passed in so that it overrides the inner one. When the
        // wrapper has none, read falls back to the Error element's own RequestId.
        return ErrorElementParser.read(error, root.childText("RequestId"))
    }
}

/** Reads a bare <Error><Code/><Message/><RequestId/></Error>. */
object ErrorElementParser {
    fun parse(reader: XmlByteReader): XmlErrorInfo? {
        val root = reader.root ?: return null
        return if (reader.validateRoot && root.tagName != "Error") null else read(root, null)
    }

    internal fun read(error: Element, requestId: String?): XmlErrorInfo =
        XmlErrorInfo(error.childText("Code"), error.childText("Message"), requestId ?: error.childText("RequestId"))
}
