/*
 * Keeps a vertical list of device rows in step with each rendered collection. It adds and removes
 * only the rows that changed, without rebuilding the whole list. The private devices list mirrors
 * the child views, so every change goes through addItem and removeItem to keep both in step.
 */
package com.cyvafen.pesa.settings

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.settings.DeviceItem
import com.cyvafen.pesa.logDebug

class DevicesListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs),
    RenderingView<Collection<DeviceItem>> {
    private val tag = Tag(Layer.VIEW, this)

    var viewButtonClickListener: (DeviceItem) -> Unit = {}

    private val devices = mutableListOf<DeviceItem>()

    override fun render(viewState: Collection<DeviceItem>) {
        // The difference is by equality in both directions: with devices [A, B] and viewState [B,
        // C], A is removed, C is added and B's row is kept untouched.
        val removedDevices = devices.minus(viewState)
        val addedDevices = viewState.minus(devices)

        removedDevices.forEach { removeItem(it) }
        addedDevices.forEach { addItem(it) }

        logDebug(tag.method("render")) {
            "Device list updated. ${
                logContents(
                    removedDevices, "Removed"
                )
            }${logContents(addedDevices, "Added")}${
                logContents(
                    devices.minus(addedDevices).plus(removedDevices), "Stayed as before"
                )
            }"
        }
    }

    /**
     * Returns an empty string for an empty group so the log line leaves out sections with nothing
     * in them.
     */
    private fun logContents(
        collection: Collection<DeviceItem>, prefix: String
    ) = if (collection.isEmpty()) "" else
        "$prefix: ${collection.map { "[${it.manufacturer} | ${it.model}]" }.joinToString()}. "

    private fun addItem(deviceItem: DeviceItem) {
        devices.add(deviceItem)
        // New rows get the listener as it is at this moment, so the listener should be set before
        // the first render.
        addView(DeviceItemView(viewButtonClickListener, deviceItem, context))
    }

    private fun removeItem(deviceItem: DeviceItem) {
        devices.remove(deviceItem)
        (0 until childCount).filter {
            (getChildAt(it) as DeviceItemView).data == deviceItem
        }.asReversed().forEach {
            removeViewAt(it)
        }
    }
}
