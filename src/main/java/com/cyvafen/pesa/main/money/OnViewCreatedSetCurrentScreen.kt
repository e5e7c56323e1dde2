/*
 * Reports CheckBalance to firebaseConfig as the current screen. The wrapped fragment must be
 * attached, or requireContext fails.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

class OnViewCreatedSetCurrentScreen(
    private val fragment: MoneyFragment,
) : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.firebaseConfig.setCurrentScreen(fragment.requireContext(), "CheckBalance")
    }
}
