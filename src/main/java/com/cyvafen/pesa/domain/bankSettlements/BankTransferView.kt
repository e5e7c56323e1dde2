/*
 * Describes a bank transfer screen as a set of Observable streams, one per user action, that a
 * consumer subscribes to. It also renders BankTransferViewState and inherits back-press handling,
 * on-the-fly validation of String input and favorite removal.
 */
package com.cyvafen.pesa.domain.bankSettlements

import com.cyvafen.pesa.domain.ApiAwareRenderingView
import com.cyvafen.pesa.domain.BackpressSupportingView
import com.cyvafen.pesa.domain.favorites.FavoriteRemoveView
import com.cyvafen.pesa.domain.transfers.OnTheFlyValidatableView
import com.cyvafen.pesa.domain.validation.ValidatableField
import io.reactivex.Observable

interface BankTransferView :
    ApiAwareRenderingView<BankTransferViewState>,
    BackpressSupportingView,
    OnTheFlyValidatableView<String>,
    FavoriteRemoveView<FavoritableBank> {

    fun chooseBanksFromListIntentions(): Observable<Unit>
    fun showOnlyFavoritesIntentions(): Observable<Boolean>
    fun accountNumberUpdatedIntentions(): Observable<String>
    fun bankUpdateIntentions(): Observable<FavoritableBank>
    fun bankSelectionIntentions(): Observable<FavoritableBank>
    /**
     * Each emission carries the account number and bank as ValidatableField values, so their
     * validation state travels with the transfer request.
     */
    fun makeTransferIntentions(): Observable<IntendedTransfer>
    fun confirmTransferIntentions(): Observable<String>
    fun cancelConfirmationIntentions(): Observable<Unit>

    /**
     * Only the account number and selected bank have to be supplied. The scheduling, operation and
     * record fields fall back to their defaults when omitted.
     */
    data class IntendedTransfer(
        val accountNumber: ValidatableField<String>,
        val scheduleType: String = "",
        val scheduleInterval: String = "",
        val operationType: String = "",
        val recId: String = "",
        val selectedBank: ValidatableField<FavoritableBank>
    )
}
