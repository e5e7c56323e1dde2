/*
 * Bundles what transfer code reads: preferences, the interactive API service, receiver lookup,
 * parameters and PIN length, each a read-only property an implementer supplies.
 */
package com.cyvafen.pesa.domain.transfers

import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.preferences.UserPreferences
import com.cyvafen.pesa.domain.transfers.contacts.ReceiverRetriever

interface TransferDependencies {
    val preferences: UserPreferences
    val api: UserInteractiveApiService
    val contactRetriever: ReceiverRetriever
    val parameters: Parameters
    val pinLength: Int
}
