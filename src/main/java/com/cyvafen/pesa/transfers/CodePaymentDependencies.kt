/*
 * Sets up transfers for code payments. It passes the shared resources, API, preferences and
 * parameters to TransfersDependencies and offers no contacts to pick a receiver from.
 */
package com.cyvafen.pesa.transfers

import android.content.res.Resources
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.preferences.UserPreferences
import com.cyvafen.pesa.domain.transfers.contacts.ReceiverRetriever
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import io.reactivex.Observable

class CodePaymentDependencies(resources: Resources,
                              apiService: TigoApi,
                              preferences: UserPreferences,
                              parameters: Parameters): TransfersDependencies(resources,
        apiService,
        preferences,
        parameters) {
    /**
     * Each read returns a new anonymous retriever whose getContacts completes at once without
     * emitting any list, not even an empty one.
     */
    override val contactRetriever: ReceiverRetriever get() = object: ReceiverRetriever {
        override fun getContacts(): Observable<List<Recipient>> {
            return Observable.empty()
        }
    }
}
