/*
 * Declares what the bank transfer screen offers its presenter: rendering of BankTransferViewState,
 * and one Observable for each user action, from submitting the form and choosing or filtering
 * banks to confirming with a string and cancelling. Back presses, on-the-fly validation and
 * removal of favorites come from the inherited view interfaces.
 */
package com.cyvafen.pesa.domain.banktransfer

import com.cyvafen.pesa.domain.ApiAwareRenderingView
import com.cyvafen.pesa.domain.BackpressSupportingView
import com.cyvafen.pesa.domain.favorites.FavoriteRemoveView
import com.cyvafen.pesa.domain.transfers.OnTheFlyValidatableView
import com.cyvafen.pesa.domain.validation.ValidatableField

import io.reactivex.Observable

interface BankTransferView
    : ApiAwareRenderingView<BankTransferViewState>,
        BackpressSupportingView,
        OnTheFlyValidatableView<String>,
        FavoriteRemoveView<FavoritableBank> {

    fun makeTransferIntentions(): Observable<IntendedTransfer>

    fun chooseBanksFromListIntentions(): Observable<Unit>

    fun bankUpdateIntentions(): Observable<FavoritableBank>

    fun confirmTransferIntentions(): Observable<String>

    fun cancelConfirmationIntentions(): Observable<Unit>

    fun accountNumberUpdatedIntentions(): Observable<String>

    fun bankSelectionIntentions(): Observable<FavoritableBank>

    fun showOnlyFavoritesIntentions(): Observable<Boolean>

    // Holds the submitted form fields, each as a ValidatableField, so that one submission carries
    // all the values to be checked.
    data class IntendedTransfer(
            val submittedAmount: ValidatableField<String>,
            val accountNumber: ValidatableField<String>,
            val description: ValidatableField<String>,
            val selectedBank: ValidatableField<FavoritableBank>)
}
