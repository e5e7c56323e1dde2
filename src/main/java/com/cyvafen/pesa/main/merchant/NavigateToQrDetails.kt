/*
 * Opens the screen keyed by R.string.api_name_merchant_qr_details through navigator.goTo, passing
 * null and false as the other arguments.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object NavigateToQrDetails : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.navigator.goTo(mainActivity.getString(R.string.api_name_merchant_qr_details), null, false)
    }
}
