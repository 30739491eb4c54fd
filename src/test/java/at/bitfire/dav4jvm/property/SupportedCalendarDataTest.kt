/*
 * Tests the supported-calendar-data property factory by feeding it XML strings through a
 * namespace-aware pull parser. create positions the parser and hands it to the factory. One test
 * checks the parsed content types. The other checks that truncated XML yields null and exactly one
 * log record.
 */
package at.bitfire.dav4jvm.property

import at.bitfire.dav4jvm.Dav4jvm
import java.util.logging.Handler
import java.util.logging.LogRecord
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.xmlpull.v1.XmlPullParserFactory

@RunWith(RobolectricTestRunner::class)
class SupportedCalendarDataTest {

    private fun create(xml: String): SupportedCalendarData? {
        val parser = XmlPullParserFactory.newInstance().apply { isNamespaceAware = true }.newPullParser()
        parser.setInput(xml.reader())
        // Moves the parser onto the root start tag so that the factory begins reading at the
        // property element.
        parser.nextTag()
        return SupportedCalendarData.Factory.create(parser)
    }

    @Test
    fun parsesContentTypesWithVersion() {
        val data = create(
            "<supported-calendar-data xmlns=\"urn:ietf:params:xml:ns:caldav\">" +
                "<calendar-data content-type=\"text/calendar\" version=\"2.0\"/>" +
                "<calendar-data content-type=\"application/calendar+json\"/><calendar-data/></supported-calendar-data>"
        )
        // The bare calendar-data element, which has no content-type, adds nothing to the list. The
        // version appears only on the entry whose XML carries one.
        assertEquals("[text/calendar; version=2.0, application/calendar+json]", data.toString())
    }

    @Test
    fun malformedXmlIsLoggedAndGivesNull() {
        val logged = mutableListOf<LogRecord>()
        val handler = object : Handler() {
            override fun publish(record: LogRecord) { logged += record }
            override fun flush() {}
            override fun close() {}
        }
        // The handler is removed in finally, so a failing assertion still leaves the shared logger
        // without it for later tests.
        Dav4jvm.log.addHandler(handler)
        try {
            assertNull(create("<supported-calendar-data xmlns=\"urn:ietf:params:xml:ns:caldav\"><calendar-data>"))
        } finally {
            Dav4jvm.log.removeHandler(handler)
        }
        assertEquals(1, logged.size)
    }
}
