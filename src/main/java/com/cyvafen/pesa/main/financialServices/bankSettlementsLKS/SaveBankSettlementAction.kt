/*
 * Wraps SaveBankSettlement as a no-argument action. The view state, bank and fragment are captured
 * when the action is built, and the save runs against services only when the action is invoked.
 */
package com.cyvafen.pesa.main.financialServices.bankSettlementsLKS

import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.domain.bankSettlements.BankTransferViewState
import com.cyvafen.pesa.domain.bankSettlements.FavoritableBank
import com.cyvafen.pesa.main.MainActivity

class SaveBankSettlementAction(private val activity: MainActivity,
                               private val viewState: BankTransferViewState,
                               private val bankDetails: FavoritableBank,
                               private val fragment: BankSettlementsFragment) : () -> Unit {
    override fun invoke() {
        activity.fromServices(SaveBankSettlement(viewState, bankDetails, fragment))
    }
}
