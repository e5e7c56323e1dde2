/*
 * Callable that, when invoked, runs UpdateWalletSettleMainNavigation through the fragment's
 * fromMainActivity helper, in the same way as the new-wallet variant.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.wallet

import com.cyvafen.pesa.fromMainActivity

private class UpdateWalletOpenMainActivity(private val fragment: AutoSettlementLinkWalletFragment) : () -> Unit {
    override fun invoke() {
        fragment.fromMainActivity(UpdateWalletSettleMainNavigation)
    }
}
