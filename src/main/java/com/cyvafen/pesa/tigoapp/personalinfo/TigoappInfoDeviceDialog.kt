/*
 * Shows one registered device's details and offers a deregister action through a confirm button
 * styled as a caution button. onCreate copies the item's fields into the layout's text views.
 * Confirming passes the same item to the callback and then closes the dialog.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DialogButtonsSetup
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.settings.DeviceItem

class TigoappInfoDeviceDialog(
    context: Context, val deviceItem: DeviceItem,
    private val onConfirm: (DeviceItem) -> Unit
) : Dialog(
    context, R.layout.info_device_dialog, dialogButtonsSetup = DialogButtonsSetup(
        confirmButtonBackgroundResource = R.drawable.caution_button,
        confirmButtonTextId = R.string.deregister
    )
) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title joins manufacturer and model with one space between them.
        findViewById<TextView>(R.id.info_device_title).text =
            deviceItem.manufacturer + " " + deviceItem.model
        findViewById<TextView>(R.id.registration_date).text = deviceItem.dateRegistered
        findViewById<TextView>(R.id.model_info).text = deviceItem.model
        findViewById<TextView>(R.id.manufacture).text = deviceItem.manufacturer
        findViewById<TextView>(R.id.type_value).text = deviceItem.type
    }

    /**
     * The callback runs before dismiss, so it gets the item while the dialog is still showing.
     */
    override fun onConfirmClicked() {
        onConfirm(deviceItem)
        dismiss()
    }
}
