/*
 * Stores the fixed request type "App" in the Services preferences.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object SelfCareMenuRequestType : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App")
    }
}
