/*
 * Opens the screen named by api_name_merchant_onboarding with no arguments and with clearStack set
 * to false.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object MerchantPinResetOpenOnboarding : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goTo(activity.getString(R.string.api_name_merchant_onboarding), null, clearStack = false)
    }

}
