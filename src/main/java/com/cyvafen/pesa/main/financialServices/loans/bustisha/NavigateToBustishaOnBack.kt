/*
 * Sends the activity's navigator to the destination named by the api_name_loan_bustisha string
 * resource, with null as the second argument.
 */
package com.cyvafen.pesa.main.financialServices.loans.bustisha

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object NavigateToBustishaOnBack : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) =
        activity.navigator.goTo(
            activity.getString(R.string.api_name_loan_bustisha), null
        )
}
