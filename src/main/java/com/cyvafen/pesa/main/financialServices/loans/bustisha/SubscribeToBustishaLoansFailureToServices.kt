/*
 * Calls the activity navigator's goTo with the api_name_loan_services string resource and null,
 * the same destination SubscribeToBustishaLoansSuccessToServices uses.
 */
package com.cyvafen.pesa.main.financialServices.loans.bustisha

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object SubscribeToBustishaLoansFailureToServices : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goTo(activity.getString(R.string.api_name_loan_services), null)
    }
}
