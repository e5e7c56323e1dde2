/*
 * Navigates the main activity to the screen named by the banking API name string, passing null and
 * true to goTo.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.bank

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object GoToStepBankingLambda : (MainActivity) -> Unit
{
    override fun invoke(activity: MainActivity)
    {
        activity.navigator.goTo(activity.getString(R.string.api_name_banking), null, true)
    }
}
