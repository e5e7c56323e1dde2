/*
 * Sends MainActivity's navigator to the banking screen named by a string resource, calling goTo
 * with null and true.
 */
package com.cyvafen.pesa.banktransfer

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

/**
 * @see BankTransferFragment.goToStep
 */
internal object GoToStepBankingNavLambda : Function1<MainActivity, Unit> {
    override fun invoke(activity: MainActivity) = activity.navigator.goTo(activity.getString(R.string.api_name_banking),
        null, true)
}
