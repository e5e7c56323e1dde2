/*
 * Supplies the list of recipients as an observable stream.
 */
package com.cyvafen.pesa.domain.transfers.contacts

import io.reactivex.Observable

interface ReceiverRetriever {
    fun getContacts(): Observable<List<Recipient>>
}
