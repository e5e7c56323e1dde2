/*
 * Creates a new summary fragment from the billpay package on each invocation.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.billpay.DSTVSummaryFragment

internal object DSTVSummaryScreen : () -> DSTVSummaryFragment{
    override fun invoke() = DSTVSummaryFragment()
}
