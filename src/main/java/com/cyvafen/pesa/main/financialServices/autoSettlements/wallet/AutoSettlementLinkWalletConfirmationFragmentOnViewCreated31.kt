/*
 * Hides the soft keyboard by calling hideKeyboard with the MainActivity it receives; the object
 * holds no state of its own.
 */
package com.cyvafen.pesa.main.financialServices.autoSettlements.wallet

import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.main.MainActivity
import kotlin.jvm.internal.Lambda

internal object AutoSettlementLinkWalletConfirmationFragmentOnViewCreated31 :
    Lambda<Unit>(1), Function1<MainActivity, Unit> {

    override fun invoke(activity: MainActivity) {
        activity.run { hideKeyboard(this) }
    }
}
