/*
 * Back-press handler that sends the activity to merchant onboarding through goTo with a false last
 * argument, the same call as GoToMerchantOnboarding.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.bank

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object OnBackPressedGoToOnboarding : (MainActivity) -> Unit {

    override fun invoke(activity: MainActivity) =
        activity.navigator.goTo(activity.getString(R.string.api_name_merchant_onboarding), null, false)

}
