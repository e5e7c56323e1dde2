/*
 * Navigates to the api_name_banking destination through navigator.goTo with null and true, whereas
 * the GoToStep navigations pass false.
 */
package com.cyvafen.pesa.main.financialServices.bankSettlementsLKS

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object OnBackPressedBankingNavigation : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goTo(
            activity.getString(R.string.api_name_banking),
            null,
            true
        )
    }
}
