/*
 * Defines the send-money view contract: it inherits money-transfer and contact-picker inputs and
 * adds two streams of submitted forms, one for cash-out sending and one for voucher sending.
 */
package com.cyvafen.pesa.domain.transfers.sendmoney

import com.cyvafen.pesa.domain.transfers.MoneyTransferView
import com.cyvafen.pesa.domain.transfers.contacts.ContactPickerView

import io.reactivex.Observable

interface SendMoneyView : MoneyTransferView, ContactPickerView {
    fun sendAsCashOutIntentions(): Observable<SendMoneySubmittedForm>
    fun sendAsVoucherIntentions(): Observable<SendMoneySubmittedForm>
}
