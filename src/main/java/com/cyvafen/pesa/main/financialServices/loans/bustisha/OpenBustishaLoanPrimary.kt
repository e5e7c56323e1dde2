/*
 * Navigates by casting the activity's navigator to the domain Navigator and calling goTo with the
 * Bustisha loan name and null.
 */
package com.cyvafen.pesa.main.financialServices.loans.bustisha

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.main.Navigator
import com.cyvafen.pesa.main.MainActivity

internal object OpenBustishaLoanPrimary : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        (activity.navigator as Navigator).goTo(activity.getString(R.string.api_name_loan_bustisha), null)
    }
}
