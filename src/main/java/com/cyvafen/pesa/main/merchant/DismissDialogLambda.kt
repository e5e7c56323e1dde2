/*
 * Tells the given main activity to dismiss its dialog, with no other work.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.main.MainActivity

internal object DismissDialogLambda : (com.cyvafen.pesa.main.MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.dismissDialog()
    }
}
