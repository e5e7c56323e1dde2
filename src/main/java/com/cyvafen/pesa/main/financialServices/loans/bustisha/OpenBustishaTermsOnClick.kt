/*
 * Navigates to the Bustisha terms entry through the activity's navigator, passing null and false
 * to goTo.
 */
package com.cyvafen.pesa.main.financialServices.loans.bustisha

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object OpenBustishaTermsOnClick : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goTo(activity.getString(R.string.api_name_loan_bustisha_tc), null, false)
    }
}
