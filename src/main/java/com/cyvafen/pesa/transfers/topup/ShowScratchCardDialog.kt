/*
 * Shows a ScratchCardDialog on the main activity, built from the fragment's context and a
 * ScratchCardPurchaseHandler that closes the dialog and forwards the card number to the fragment.
 */
package com.cyvafen.pesa.transfers.topup

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.tigoapp.scratchcard.ScratchCardDialog

internal class ShowScratchCardDialog(
    private val fragment: TopUpFragment
) : Function1<MainActivity, Unit> {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.showDialog(
            ScratchCardDialog(
                fragment.requireContext(),
                ScratchCardPurchaseHandler(mainActivity, fragment)
            )
        )
    }
}
