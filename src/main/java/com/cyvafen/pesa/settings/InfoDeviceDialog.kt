/*
 * Shows the details of one device in a dialog whose confirm button reads deregister. Confirming
 * passes that device to the caller's callback and then closes the dialog.
 */
package com.cyvafen.pesa.settings

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DialogButtonsSetup
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.settings.DeviceItem

class InfoDeviceDialog(
    context: Context, val deviceItem: DeviceItem, private val onConfirm: (DeviceItem) -> Unit
) : Dialog(
    context, R.layout.info_device_dialog, dialogButtonsSetup = DialogButtonsSetup(
        confirmButtonTextId = R.string.deregister, confirmButtonBackgroundResource = R.drawable.caution_button
    )
) {
    /**
     * The layout only exists after super.onCreate, so the fields are filled after that call.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.info_device_title).text =
            "${deviceItem.manufacturer} ${deviceItem.model}"
        findViewById<TextView>(R.id.registration_date).text = deviceItem.dateRegistered
        findViewById<TextView>(R.id.model_info).text = deviceItem.model
        findViewById<TextView>(R.id.manufacture).text = deviceItem.manufacturer
        findViewById<TextView>(R.id.type_value).text = deviceItem.type
    }

    /**
     * The callback runs before dismiss, so the caller gets the device while the dialog is still
     * open.
     */
    override fun onConfirmClicked() {
        onConfirm(deviceItem)
        dismiss()
    }
}
