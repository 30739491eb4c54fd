package at.sybetra.dav4jvm

import org.xmlpull.v1.XmlPullParser

/** Builds one kind of [Property] from the element the parser is on. */
interface PropertyFactory {
    fun getName(): Property.Name

    /** Returns null when the element cannot be read. */
    fun create(parser: XmlPullParser): Property?
}
