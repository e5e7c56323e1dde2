/*
 * Zero-argument callback that has the fragment reach its main activity and run
 * ManageSettlementGoToOnboarding there.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.bank

import com.cyvafen.pesa.fromMainActivity

internal class ManageSettlementOpenOnboarding(private val fragment: AutoBankSettlementsFragment) : () -> Unit
{
    override fun invoke()
    {
        fragment.fromMainActivity(ManageSettlementGoToOnboarding)
    }
}
