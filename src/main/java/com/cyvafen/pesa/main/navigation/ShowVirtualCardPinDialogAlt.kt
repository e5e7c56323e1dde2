/*
 * Singleton one-argument function object that likewise calls showVirtualCardPINDialog on the
 * MainActivity it receives.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.main.MainActivity
import kotlin.jvm.internal.Lambda

internal object ShowVirtualCardPinDialogAlt : Lambda<Unit>(1), (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.showVirtualCardPINDialog()
    }
}
