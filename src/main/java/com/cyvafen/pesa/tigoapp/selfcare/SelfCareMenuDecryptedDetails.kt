/*
 * Returns the selfcare details string read from the Services preferences.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object SelfCareMenuDecryptedDetails : (Services) -> String {
    override fun invoke(services: Services): String = services.preferences.retrieveSelfcareDetails()
}
