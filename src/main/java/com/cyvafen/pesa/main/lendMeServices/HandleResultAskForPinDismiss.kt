/*
 * Dismisses the main activity's current dialog by calling its dismissDialog method when invoked.
 */
package com.cyvafen.pesa.main.lendMeServices

import com.cyvafen.pesa.main.MainActivity

object HandleResultAskForPinDismiss : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        with(mainActivity) { dismissDialog() }
    }
}
