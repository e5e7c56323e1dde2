/*
 * Sends "App" to saveRequestType on the Services preferences each time it runs.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

 object HandleResultsVerifyNIDAErrorSaveRequestType5 : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App")
    }
}
