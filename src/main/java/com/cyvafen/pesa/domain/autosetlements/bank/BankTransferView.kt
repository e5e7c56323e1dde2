/*
 * Defines, as an interface, the bank transfer screen's inputs as RxJava Observable streams of user
 * actions, with rendering of BankTransferViewState, back-press, on-the-fly validation and favorite
 * removal inherited from the parent interfaces.
 */
package com.cyvafen.pesa.domain.autosetlements.bank

import com.cyvafen.pesa.domain.ApiAwareRenderingView
import com.cyvafen.pesa.domain.BackpressSupportingView
import com.cyvafen.pesa.domain.favorites.FavoriteRemoveView
import com.cyvafen.pesa.domain.transfers.OnTheFlyValidatableView
import com.cyvafen.pesa.domain.validation.ValidatableField
import io.reactivex.Observable

interface BankTransferView : ApiAwareRenderingView<BankTransferViewState>,
    BackpressSupportingView,
    OnTheFlyValidatableView<String>,
    FavoriteRemoveView<FavoritableBank> {

    fun chooseBanksFromListIntentions(): Observable<Unit>

    fun accountNumberUpdatedIntentions(): Observable<String>

    fun bankSelectionIntentions(): Observable<FavoritableBank>

    fun bankUpdateIntentions(): Observable<FavoritableBank>

    /**
     * Emits a whole transfer request at once, so its fields can be validated together before any
     * confirmation.
     */
    fun makeTransferIntentions(): Observable<IntendedTransfer>

    fun confirmTransferIntentions(): Observable<String>

    fun cancelConfirmationIntentions(): Observable<Unit>

    fun showOnlyFavoritesIntentions(): Observable<Boolean>


    /**
     * Only accountNumber and selectedBank are required; every other field defaults to an empty
     * string, so callers name just the values they have.
     */
    data class IntendedTransfer(
        val accountNumber: ValidatableField<String>,
        val scheduleType: String = "",
        val scheduleInterval: String = "",
        val operationType: String = "",
        val recId: String = "",
        val amount: String = "",
        val selectedBank: ValidatableField<FavoritableBank>)

}
