/*
 * Zero-argument callback that has the fragment reach its main activity and run
 * NewSettlementGoToOnboarding there.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.bank

import com.cyvafen.pesa.fromMainActivity

internal class NewSettlementOpenOnboarding(private val fragment: AutoBankSettlementsFragment) : () -> Unit
{
    override fun invoke()
    {
        fragment.fromMainActivity(NewSettlementGoToOnboarding)
    }
}
