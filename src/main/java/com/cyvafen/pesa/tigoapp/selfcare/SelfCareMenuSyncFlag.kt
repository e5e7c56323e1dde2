/*
 * Sets the IsFromSelfCare flag in the Services preferences to true.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object SelfCareMenuSyncFlag : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveIsFromSelfCare(true)
    }
}
