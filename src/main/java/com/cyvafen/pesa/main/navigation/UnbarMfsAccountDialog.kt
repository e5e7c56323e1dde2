/*
 * Singleton one-argument function object that, when invoked with a MainActivity, calls its
 * unbarMfsAccountDialog method.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.main.MainActivity
import kotlin.jvm.internal.Lambda

internal object UnbarMfsAccountDialog : Lambda<Unit>(1), (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.unbarMfsAccountDialog()
    }
}
