/*
 * Navigates to the destination named by the api_name_super_agent string, passing null and false to
 * navigator.goTo.
 */
package com.cyvafen.pesa.main.financialServices.bankSettlementsLKS

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object GoToStepSuperAgentNavigation : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) = activity.navigator.goTo(
        activity.getString(R.string.api_name_super_agent),
        null,
        false
    )
}
