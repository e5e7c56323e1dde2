/*
 * When invoked, opens KycAccountInfoMainScreen through the given MerchantFragment's inMainActivity
 * helper.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.inMainActivity

internal class KycAccountInfoOpenAction(private val merchantFragment: MerchantFragment) : () -> Unit {
    override fun invoke() {
        merchantFragment.inMainActivity(KycAccountInfoMainScreen)
    }
}
