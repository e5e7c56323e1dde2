/*
 * Asks the main activity to dismiss its dialog.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.main.MainActivity

object DismissQrDialog : (MainActivity) -> kotlin.Unit {
    override fun invoke(activity: MainActivity) {
        activity.dismissDialog()
    }

}
