/*
 * Reports the screen name "CheckBalance" through services.firebaseConfig; requireContext throws
 * unless the fragment is attached to a context.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

class CheckBalanceScreen(private val fragment: MerchantFragment) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.firebaseConfig.setCurrentScreen(fragment.requireContext(), "CheckBalance")
    }
}
