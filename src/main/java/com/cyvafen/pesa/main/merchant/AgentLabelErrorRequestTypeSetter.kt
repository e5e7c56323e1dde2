/*
 * Stores the request type "App" in the services' preferences each time it is invoked.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object AgentLabelErrorRequestTypeSetter : (Services) -> Unit{
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App")
    }

}
