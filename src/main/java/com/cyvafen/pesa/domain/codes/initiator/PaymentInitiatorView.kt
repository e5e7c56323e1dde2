package com.cyvafen.pesa.domain.codes.initiator

import com.cyvafen.pesa.domain.ApiAwareRenderingView
import com.cyvafen.pesa.domain.codes.CodeType

import io.reactivex.Observable

interface PaymentInitiatorView : ApiAwareRenderingView<PaymentInitiatorViewState> {

    fun promptCodeTypeSelectionIntentions(): Observable<Unit>

    fun promptManualCodeEntryIntentions(): Observable<Unit>

    fun codeTypeSelectionIntentions(): Observable<CodeType>

    /**
     * Once this intention fires, the Presenter will parse and validate the scanned code and - if valid - proceed to payment
     */
    fun proceedToPaymentAfterScanCodeIntentions(): Observable<String>

    /**
     * Once this intention fires, the Presenter will validate the N code and - if successful - proceed to payment
     */
    fun proceedToPaymentAfterCodeInputIntentions(): Observable<String>

    /**
     * Merged with CANCEL API error reactions; both become OPERATION_CANCELLED.
     */
    fun operationCancelledIntentions(): Observable<Unit>

    fun proceedToPaymentConsumedIntentions(): Observable<Unit>

    fun initiateQrScanIntentionsConsumed(): Observable<Unit>
}
