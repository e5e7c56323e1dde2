/*
 * View contract that adds submitted dependent numbers and PIN entries, as string streams, to the
 * transfer and contact-picker intentions.
 */
package com.cyvafen.pesa.domain.tigoStaff.dependent

import com.cyvafen.pesa.domain.transfers.MoneyTransferView
import com.cyvafen.pesa.domain.transfers.contacts.ContactPickerView

import io.reactivex.Observable

interface DependentView : MoneyTransferView, ContactPickerView {

    fun dependentRecipientSubmittedIntentions(): Observable<String>
    fun submitPinIntentions() : Observable<String>
}
