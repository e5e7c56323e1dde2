/*
 * Writes the fixed request type "App" to preferences through the given Services.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

 object HandleResultsNIDADataErrorSaveRequestType4 : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App")
    }
}
