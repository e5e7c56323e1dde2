/*
 * Navigates the activity to the merchant onboarding screen, found by its string resource name,
 * passing null and false to goTo.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.bank

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object GoToMerchantOnboarding : (MainActivity) -> Unit {

    override fun invoke(activity: MainActivity) {
        activity.navigator.goTo(activity.getString(R.string.api_name_merchant_onboarding), null, false)
    }

}
