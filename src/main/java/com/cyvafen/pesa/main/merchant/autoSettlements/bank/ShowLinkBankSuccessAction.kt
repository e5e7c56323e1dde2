/*
 * Shows a confirmation dialog when a bank is selected, with the link-success text filled in with
 * the bank name and then the account number. The dialog's confirm button runs
 * SaveBankSettlementDialogAction to store the settlement.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.bank

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.autosetlements.bank.BankTransferViewState
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.showErrorDialog

internal class ShowLinkBankSuccessAction(
    private val viewState: BankTransferViewState,
    private val fragment: AutoBankSettlementsFragment
) : (MainActivity) -> Unit {

    override fun invoke(activity: MainActivity) {
        // If no bank is selected, the whole block is skipped and no dialog is shown.
        viewState.selectedBank.content?.let { bankDetails ->
            val title = String.format(
                activity.getString(R.string.link_bank_success),
                bankDetails.bank.name,
                viewState.accountNumber.content
            )

            // requireContext throws if the fragment is no longer attached, so this must run while
            // the fragment is still attached.
            fragment.requireContext().showErrorDialog(
                message = title,
                onConfirmCliked = SaveBankSettlementDialogAction(
                    activity = activity,
                    viewState = viewState,
                    bankDetails = bankDetails,
                    fragment = fragment
                )
            )
        }
    }
}
