package at.bitfire.dav4jvm

import org.xmlpull.v1.XmlPullParser

/**
 * Stand-in for dav4jvm's PropertyFactory (dav4jvm is not served): builds one kind of [Property]
 * from the element the parser is on.
 */
interface PropertyFactory {
    fun getName(): Property.Name

    /** Returns null when the element cannot be read. */
    fun create(parser: XmlPullParser): Property?
}
