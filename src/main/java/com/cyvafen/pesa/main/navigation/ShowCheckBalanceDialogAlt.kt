/*
 * Singleton one-argument function that likewise builds a new CheckBalanceDialog for the given
 * MainActivity and passes it to showDialog each call.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.balance.CheckBalanceDialog
import com.cyvafen.pesa.main.MainActivity
import kotlin.jvm.internal.Lambda

internal object ShowCheckBalanceDialogAlt : Lambda<Unit>(1), (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.showDialog(CheckBalanceDialog(activity))
    }
}
