/*
 * Moves the activity's navigator to the api_name_loan_bustisha string resource destination, with
 * null as its second goTo argument.
 */
package com.cyvafen.pesa.main.financialServices.loans.bustisha

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object NavigateToBustishaOnClickAlt : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) =
        activity.navigator.goTo(activity.getString(R.string.api_name_loan_bustisha), null)
}
