/*
 * An action that asks the given MainActivity to dismiss its dialog.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.main.MainActivity

internal object DismissDialogAction : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) { mainActivity.dismissDialog() }
}
