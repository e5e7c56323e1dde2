/*
 * Sets up transfers for cash-out to agents. The shared resources, API, preferences and parameters
 * go to TransfersDependencies, and the list of receivers comes from AgentNumberRetriever over the
 * cash-out repository.
 */
package com.cyvafen.pesa.transfers

import android.content.res.Resources
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.preferences.UserPreferences
import com.cyvafen.pesa.domain.transfers.cashout.CashOutRepository
import com.cyvafen.pesa.domain.transfers.contacts.ReceiverRetriever
import com.cyvafen.pesa.transfers.contacts.AgentNumberRetriever

class AgentsDependencies(val cashOutRepository: CashOutRepository,
                         resources: Resources,
                         apiService: TigoApi,
                         preferences: UserPreferences,
                         parameters: Parameters): TransfersDependencies(resources,
        apiService,
        preferences,
        parameters) {
    /**
     * A custom getter, so each read builds a new AgentNumberRetriever rather than reusing one.
     */
    override val contactRetriever: ReceiverRetriever get() {
        return AgentNumberRetriever(cashOutRepository)
    }
}
