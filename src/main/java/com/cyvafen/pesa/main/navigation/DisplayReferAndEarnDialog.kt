/*
 * Singleton one-argument function object that, when invoked with a MainActivity, calls its
 * displayReferAndEarnDialog method.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.main.MainActivity
import kotlin.jvm.internal.Lambda

internal object DisplayReferAndEarnDialog : Lambda<Unit>(1), (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.displayReferAndEarnDialog()
    }
}
