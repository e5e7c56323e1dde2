/*
 * Calls dismissDialog on the given MainActivity and does nothing else.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.main.MainActivity

internal object HandleQrScanDismiss : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) = activity.dismissDialog()
}
