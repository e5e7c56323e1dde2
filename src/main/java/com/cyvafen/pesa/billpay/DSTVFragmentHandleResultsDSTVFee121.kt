/*
 * Forwards to the held fragment's navigateToBillPay each time it is invoked.
 */
package com.cyvafen.pesa.billpay

internal class DSTVFragmentHandleResultsDSTVFee121(
        private val fragment: DSTVFragment,
) : () -> Unit {
    override fun invoke() = fragment.navigateToBillPay()
}
