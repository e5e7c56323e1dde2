/*
 * Sends the navigator to the merchant-onboarding API name with no argument; unlike the add-user
 * navigation, it passes true as the final goTo flag.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object NavigateToMerchantOnboarding : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.navigator.goTo(mainActivity.getString(R.string.api_name_merchant_onboarding), null, true)
    }
}
