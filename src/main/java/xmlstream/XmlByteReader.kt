package xmlstream

import org.w3c.dom.Element
import java.io.ByteArrayInputStream
import javax.xml.parsers.DocumentBuilderFactory

/**
 * Reads an XML document from bytes, each reader on its own. With validateRoot, a parser takes the
 * document only when its root is the element that the parser expects.
 */
class XmlByteReader(private val payload: ByteArray, val validateRoot: Boolean) {
    /** The root element, or null when the bytes are not well-formed XML. */
    val root: Element? by lazy {
        runCatching { DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(ByteArrayInputStream(payload)).documentElement }
            .getOrNull()
    }
}

/** The text of the element's first child element of that name. */
fun Element.childText(name: String): String? =
    (0 until childNodes.length).map { childNodes.item(it) }.firstOrNull { it is Element && it.tagName == name }?.textContent
