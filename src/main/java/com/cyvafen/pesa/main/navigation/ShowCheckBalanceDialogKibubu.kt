/*
 * Singleton one-argument function that builds a new CheckBalanceDialogKibubu for the given
 * MainActivity and passes it to that activity's showDialog on every call.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.balance.CheckBalanceDialogKibubu
import com.cyvafen.pesa.main.MainActivity
import kotlin.jvm.internal.Lambda

internal object ShowCheckBalanceDialogKibubu : Lambda<Unit>(1), (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.showDialog(CheckBalanceDialogKibubu(activity))
    }
}
