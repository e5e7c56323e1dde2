/*
 * Creates a fresh TopUpFragment each time the factory is invoked.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.transfers.topup.TopUpFragment

internal object TopUpScreen : () -> TopUpFragment {
    override fun invoke() = TopUpFragment()
}
