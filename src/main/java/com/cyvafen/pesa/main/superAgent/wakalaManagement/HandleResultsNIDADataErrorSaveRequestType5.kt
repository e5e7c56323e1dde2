/*
 * Records "App" as the request type in Services preferences on every invocation.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

 object HandleResultsNIDADataErrorSaveRequestType5 : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App")
    }
}
