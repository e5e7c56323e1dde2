/*
 * Navigates the main activity to merchant onboarding, passing null as the second goTo argument and
 * no third argument.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.bank

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object NewSettlementGoToOnboarding : (MainActivity) -> Unit
{
    override fun invoke(activity: MainActivity)
    {
        activity.navigator.goTo(activity.getString(R.string.api_name_merchant_onboarding), null)
    }
}
