/*
 * Declares the three intentions the contact picker view emits: opening the picker, choosing a
 * recipient and entering search queries.
 */
package com.cyvafen.pesa.domain.transfers.contacts

import com.cyvafen.pesa.domain.search.SearchQueryPhrase
import com.cyvafen.pesa.domain.transfers.MoneyTransferView

import io.reactivex.Observable

interface ContactPickerView : MoneyTransferView {
    fun showPickerIntentions(): Observable<Boolean>
    fun contactSelectedIntentions(): Observable<Recipient>
    fun searchContactsIntentions(): Observable<SearchQueryPhrase>
}
