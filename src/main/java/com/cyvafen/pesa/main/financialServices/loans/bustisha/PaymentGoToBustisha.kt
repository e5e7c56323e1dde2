package com.cyvafen.pesa.main.financialServices.loans.bustisha

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

/**
 * @brief Function to go loan bustisha
 * screen from main activity
 */
internal object PaymentGoToBustisha : (MainActivity) -> Unit {
    /**
     * The destination is named by this string resource's text, read from the activity on each
     * call.
     */
    override fun invoke(activity: MainActivity) {
        activity.navigator.goTo(activity.getString(R.string.api_name_loan_bustisha), null);
    }
}
