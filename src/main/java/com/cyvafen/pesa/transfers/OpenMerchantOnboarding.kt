/*
 * Navigates the given MainActivity to the merchant onboarding destination, whose name comes from a
 * string resource.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object OpenMerchantOnboarding : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.navigator.goTo(mainActivity.getString(R.string.api_name_merchant_onboarding), null, false)
    }
}
