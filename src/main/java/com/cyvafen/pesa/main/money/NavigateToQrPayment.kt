/*
 * Opens the QR payment screen by its API-name string resource, passing no arguments and true as
 * the third flag.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

class NavigateToQrPayment : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goTo(activity.getString(R.string.api_name_qr_payment), null, true)
    }
}
