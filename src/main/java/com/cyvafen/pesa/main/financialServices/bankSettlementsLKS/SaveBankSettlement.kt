/*
 * Caches the bank settlement that the user chose and marks a settlement as existing. The cached
 * parameters are what CreatePresenterFromServices reads back to prefill the bank when the option
 * is UPDATE_BANK.
 */
package com.cyvafen.pesa.main.financialServices.bankSettlementsLKS

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BankSettlementRequestParameters
import com.cyvafen.pesa.domain.bankSettlements.BankTransferViewState
import com.cyvafen.pesa.domain.bankSettlements.FavoritableBank

class SaveBankSettlement(private val viewState: BankTransferViewState,
                         private val bankDetails: FavoritableBank,
                         private val fragment: BankSettlementsFragment) : (Services) -> Unit {
    override fun invoke(services: Services) {
        // The cast throws if the account number content is not a String. The account name is stored
        // blank.
        val cachedParams = BankSettlementRequestParameters(
                sessionToken = "",
                BankID = bankDetails.bank.id,
                BankName = bankDetails.bank.name,
                AccountNumber = viewState.accountNumber.content,
                AccountName = "",
                ScheduleType = fragment.selectedScheduleType,
                ScheduleInterval = fragment.selectedSchedule)
        // The parameters are cached before the existence flag is set, so a reader that sees the
        // flag also finds the parameters.
        services.setCachedBankSettlementParameters(cachedParams)
        // The flag goes both to stored preferences and to the in-memory cache.
        services.preferences.saveIsBankSettlementExist(true)
        services.setCachedIsBankSettlementExisting(true)
    }
}
