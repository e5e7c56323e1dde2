/*
 * Navigates to the destination named by the api_name_loan_services string resource through the
 * activity's navigator, passing null as the second argument.
 */
package com.cyvafen.pesa.main.financialServices.loans.bustisha

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object NavigateToLoanServicesOnBack : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) =
        activity.navigator.goTo(
            activity.getString(R.string.api_name_loan_services), null
        )
}
