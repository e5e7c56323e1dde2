/*
 * Given the activity, goes to the destination named by the api_name_loan_services string resource,
 * with null as the second goTo argument.
 */
package com.cyvafen.pesa.main.financialServices.loans.bustisha

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object SettleBalanceToLoanServices : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goTo(activity.getString(R.string.api_name_loan_services), null)
    }

}
