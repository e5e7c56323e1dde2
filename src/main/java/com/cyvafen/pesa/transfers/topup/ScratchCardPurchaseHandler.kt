/*
 * Callback that ShowScratchCardDialog gives to ScratchCardDialog: it dismisses the activity's
 * dialog, then passes the scratch card number to the fragment.
 */
package com.cyvafen.pesa.transfers.topup

import com.cyvafen.pesa.main.MainActivity

internal class ScratchCardPurchaseHandler(
    private val activity: MainActivity,
    private val fragment: TopUpFragment
) : Function1<String, Unit> {
    override fun invoke(scratchcardnumber: String) {
        activity.dismissDialog()
        fragment.handleScratchCardPurchase(scratchcardnumber)
    }
}
