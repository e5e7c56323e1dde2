/*
 * Tells the given main activity to show its redeem and earn dialog.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.main.MainActivity

internal object UpdateOffersUiShowRedeemDialogLambda : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.ShowRedeemEarnDialog()
    }
}
