/*
 * Declares the intention streams that a top-up screen gives TopUpPresenter: own-phone requests, an
 * M2M number, and a typed recipient number.
 */
package com.cyvafen.pesa.domain.transfers.topup

import com.cyvafen.pesa.domain.transfers.MoneyTransferView
import com.cyvafen.pesa.domain.transfers.contacts.ContactPickerView

import io.reactivex.Observable

interface TopUpView : MoneyTransferView, ContactPickerView {
    fun topUpToMyPhoneIntentions(): Observable<Unit>
    fun topUpToM2MNumberIntentions(): Observable<String>
    fun topUpRecipientSubmittedIntentions(): Observable<String>
}
