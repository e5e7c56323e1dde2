/*
 * Stores the fixed request type "Agent" in the user preferences held by Services, on every call.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

internal object CheckAndGetEntityDetailsSaveAgentType: (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("Agent")
    }
}
