/*
 * Opens the activity's refer-and-earn dialog when invoked with that activity.
 */
package com.cyvafen.pesa.main

internal object OnClickShowReferAndEarn : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) = activity.displayReferAndEarnDialog()
}
