/*
 * Opens the Bustisha terms entry by calling goTo on the activity's navigator with the terms name,
 * null and false.
 */
package com.cyvafen.pesa.main.financialServices.loans.bustisha

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object OpenBustishaTermsFromViewCreated : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goTo(activity.getString(R.string.api_name_loan_bustisha_tc), null, false)
    }
}
