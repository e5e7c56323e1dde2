/*
 * Bill-pay screen contract: each user action reaches the subscriber as an Observable stream, while
 * the parent interfaces add rendering of BillPayViewState, back presses, on-the-fly field
 * validation and removal of favorite companies.
 */
package com.cyvafen.pesa.domain.billpay

import com.cyvafen.pesa.domain.ApiAwareRenderingView
import com.cyvafen.pesa.domain.BackpressSupportingView
import com.cyvafen.pesa.domain.favorites.FavoriteRemoveView
import com.cyvafen.pesa.domain.search.SearchQueryPhrase
import com.cyvafen.pesa.domain.transfers.OnTheFlyValidatableView
import com.cyvafen.pesa.domain.validation.UnvalidatedField

import io.reactivex.Observable

import kotlin.Unit

interface BillPayView : ApiAwareRenderingView<BillPayViewState>,
        BackpressSupportingView,
        OnTheFlyValidatableView<String>,
        FavoriteRemoveView<FavoritableCompany> {

    fun fetchCompaniesIntentions(): Observable<Unit>

    fun searchCompaniesIntentions(): Observable<SearchQueryPhrase>

    fun referenceNumberUpdatedIntentions(): Observable<String>

    fun companySelectionIntentions(): Observable<FavoritableCompany>

    /**
     * Emits the entered reference, amount and description as UnvalidatedField values, so checking
     * them is left to the subscriber.
     */
    fun makePaymentIntentions(): Observable<IntendedPayment>

    fun confirmPaymentIntentions(): Observable<String>

    fun promptCategorySelectionIntentions(): Observable<Unit>

    fun selectCategoryIntentions(): Observable<SelectableCategory>

    /**
     * Only referenceNumber is fixed; amount and description are var and can be reassigned on an
     * existing instance.
     */
    data class IntendedPayment(
            val referenceNumber: UnvalidatedField<String>,
            var amount: UnvalidatedField<String>,
            var description: UnvalidatedField<String>)
}
