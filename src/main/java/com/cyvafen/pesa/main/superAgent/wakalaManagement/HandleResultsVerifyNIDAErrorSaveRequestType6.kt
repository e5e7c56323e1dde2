/*
 * Writes request type "App" through Services preferences, and the value never depends on the state
 * of Services.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

 object HandleResultsVerifyNIDAErrorSaveRequestType6 : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App")
    }
}
