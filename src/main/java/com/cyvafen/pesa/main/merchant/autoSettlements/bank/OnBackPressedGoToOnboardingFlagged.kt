/*
 * Back-press handler that goes to merchant onboarding like OnBackPressedGoToOnboarding, except
 * that it passes true as the last goTo argument.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.bank

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object OnBackPressedGoToOnboardingFlagged : (MainActivity) -> Unit {

    override fun invoke(activity: MainActivity) =
        activity.navigator.goTo(activity.getString(R.string.api_name_merchant_onboarding), null, true)

}
