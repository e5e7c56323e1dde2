/*
 * Matches the other terms openers: it calls goTo with the Bustisha terms string, null and false,
 * without casting the navigator.
 */
package com.cyvafen.pesa.main.financialServices.loans.bustisha

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object OpenBustishaTermsSecondary : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goTo(activity.getString(R.string.api_name_loan_bustisha_tc), null, false)
    }
}
