/*
 * Shows a dialog on the fragment's context through showErrorDialog. Its text is the
 * merchant_bank_settlements_existing_confirmation string, filled in order with the selected bank's
 * name, the account number content and the fragment's displayInterval. The dialog's listener is an
 * ExistingBankConfirmed built from the same activity, view state, selected bank and fragment.
 */
package com.cyvafen.pesa.main.financialServices.bankSettlementsLKS

import com.cyvafen.pesa.R
import com.cyvafen.pesa.showErrorDialog
import com.cyvafen.pesa.domain.bankSettlements.BankTransferViewState
import com.cyvafen.pesa.domain.bankSettlements.FavoritableBank
import com.cyvafen.pesa.main.MainActivity

internal class GoToStepExistingConfirmation(private val viewState: BankTransferViewState,
                                            private val fragment: BankSettlementsFragment ) :
    (MainActivity) -> Unit {

    override fun invoke(activity: MainActivity) {
        // When no bank is selected, content is null, the let block is skipped and no dialog is
        // shown.
        viewState.selectedBank.content?.let { selectedBankData: FavoritableBank ->
            fragment.requireContext().showErrorDialog(
                activity.getString(R.string.merchant_bank_settlements_existing_confirmation)
                    .format(
                        selectedBankData.bank.name,
                        viewState.accountNumber.content,
                        fragment.displayInterval
                    ),
                dialogListener = ExistingBankConfirmed(
                    activity,
                    viewState,
                    selectedBankData,
                    fragment
                )
            )
        }
    }
}
