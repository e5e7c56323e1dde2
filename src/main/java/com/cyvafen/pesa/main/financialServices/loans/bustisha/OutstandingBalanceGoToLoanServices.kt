package com.cyvafen.pesa.main.financialServices.loans.bustisha

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

/**
 * @brief Function to go loan service
 * screen from main activity
 */
internal object OutstandingBalanceGoToLoanServices : (MainActivity) -> Unit {
    /**
     * The destination is named by this string resource's text, read from the activity whenever
     * this runs.
     */
    override fun invoke(activity: MainActivity) {
        activity.navigator.goTo(activity.getString(R.string.api_name_loan_services), null);
    }
}
