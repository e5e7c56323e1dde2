/*
 * Shows one device as a row: it inflates the device_item layout into itself, shows the
 * manufacturer and model with the registration date, and hands the item to the given callback when
 * its view button is pressed.
 */
package com.cyvafen.pesa.settings

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.settings.DeviceItem

class DeviceItemView @JvmOverloads constructor(
    private val viewButtonClickListener: (DeviceItem) -> Unit,
    val data: DeviceItem,
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    init {
        inflate(context, R.layout.device_item, this)
        findViewById<TextView>(R.id.name).text = "${data.manufacturer} ${data.model}"
        findViewById<TextView>(R.id.date_registered).text = data.dateRegistered
        // The callback is fixed when the row is built, so replacing the parent's listener later
        // does not change rows that already exist.
        findViewById<Button>(R.id.view_button).setOnClickListener { viewButtonClickListener(data) }
    }
}
