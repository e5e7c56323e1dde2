/*
 * Adds to the money-transfer view a stream of submitted codes, which the presenter forwards to its
 * interactor.
 */
package com.cyvafen.pesa.domain.codes.payment

import com.cyvafen.pesa.domain.codes.Code
import com.cyvafen.pesa.domain.transfers.MoneyTransferView

import io.reactivex.Observable

interface PayWithCodeView : MoneyTransferView {
    fun submittedTransactionDataIntentions(): Observable<Code>
}
