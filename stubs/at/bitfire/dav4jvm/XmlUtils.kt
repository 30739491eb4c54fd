package at.bitfire.dav4jvm

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/** Stand-in for dav4jvm's XmlUtils (dav4jvm is not served). */
object XmlUtils {
    /**
     * Runs [block] at each start tag named [name] that lies directly inside the element the parser
     * is on, and returns with the parser on that element's end tag. A document that ends before
     * that end tag throws [XmlPullParserException].
     */
    fun processTag(parser: XmlPullParser, name: Property.Name, block: () -> Unit) {
        val depth = parser.depth
        var event = parser.eventType
        while (!(event == XmlPullParser.END_TAG && parser.depth == depth)) {
            if (event == XmlPullParser.END_DOCUMENT) {
                throw XmlPullParserException("Document ended before the end tag", parser, null)
            }
            if (event == XmlPullParser.START_TAG && parser.depth == depth + 1 &&
                Property.Name(parser.namespace, parser.name) == name
            ) {
                block()
            }
            event = parser.next()
        }
    }
}
