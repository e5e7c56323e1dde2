/*
 * Navigates to the super-agent screen named by a string resource, calling goTo with null and
 * false.
 */
package com.cyvafen.pesa.banktransfer

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

/**
 * @see BankTransferFragment.goToStep
 */
internal object GoToStepSuperAgentNavLambda : Function1<MainActivity, Unit> {
    override fun invoke(activity: MainActivity) = activity.navigator.goTo(activity.getString(R.string.api_name_super_agent),
        null, false)
}
