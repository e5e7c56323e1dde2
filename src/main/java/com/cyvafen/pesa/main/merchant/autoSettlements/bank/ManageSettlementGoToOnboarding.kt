/*
 * Sends the main activity to merchant onboarding with only a name and null, leaving out the third
 * goTo argument that the step variants pass.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.bank

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object ManageSettlementGoToOnboarding : (MainActivity) -> Unit
{
    override fun invoke(activity: MainActivity)
    {
        activity.navigator.goTo(activity.getString(R.string.api_name_merchant_onboarding), null)
    }
}
