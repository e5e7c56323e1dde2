/*
 * Persists request type "App" through the supplied Services preferences and returns nothing.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

 object HandleResultsVerifyNIDAErrorSaveRequestType3 : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App")
    }
}
