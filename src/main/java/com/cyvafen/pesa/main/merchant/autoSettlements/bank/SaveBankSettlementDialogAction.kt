/*
 * Wraps SaveBankSettlementAction as a no-argument callback for a dialog's confirm button. It holds
 * the activity so that, when clicked, it can hand the action to the activity's fromServices.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.bank

import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.domain.autosetlements.bank.BankTransferViewState
import com.cyvafen.pesa.domain.autosetlements.bank.FavoritableBank
import com.cyvafen.pesa.main.MainActivity

internal class SaveBankSettlementDialogAction(
    private val activity: MainActivity,
    private val viewState: BankTransferViewState,
    private val bankDetails: FavoritableBank,
    private val fragment: AutoBankSettlementsFragment
) : () -> Unit {

    /**
     * A fresh SaveBankSettlementAction is created on each invocation, so it picks up the
     * fragment's payment type and schedule as they are at click time.
     */
    override fun invoke() {
        activity.fromServices(
            SaveBankSettlementAction(viewState, bankDetails, fragment)
        )
    }
}
