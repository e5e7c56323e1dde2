/*
 * Navigates to the loan services entry: casts the activity's navigator to the domain Navigator and
 * calls goTo with null.
 */
package com.cyvafen.pesa.main.financialServices.loans.bustisha

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.main.Navigator
import com.cyvafen.pesa.main.MainActivity

internal object OpenLoanServices : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        (activity.navigator as Navigator).goTo(activity.getString(R.string.api_name_loan_services), null)
    }
}
