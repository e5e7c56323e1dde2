/*
 * Hands the constant "App" to preferences.saveRequestType on the supplied Services.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

 object HandleResultsVerifyNIDAErrorSaveRequestType2 : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App")
    }
}
