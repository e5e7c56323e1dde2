/*
 * Combines the money-transfer and contact-picker view contracts, and adds a stream of ImtMNOConfig
 * intentions emitted by the screen.
 */
package com.cyvafen.pesa.domain.transfers.imt

import com.cyvafen.pesa.domain.api.responses.ImtMNOConfig
import com.cyvafen.pesa.domain.transfers.MoneyTransferView
import com.cyvafen.pesa.domain.transfers.contacts.ContactPickerView

import io.reactivex.Observable

interface ImtView : MoneyTransferView, ContactPickerView {

    fun imtConfigIntentions(): Observable<ImtMNOConfig>
}
