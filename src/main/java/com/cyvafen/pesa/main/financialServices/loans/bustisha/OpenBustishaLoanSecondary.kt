/*
 * Performs the same navigation as OpenBustishaLoanPrimary: casts the navigator to the domain
 * Navigator and goes to the Bustisha loan entry with null.
 */
package com.cyvafen.pesa.main.financialServices.loans.bustisha

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.main.Navigator
import com.cyvafen.pesa.main.MainActivity

internal object OpenBustishaLoanSecondary : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        (activity.navigator as Navigator).goTo(activity.getString(R.string.api_name_loan_bustisha), null)
    }
}
