/*
 * Sets up transfers whose receivers come from the device contacts. The content resolver is kept
 * for a ContactRetriever, and the other dependencies go to TransfersDependencies.
 */
package com.cyvafen.pesa.transfers

import android.content.ContentResolver
import android.content.res.Resources
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.preferences.UserPreferences
import com.cyvafen.pesa.domain.transfers.contacts.ReceiverRetriever
import com.cyvafen.pesa.transfers.contacts.ContactRetriever

class ContactsDependencies(private val contentResolver: ContentResolver,
                           resources: Resources,
                           apiService: TigoApi,
                           preferences: UserPreferences,
                           parameters: Parameters): TransfersDependencies(resources,
        apiService,
        preferences,
        parameters) {

    /**
     * Built anew on each read from the content resolver and the inherited parameters.
     */
    override val contactRetriever: ReceiverRetriever get() = ContactRetriever(contentResolver, parameters)

}
