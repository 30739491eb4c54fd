/*
 * Parses the CalDAV supported-calendar-data property from an XML pull parser into a set of media
 * types. The Factory's create walks each calendar-data child element, joins its content-type and
 * optional version attributes into one media type string, and adds each string that parses to a
 * fresh instance. A parse error gives null rather than a partly filled result.
 */
package at.bitfire.dav4jvm.property

import at.bitfire.dav4jvm.Dav4jvm
import at.bitfire.dav4jvm.Property
import at.bitfire.dav4jvm.PropertyFactory
import at.bitfire.dav4jvm.XmlUtils
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import java.util.logging.Level

class SupportedCalendarData: Property {

    companion object {
        // the actual property name, CALDAV:supported-calendar-data
        @JvmField
        val supportedName = Property.Name("urn:ietf:params:xml:ns:caldav", "supported-calendar-data")

        // name used in sub-elements of CALDAV:supported-calendar-data
        val calendarDataName = Property.Name("urn:ietf:params:xml:ns:caldav", "calendar-data")
    }

    /**
     * Registration for this property's factory
     */
    object Factory: PropertyFactory {

        override fun getName() = supportedName

        override fun create(parser: XmlPullParser): SupportedCalendarData? {
            val result = SupportedCalendarData()
            try {
                XmlUtils.processTag(parser, calendarDataName) {
                    // An element without a content-type attribute is skipped. For example,
                    // content-type text/calendar with version 2.0 becomes text/calendar;
                    // version=2.0.
                    parser.getAttributeValue(null, "content-type")?.let { type ->
                        var contentType = type
                        parser.getAttributeValue(null, "version")?.let { version ->
                            contentType += "; version=$version"
                        }
                        // A string that OkHttp cannot parse as a media type is dropped quietly,
                        // and the other entries are still kept.
                        contentType.toMediaTypeOrNull()?.let { mediaType ->
                            result.contentTypes += mediaType
                        }
                    }
                }
                return result
            } catch (e: XmlPullParserException) {
                Dav4jvm.log.log(Level.SEVERE, "Couldn't parse <resourcetype>", e)
            }
            return null
        }

    }


    // value
    val contentTypes = mutableSetOf<MediaType>()

    /**
     * Prints the set in brackets, for example [text/calendar; version=2.0]. Because it is a set, a
     * type repeated by several elements appears once.
     */
    override fun toString() = "[" + contentTypes.joinToString(", ") + "]"

}
