/*
 * Opens the RNE variant of the activity's refer-and-earn dialog.
 */
package com.cyvafen.pesa.main

internal object OnClickShowReferAndEarnRnE : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) = activity.displayReferAndEarnDialogRNE()
}
