/*
 * The transfer screen's contract: it renders MoneyTransferViewState, supports back presses, and
 * exposes form submissions, confirmation strings and receiver-number edits as Observable streams
 * of user intentions.
 */
package com.cyvafen.pesa.domain.transfers

import com.cyvafen.pesa.domain.ApiAwareRenderingView
import com.cyvafen.pesa.domain.BackpressSupportingView

import io.reactivex.Observable

interface MoneyTransferView : ApiAwareRenderingView<MoneyTransferViewState>, BackpressSupportingView, OnTheFlyValidatableView<Double> {

    fun formSubmitIntentions(): Observable<SubmittedForm>

    fun transactionConfirmIntentions(): Observable<String>

    fun receiverNumberUpdatedIntentions(): Observable<String>

}
