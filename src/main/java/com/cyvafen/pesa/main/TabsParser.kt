/*
 * Reads the main tab definitions from an XML resource into a list of TabData. The parser opens
 * lazily, and getParsed walks it once, building a TabData from each Tab start tag before closing
 * it in finally. Because getParsed is lazy and the parser is closed afterwards, the list is built
 * on first access and then reused.
 */
package com.cyvafen.pesa.main

import android.content.Context
import android.content.res.XmlResourceParser
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import com.cyvafen.pesa.R
import org.xmlpull.v1.XmlPullParser

class TabsParser(val context: Context) {

    private val parser: XmlResourceParser by lazy {
        context.resources.getXml(R.xml.main_tabs_tigopesa)
    }

    val getParsed: List<TabData> by lazy {

        val tabs = mutableListOf<TabData>()

        try {
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType == XmlPullParser.START_TAG && parser.name == elementName) {
                    tabs.add(parseElement())
                }
            }
        } finally {
            parser.close()
        }
        tabs
    }

    /**
     * Declared after getParsed, but it is read only inside that lazy block, so it is initialized
     * by the time parsing runs.
     */
    private val elementName: String = "Tab"

    private fun parseElement(): TabData {
        return TabData(
            name = getStringResource("name")!!,
            icon = getDrawable("icon"),
            iconSelected = getDrawable("icon_selected")
        )
    }

    private fun getStringResource(name: String, optional: Boolean = false): String? {
        // -1 marks a missing or non-reference attribute; required attributes then throw through
        // notFound, and optional ones return null.
        val resourceId = parser.getAttributeResourceValue(null, name, -1)
        return if (resourceId != -1) {
            context.getString(resourceId)
        } else {
            if (!optional) notFound(name)
            null
        }
    }

    private fun getDrawable(name: String): Drawable {
        val resourceId = parser.getAttributeResourceValue(null, name, -1)
        if (resourceId == -1) notFound(name)

        // A resource id that resolves to no drawable also ends in the same error.
        return ResourcesCompat.getDrawable(context.resources, resourceId, null)
            ?: notFound(name)
    }

    private fun notFound(name: String): Nothing {
        error("Could not find $name in xml file")
    }
}
