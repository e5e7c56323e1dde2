/*
 * Writes the request type "App" to preferences, the same value AgentLabelErrorRequestTypeSetter
 * stores.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object AgentLabelResponseRequestTypeSetter : (Services) -> Unit{
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App")
    }

}
