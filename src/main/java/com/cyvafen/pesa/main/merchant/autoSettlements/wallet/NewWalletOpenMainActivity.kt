/*
 * Callable that, when invoked, runs NewWalletSettleMainNavigation through the fragment's
 * fromMainActivity helper.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.wallet

import com.cyvafen.pesa.fromMainActivity

private class NewWalletOpenMainActivity(private val fragment: AutoSettlementLinkWalletFragment) : () -> Unit {
    override fun invoke() {
        fragment.fromMainActivity(NewWalletSettleMainNavigation)
    }
}
