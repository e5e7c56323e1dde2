/*
 * Reports CheckBalance as the current analytics screen via firebaseConfig, using the fragment's
 * context, so the fragment must be attached.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

internal class SetCurrentScreenCheckBalance(private val fragment: SuperAgentFragment) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.firebaseConfig.setCurrentScreen(
            fragment.requireContext(),
            "CheckBalance"
        )
    }
}
