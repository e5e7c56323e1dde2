/*
 * Stores settlement parameters on Services and records that a bank settlement now exists. The
 * parameters come from the entered account number, the chosen bank's name and id, and the
 * fragment's selected payment type and schedule.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.bank

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BankSettlementRequestParameters
import com.cyvafen.pesa.domain.autosetlements.bank.BankTransferViewState
import com.cyvafen.pesa.domain.autosetlements.bank.FavoritableBank

/** Caches the new bank settlement and marks it as existing. */
internal class SaveBankSettlementAction(
    private val viewState: BankTransferViewState,
    private val bankDetails: FavoritableBank,
    private val fragment: AutoBankSettlementsFragment
) : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.run {
            // All inputs are read when invoke runs, so the fragment's selections at that moment
            // are stored, not those present when the action was built.
            cachedBankSettlementParameters = BankSettlementRequestParameters(
                sessionToken = "",
                AccountNumber = viewState.accountNumber.content,
                BankName = bankDetails.bank.name,
                BankID = bankDetails.bank.id,
                AccountName = "",
                ScheduleType = fragment.selectedPaymentType,
                ScheduleInterval = fragment.selectedSchedule
            )
            // The existence flag is written both to preferences and to the in-memory Services
            // field, so both sources report true after this call.
            preferences.saveIsBankSettlementExist(true)
            cachedIsBankSettlementExisting = true
        }
    }
}
